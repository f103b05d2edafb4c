/*
 * Handles the result of the poster download started by ShareRouteHorizotalList.generatePoster. On
 * failure it shows a retry toast and closes both the share dialog and the poster dialog. On
 * success it passes itself to PosterShowRunnable on the UI thread.
 */
package com.raltetix.news.qinghairb.widget;

import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.hjq.toast.ToastUtils;

class PosterCallback implements ResultCallback<String> {
    final ShareRouteHorizotalList shareList;
    final PosterAlertDialog dialog;
    final String fileName;
    final String url;

    PosterCallback(ShareRouteHorizotalList shareList, PosterAlertDialog dialog, String fileName, String url) {
        this.shareList = shareList;
        this.dialog = dialog;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void onError(String tag) {
        ToastUtils.show("海报生成失败，请重试");
        if (shareList.dialog != null) {
            shareList.dialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String data) {
        // A null context or activity means the share row has nothing left to show the poster in,
        // so success is dropped.
        if (shareList.context == null || shareList.activity == null) {
            return;
        }
        shareList.activity.runOnUiThread(new PosterShowRunnable(this));
    }
}
