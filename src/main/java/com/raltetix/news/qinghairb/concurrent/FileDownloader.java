package com.raltetix.news.qinghairb.concurrent;

import android.content.Context;

import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads a file (the new app version) on the calling thread into the external download
 * folder, for a service's worker thread.
 */
public class FileDownloader {

    public static FileDownloader getInstance(Context context) {
        return new FileDownloader();
    }

    /** Reports onStart, then the saved file's path, or an error when nothing was saved. */
    public void download(String url, String fileName, boolean overwrite, ResultCallback<String> callback) {
        callback.onStart();
        try {
            ApiService api = ApiFactory.create(ApiService.class);
            Response<ResponseBody> response = api.download(StringUtils.getSign(url, null), url, DeviceInfo.getUserAgent()).execute();
            File file = null;
            if (response.isSuccessful() && response.body() != null) {
                file = AppDirectory.saveExternalFile(fileName, response.body().byteStream(), overwrite);
            }
            if (file != null && file.exists()) {
                callback.onSuccess(file.getPath());
            } else {
                callback.onError("" + response.code());
            }
        } catch (Exception e) {
            callback.onError("" + e.getMessage());
        }
    }
}
