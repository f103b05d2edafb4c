/*
 * Retrofit callback for downloadFile: when the response carries a body stream it hands the
 * response to a DownloadRunnable on a new thread, which writes the file; otherwise, or on a
 * transport failure, the caller gets an empty error.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.founder.common.theme.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {

    final RequestManager manager;
    /**
     * True writes with AppDirectory.saveInternalFile, false with saveExternalFile.
     */
    final boolean internal;
    /**
     * File name supplied by downloadFile as its fileName argument.
     */
    final String savePath;
    final boolean overwrite;
    final ResultCallback callback;

    DownloadCallback(RequestManager manager, boolean internal, String savePath, boolean overwrite, ResultCallback callback) {

        this.manager = manager;
        this.internal = internal;
        this.savePath = savePath;
        this.overwrite = overwrite;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // An empty description is all the caller receives; the Throwable is dropped.
        callback.onError("");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response!=null&&response.body()!=null&&response.body().byteStream()!=null) {
            Logger.d("downloadFile", "downloadFile-onResponse-" + response.body().byteStream());

            //保存文件需要开线程
            new Thread(new DownloadRunnable(this, response)).start();
        }else {
            callback.onError("");
        }
    }
}
