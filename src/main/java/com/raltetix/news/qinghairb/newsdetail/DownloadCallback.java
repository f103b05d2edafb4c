/*
 * Receives the outcome of an image download started by ImageGalleryActivity and moves it to the UI
 * thread: an error posts DownloadFailRunnable, and a non-empty result posts
 * DownloadSuccessRunnable carrying that result.
 */
package com.raltetix.news.qinghairb.newsdetail;

import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.founder.common.theme.Logger;

class DownloadCallback implements ResultCallback<String> {
    final ImageGalleryActivity activity;
    /**
     * Last URL path segment, passed by DownloadSuccessRunnable as the first argument of
     * saveToPublicDirectory.
     */
    final String fileName;

    DownloadCallback(ImageGalleryActivity activity, String str) {
        this.activity = activity;
        this.fileName = str;
    }

    @Override
    public void onError(String str) {
        this.activity.runOnUiThread(new DownloadFailRunnable(this));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String str) {
        Logger.d(ImageGalleryActivity.getLogTag(), ImageGalleryActivity.getLogTag() + "-downloadImage-result:" + str);
        // A null or empty result ends here with no toast.
        if (str != null && !str.equals("")) {
            this.activity.runOnUiThread(new DownloadSuccessRunnable(this, str));
        }
    }
}
