/*
 * Writes a downloaded body to storage on a worker thread, using the internal or external save
 * routine chosen by the DownloadCallback flags, and reports the file path or an empty error.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.common.AppDirectory;
import com.founder.common.theme.Logger;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;

class DownloadRunnable implements Runnable {

    final DownloadCallback downloadCallback;
    final Response response;

    DownloadRunnable(DownloadCallback downloadCallback, Response response) {

        this.downloadCallback = downloadCallback;
        this.response = response;
    }

    @Override
    public void run() {
        File file;
        if(downloadCallback.internal) {
            file = AppDirectory.saveInternalFile(downloadCallback.savePath,
                    ((ResponseBody)response.body()).byteStream(), downloadCallback.overwrite
            );
        }else{
            file = AppDirectory.saveExternalFile(downloadCallback.savePath,
                    ((ResponseBody)response.body()).byteStream(), downloadCallback.overwrite
            );
        }

        // The callback runs on this worker thread, so a caller updating UI must switch to the main
        // thread itself.
        if (file != null && file.exists()) {
            Logger.d("downloadFile", "-downloadFile-0" +file.getAbsolutePath());
            // getPath is reported while getAbsolutePath is logged; the two differ when the save
            // routine returns a relative File.
            downloadCallback.callback.onSuccess(file.getPath());
        }else {
            Logger.d("downloadFile", "-downloadFile-1");
            downloadCallback.callback.onError("");
        }
    }

}
