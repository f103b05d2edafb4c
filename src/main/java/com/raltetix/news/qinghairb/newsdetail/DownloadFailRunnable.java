/*
 * Shows the down_fail_2 toast through the activity held by the callback; DownloadCallback posts it
 * to the UI thread when a download fails.
 */
package com.raltetix.news.qinghairb.newsdetail;

import com.raltetix.news.qinghairb.R;
import com.hjq.toast.ToastUtils;

class DownloadFailRunnable implements Runnable {
    final DownloadCallback callback;

    DownloadFailRunnable(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    public void run() {
        ToastUtils.show(this.callback.activity.getResources().getString(R.string.down_fail_2));
    }
}
