/*
 * Handles the reply to the subscribe post. It decrypts the body with the request's nonce and
 * device id and parses it into a FolSubscribeBean. For each successful column result it redraws
 * the row's button, sets the matching list bean's subscribed flag, toasts the server message and
 * posts two EventBus events. A failed result only toasts. An empty body, a null parse or a null
 * cids list changes nothing.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.graphics.drawable.GradientDrawable;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.subscribe.bean.FolSubscribeBean;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter, holder and list are reached through request.clickListener. This callback holds no
 * view state of its own.
 */
class SubscribeResponseCallback implements ResultCallback<String> {
    final SubscribeRequest request;
    final String nonce;
    final String deviceId;

    SubscribeResponseCallback(SubscribeRequest subscribeRequest, String nonce,String deviceid) {
        this.request=subscribeRequest;
        this.nonce=nonce;
        this.deviceId=deviceid;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String res) {
        // An empty response body is dropped without any message to the user.
        if (!StringUtils.isEmpty(res)) {
            FolSubscribeBean folSubscribeBean = FolSubscribeBean.objectFromData(StringUtils.decrypt(nonce, deviceId, res));
            if (folSubscribeBean != null && folSubscribeBean.getCids() != null) {
                // Result i in cids is paired with item i of the click listener's list when the
                // subscribed flag is updated.
                for (int i = 0; i < folSubscribeBean.getCids().size(); i++) {
                    if (folSubscribeBean.getCids().get(i).isSuccess()) {
                        // type "0" means the column has just been unsubscribed
                        if (folSubscribeBean.getType().equals("0")) {
                            // Unsubscribed state: sub_jdy text in the adapter's theme colour, with
                            // a 1dp border in the same colour.
                            request.clickListener.holder.subColItemDyIv.setText(request.clickListener.adapter.context.getResources().getString(R.string.sub_jdy));
                            request.clickListener.holder.subColItemDyIv.setTextColor(request.clickListener.adapter.themeColor);
                            // The button background must be a GradientDrawable or this cast
                            // throws. Its stroke is changed in place and the drawable set back.
                            GradientDrawable gradientDrawable = (GradientDrawable) request.clickListener.holder.subColItemDyIv.getBackground();
                            gradientDrawable.setStroke(DensityUtils.dp2px(request.clickListener.adapter.context,1.0F), request.clickListener.adapter.themeColor);
                            request.clickListener.holder.subColItemDyIv.setBackgroundDrawable(gradientDrawable);

                            ((RecSubColumn.RecSubsBean) request.clickListener.list.get(i)).setIsSubscribed(false);
                        } else {
                            // Subscribed state: sub_ydy text in grey, with a 1dp text_color_aaa
                            // border.
                            request.clickListener.holder.subColItemDyIv.setText(request.clickListener.adapter.context.getResources().getString(R.string.sub_ydy));
                            request.clickListener.holder.subColItemDyIv.setTextColor(request.clickListener.adapter.context.getResources().getColor(R.color.text_color_999));
                            GradientDrawable gradientDrawable = (GradientDrawable) request.clickListener.holder.subColItemDyIv.getBackground();
                            gradientDrawable.setStroke(DensityUtils.dp2px(request.clickListener.adapter.context,1.0F), request.clickListener.adapter.context.getResources().getColor(R.color.text_color_aaa));
                            request.clickListener.holder.subColItemDyIv.setBackgroundDrawable(gradientDrawable);

                            ((RecSubColumn.RecSubsBean) request.clickListener.list.get(i)).setIsSubscribed(true);
                        }

                        // Appending "" turns a null message into the text "null" instead of
                        // passing null to the toast.
                        ToastUtils.show(folSubscribeBean.getCids().get(i).getMsg() + "");
                        // broadcast the subscription change
                        EventBus.getDefault().post(new EventMessages.TextFlagEvent(request.type, true));
                        // The first event carries the type that was sent. This second one carries
                        // the returned cid and the type from the response.
                        EventBus.getDefault().post(new EventMessages.FlagTwoStringEvent(true, folSubscribeBean.getCids().get(i).getCid(), folSubscribeBean.getType()));
                    } else {
                        // An empty server message falls back to a fixed failure text.
                        if (StringUtils.isEmpty(folSubscribeBean.getCids().get(i).getMsg()))
                            ToastUtils.show("订阅失败");
                        else
                            ToastUtils.show(folSubscribeBean.getCids().get(i).getMsg());
                    }
                }
            }
        }

    }


    /**
     * Network errors are ignored, so the button and list keep their previous state.
     */
    @Override
    public void onError(String error) {

    }

}
