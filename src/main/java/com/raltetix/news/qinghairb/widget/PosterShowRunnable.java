/*
 * Loads the downloaded poster file and its URL into the poster dialog on the UI thread, but only
 * while that dialog is still showing.
 */
package com.raltetix.news.qinghairb.widget;

class PosterShowRunnable implements Runnable {
    final PosterCallback callback;

    PosterShowRunnable(PosterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.dialog != null && callback.dialog.isShowing()) {
            callback.dialog.loadPoster(callback.fileName, callback.url);
        }
    }
}
