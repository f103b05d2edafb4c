/*
 * Handles the reply to liking a creation article through EventReporter. A missing or unsuccessful
 * reply only hides the row's menu. A successful reply records the like in PriseManager, shows a
 * toast and copies the server's count into the adapter's list at the listener's position. It then
 * hides the menu and reports the like to Analytics.
 */
package com.raltetix.news.qinghairb.topicPlus.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.hjq.toast.ToastUtils;

class ArticlePraiseCallback implements ResultCallback<EventResponse> {
    final LikeClickListener listener;

    ArticlePraiseCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(EventResponse response) {
        listener.holder.more_dialog_layout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(EventResponse response) {
        if (response == null || !response.isSuccess()) {
            onError(null);
            return;
        }
        // The like is recorded and the toast shown before the try block, so both stay even if the
        // list update below fails.
        PriseManager.getInstance().savePrise(listener.adapter.context, listener.entity.getAid() + "");
        ToastUtils.show(listener.adapter.context.getResources().getString(R.string.prise_sucess));
        try {
            int newCount = response.getCountPraise();
            listener.adapter.discussList.get(listener.position).setPraiseCount(newCount);
            listener.holder.more_dialog_layout.setVisibility(View.GONE);
            Analytics.getInstance().reportPraise(listener.adapter.columnFullName, "" + listener.entity.getAid());
        } catch (Exception e) {
            onError(null);
            return;
        }
    }
}
