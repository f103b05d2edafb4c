/*
 * Runs a blocking Retrofit download through the signed ApiService, streams the body into
 * AppDirectory's external file, and reports through ResultCallback on the same thread. When the
 * context given to getInstance is a ProgressListener, the body stream is wrapped so every read
 * reports the bytes so far. Progress therefore moves at the pace the file is written.
 */
package com.raltetix.news.qinghairb.concurrent;

import android.content.Context;

import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.core.glide.ProgressListener;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads a file (the new app version) on the calling thread into the external download
 * folder, for a service's worker thread.
 */
public class FileDownloader {

    /** Reads the download's progress when context is a ProgressListener (e.g. the update service). */
    private final ProgressListener progressListener;

    private FileDownloader(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public static FileDownloader getInstance(Context context) {
        // A new downloader on every call, not a shared one; any context that is not a listener
        // just means no progress reports.
        return new FileDownloader(context instanceof ProgressListener ? (ProgressListener) context : null);
    }

    /** Reports onStart, then the saved file's path, or an error when nothing was saved. */
    public void download(String url, String fileName, boolean overwrite, ResultCallback<String> callback) {
        callback.onStart();
        try {
            ApiService api = ApiFactory.create(ApiService.class);
            // execute blocks until the response arrives, so this cannot run on the main thread,
            // where Android forbids network access.
            Response<ResponseBody> response = api.download(StringUtils.getSign(url, null), url, DeviceInfo.getUserAgent()).execute();
            File file = null;
            if (response.isSuccessful() && response.body() != null) {
                InputStream in = response.body().byteStream();
                if (progressListener != null) {
                    in = new ProgressInputStream(in, response.body().contentLength(), progressListener);
                }
                file = AppDirectory.saveExternalFile(fileName, in, overwrite);
            }
            // When nothing was saved the error text is the HTTP code, so a 200 whose file could
            // not be written reports "200".
            if (file != null && file.exists()) {
                callback.onSuccess(file.getPath());
            } else {
                callback.onError("" + response.code());
            }
        } catch (Exception e) {
            // Any exception, network or file, becomes an error; a null message gives the text
            // "null".
            callback.onError("" + e.getMessage());
        }
    }

    /** Tells the listener the bytes read so far as the file is written. */
    private static class ProgressInputStream extends FilterInputStream {
        private final long total;
        private final ProgressListener listener;
        private long read;

        ProgressInputStream(InputStream in, long total, ProgressListener listener) {
            super(in);
            this.total = total;
            this.listener = listener;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // One byte counts as 1; end of stream reports -1 so the listener learns the download
            // is done.
            report(b < 0 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int off, int len) throws IOException {
            int n = super.read(buffer, off, len);
            report(n);
            return n;
        }

        private void report(int n) {
            // Reads of zero or less add nothing, and only a negative count sets the done flag:
            // reads of 4096, 4096 and 100 bytes, then -1, report 4096, 8192, 8292 and 8292 with
            // done true last.
            if (n > 0) {
                read += n;
            }
            listener.onProgress(read, total, n < 0);
        }
    }
}
