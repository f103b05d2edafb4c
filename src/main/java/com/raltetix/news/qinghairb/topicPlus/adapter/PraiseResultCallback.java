/*
 * Handles the reply to liking a plain discussion entry: a failure shows a failure toast, a success
 * passes any non-empty reply to the adapter's PraiseCallback, and both hide the row's more menu.
 */
package com.raltetix.news.qinghairb.topicPlus.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.hjq.toast.ToastUtils;

class PraiseResultCallback implements ResultCallback<String> {
    final LikeClickListener listener;

    PraiseResultCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String s) {
        ToastUtils.show(listener.adapter.context.getString(R.string.base_operator_fail));
        listener.holder.more_dialog_layout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String s) {
        // An empty reply is not forwarded but is still treated as success.
        if (!StringUtils.isEmpty(s)){
            listener.adapter.callback.priaseResult(s);
        }
        listener.holder.more_dialog_layout.setVisibility(View.GONE);
    }
}
