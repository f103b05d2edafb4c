/*
 * Runs on the UI thread after a successful download. When DeviceUtils.isAtLeastQ() holds, it first
 * copies the downloaded file into a public directory. It then has the media scanner index the
 * result path and shows a success toast.
 */
package com.raltetix.news.qinghairb.newsdetail;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.util.MediaUtils;
import com.founder.common.theme.DeviceUtils;
import com.hjq.toast.ToastUtils;

class DownloadSuccessRunnable implements Runnable {
    final DownloadCallback callback;
    /**
     * The download result string, distinct from the name the callback holds.
     */
    final String fileName;

    DownloadSuccessRunnable(DownloadCallback downloadCallback, String str) {
        this.callback = downloadCallback;
        this.fileName = str;
    }

    public void run() {
        if (DeviceUtils.isAtLeastQ()) {
            AppDirectory.saveToPublicDirectory(this.callback.fileName, this.fileName, this.callback.activity);
        }
        MediaUtils.scanFile(this.callback.activity, this.fileName);
        ToastUtils.show(this.callback.activity.getResources().getString(R.string.setting_down_success));
    }
}
