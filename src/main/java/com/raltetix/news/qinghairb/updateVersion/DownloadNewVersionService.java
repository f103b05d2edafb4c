/*
 * Downloads an update APK on the IntentService worker thread and reports each stage to the
 * ResultReceiver passed in the starting Intent. The Intent supplies the URL, a version code used
 * only in the file name, and the receiver. Start, progress, success and failure go out as result
 * codes 0, 3, 1 and 2, which DownloadNewVersionReceiver handles. The application-wide
 * is_downloading_newversion flag is raised on start and lowered on either outcome, and the saved
 * path is kept in CacheManager on success and removed on failure.
 */
package com.raltetix.news.qinghairb.updateVersion;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.core.glide.ProgressListener;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.FileDownloader;
import com.founder.common.theme.Logger;

import java.io.File;

public class DownloadNewVersionService extends IntentService implements ProgressListener {
    private String apkUrl;
    private String versionCode;

    private ReaderApplication app = null;
    private Context context;
    private ResultReceiver resultReceiver = null;
    /**
     * Receives progress callbacks from the download and turns them into result code 3 for
     * resultReceiver.
     */
    private boolean isDownloading = false;
    CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);

    public DownloadNewVersionService() {
        super("DownloadNewVersionService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (ReaderApplication) getApplication();
        context = app.getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            apkUrl = intent.getStringExtra("new_version_url");
            versionCode = intent.getStringExtra("new_version_code");
            resultReceiver = intent.getParcelableExtra("receiver");
            FileDownloader downloader = FileDownloader.getInstance(this);
            // The file name joins a fixed prefix with the version code, so "42" gives
            // "xhdsb_42.apk"; a missing extra becomes the text "null" through string
            // concatenation.
            downloader.download(apkUrl, "xhdsb_" + versionCode + ".apk", true, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    File file = new File(response);
                    // A reported success whose file is not on disk is sent as a failure, code 2,
                    // so the receiver never gets a path that does not exist.
                    if (file.exists()) {
                        Bundle data = new Bundle();
                        data.putInt("download_new_version", 1);
                        data.putString("download_new_version_path", response);


                        // The path is stored under the same key the Bundle uses, so it stays
                        // readable after this service stops.
                        cache.put("download_new_version_path", response + "");
                        app.is_downloading_newversion = false;
                        resultReceiver.send(1, data);
                    } else {
                        Bundle erroBundle = new Bundle();
                        erroBundle.putInt("download_new_version", 2);
                        cache.remove("download_new_version_path");
                        app.is_downloading_newversion = false;
                        resultReceiver.send(2, erroBundle);
                    }
                }

                @Override
                public void onError(String error) {
                    Bundle erroBundle = new Bundle();
                    erroBundle.putInt("download_new_version", 2);
                    cache.remove("download_new_version_path");
                    app.is_downloading_newversion = false;
                    resultReceiver.send(2, erroBundle);
                }

                @Override
                public void onStart() {
                    app.is_downloading_newversion = true;
                    Bundle data = new Bundle();
                    data.putInt("download_new_version", 0);
                    // Code 0 makes the receiver post its notification and show its dialog, so it
                    // has to go out before any progress events.
                    resultReceiver.send(0, data);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        // Progress becomes a whole percentage by truncation: 512 of 2048 bytes gives 25, and 2047
        // of 2048 gives 99.
        int p = (int) (((double) progress / total) * 100);
        Logger.d("DownloadNewVersionService", "-DownloadNewVersionService-progress-:" + p);
        Bundle data = new Bundle();
        data.putInt("download_new_version", 3);
        data.putInt("download_new_version_progress", p);
        resultReceiver.send(3, data);
    }
}
