/*
 * Toggles the follow state of one recommended column from its subscribe button. Signed-out users
 * get the login dialog. Signed-in users whose account needs a bound phone get the phone-binding
 * dialog. Everyone else goes through a two-step request: first an app token is fetched, then a
 * signed follow request is posted with that token. The reply is decrypted and drives the button's
 * text, colors and border, the bean's subscribed flag, a toast and two EventBus events.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.bean.FolSubscribeBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SubscribeClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final RecSubColumn.RecSubsBean column;
    final SubAdapter.ViewHolderOneSubRec holder;
    /**
     * Index i of this list is updated for the i-th cid in the reply, so the list order must match
     * the reply order.
     */
    final List list;

    SubscribeClickListener(SubAdapter adapter, RecSubColumn.RecSubsBean column, SubAdapter.ViewHolderOneSubRec holder, List list) {
        this.adapter = adapter;
        this.column = column;
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        new Intent();
        // AppConfig.isLogin alone decides between the login dialog and the request path.
        if (AppConfig.isLogin) {
            Account accountInfo = ReaderApplication.getInstace().getAccountInfo();

            //账号类型大于0、未绑定手机号且设置要求绑定时，弹出绑定手机号界面
            if (accountInfo != null && accountInfo.getuType() > 0 && StringUtils.isEmpty(accountInfo.getMobile()) && this.adapter.readApp.configBean.UserCenterSetting.isMustBingPhone) {
                Bundle bundle = new Bundle();
                // isBingPhone true with isChangePhone false asks LoginDialog for binding a new
                // phone, not changing one.
                bundle.putBoolean("isBingPhone", true);
                bundle.putBoolean("isChangePhone", false);

                //绑定手机号
                new LoginDialog(adapter.activity, adapter.context, bundle, true);
            } else if (accountInfo != null) {
                // This branch is reached only once the account info has loaded. The bind check
                // above only filters out non-null accounts.
                final String uid = String.valueOf(accountInfo.getUid());
                final String cid = String.valueOf(this.column.getColumnID());
                // The request asks for the opposite of the current state: a subscribed column
                // sends "0" to unsubscribe, an unsubscribed one sends "1".
                final String type = this.column.isIsSubscribed() ? "0" : "1";
                CommonUtils.getCommonParams();
                new HashMap<>();

                try {
                    // Every request needs a fresh token, so the follow request is sent only from
                    // this callback's onSuccess.
                    RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String token) {
                            String sign = null;
                            // This header map supplies the nonce used in the signature, in the
                            // request and in decrypting the reply, so all three must come from
                            // this one call.
                            HashMap headers = CommonUtils.getCommonParams();
                            final String nonce = (String) headers.get("nonce");
                            final String deviceID = (String) headers.get("deviceID");
                            String resVersion = (String) headers.get("resVersion");

                            try {
                                // The key comes from the token and the endpoint path. The signed
                                // text joins tenant, nonce, timeStamp, version, appVersion,
                                // resVersion, uid, cid, type, deviceID and source in that order;
                                // changing the order or a value changes the signature. If signing
                                // throws, sign stays null and is still sent.
                                sign = RequestSigner.sign(StringUtils.getSignKey(token, "/subscribe/subColFollowDy"), (String) headers.get("tenant") + nonce + (String) headers.get("timeStamp") + (String) headers.get("version") + (String) headers.get("appVersion") + resVersion + uid + cid + type + (String) headers.get("deviceID") + ((String) headers.get("source")).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            HashMap params = new HashMap();
                            // The literal text "SITE_ID" is sent as sid.
                            params.put("sid", "SITE_ID");
                            params.put("cid", cid);
                            params.put("uid", uid);
                            params.put("type", type);
                            params.put("deviceID", ((String) headers.get("deviceID")).toString());
                            params.put("source", ((String) headers.get("source")).toString());
                            params.put("sign", sign);
                            // The base address has its "api/" segment removed before the endpoint
                            // path is added, so the endpoint is reached at the site root, not
                            // under api.
                            RequestManager.getInstance().postWithHeaders("https://h5.portal.example/api/".replace("api/", "") + "subscribe/subColFollowDy", params, headers, nonce, token, new ResultCallback<String>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(String response) {
                                    // An empty reply changes nothing and shows no message.
                                    if (!StringUtils.isEmpty(response)) {
                                        // The reply is encrypted; it is decrypted with this
                                        // request's nonce and deviceID before parsing.
                                        String data = StringUtils.decrypt(nonce, deviceID, response);
                                        FolSubscribeBean bean = FolSubscribeBean.objectFromData(data);
                                        if (bean != null && bean.getCids() != null) {
                                            // Each cid result is handled alone, so a reply can
                                            // hold both successes and failures.
                                            for (int i = 0; i < bean.getCids().size(); ++i) {
                                                if (((FolSubscribeBean.CidsBean) bean.getCids().get(i)).isSuccess()) {
                                                    // A reply type of "0" means the column is now
                                                    // unfollowed: the button shows the sub_jdy text in
                                                    // the theme color with a theme-color border, and the
                                                    // bean is marked not subscribed.
                                                    if (bean.getType().equals("0")) {
                                                        SubscribeClickListener.this.holder.subColItemDyIv.setText(adapter.context.getResources().getString( R.string.sub_jdy));
                                                        SubscribeClickListener.this.holder.subColItemDyIv.setTextColor(adapter.themeColor);
                                                        // The button's existing background is cast to
                                                        // GradientDrawable and its stroke is set to 1 dp, so
                                                        // the button must use a shape drawable.
                                                        GradientDrawable background = (GradientDrawable) SubscribeClickListener.this.holder.subColItemDyIv.getBackground();
                                                        background.setStroke(DensityUtils.dp2px(SubscribeClickListener.this.adapter.context, 1.0F), adapter.themeColor);
                                                        SubscribeClickListener.this.holder.subColItemDyIv.setBackgroundDrawable(background);
                                                        ((RecSubColumn.RecSubsBean) SubscribeClickListener.this.list.get(i)).setIsSubscribed(false);
                                                    } else {
                                                        // Any other reply type means now followed: sub_ydy
                                                        // text in gray with a lighter gray border, and the
                                                        // bean is marked subscribed.
                                                        SubscribeClickListener.this.holder.subColItemDyIv.setText( adapter.context.getResources().getString(R.string.sub_ydy));
                                                        SubscribeClickListener.this.holder.subColItemDyIv.setTextColor(adapter.context.getResources().getColor(R.color.text_color_999));
                                                        GradientDrawable background = (GradientDrawable) SubscribeClickListener.this.holder.subColItemDyIv.getBackground();
                                                        background.setStroke(DensityUtils.dp2px(SubscribeClickListener.this.adapter.context, 1.0F), adapter.context.getResources().getColor(R.color.text_color_aaa));
                                                        SubscribeClickListener.this.holder.subColItemDyIv.setBackgroundDrawable(background);
                                                        ((RecSubColumn.RecSubsBean) SubscribeClickListener.this.list.get(i)).setIsSubscribed(true);
                                                    }

                                                    ToastUtils.show("" + ((FolSubscribeBean.CidsBean) bean.getCids().get(i)).getMsg());
                                                    // TextFlagEvent carries the requested type, and
                                                    // FlagTwoStringEvent carries the reply's cid and
                                                    // type, so other screens can update.
                                                    EventBus.getDefault().post(new EventMessages.TextFlagEvent(type, true));
                                                    EventBus.getDefault().post(new EventMessages.FlagTwoStringEvent(true, ((FolSubscribeBean.CidsBean) bean.getCids().get(i)).getCid(), bean.getType()));
                                                } else {
                                                    // A failed cid shows the server message, or a fixed
                                                    // failure text when the message is empty.
                                                    ToastUtils.show(!StringUtils.isEmpty(((FolSubscribeBean.CidsBean) bean.getCids().get(i)).getMsg()) ? ((FolSubscribeBean.CidsBean) bean.getCids().get(i)).getMsg() : "订阅失败");
                                                }
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onError(String message) {
                                }
                            });
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while starting the token request is only printed.
                    e.printStackTrace();
                }
            }
        } else {
            //未登录时弹出登录界面
            new LoginDialog(adapter.activity, adapter.context, null);
        }
    }
}
