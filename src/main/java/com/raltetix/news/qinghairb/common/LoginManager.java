/*
 * Two separate jobs sit behind one lazily built singleton. prepareLogin passes on the outcome of
 * RequestManager's app-token fetch. The upload methods all lead into put, which PUTs a local file
 * to the server's files/upload/ path through one shared OkHttpClient and posts the result to the
 * main-thread Handler. uploadImages chains uploads: uploadNext starts the next file only from the
 * previous one's success callback, so at most one request of a batch is running and the map's
 * order is kept.
 */
package com.raltetix.news.qinghairb.common;

import android.os.Handler;
import android.os.Looper;

import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a user's pictures to the server's file store (a third-party avatar before the sign-in, the
 * photos of a post) and gives back their web addresses. prepareLogin makes sure the app holds an app
 * token before a sign-in; replies come on the main thread.
 */
public class LoginManager {
    /**
     * Double-checked locking; volatile makes the finished instance visible to threads that skip
     * the lock.
     */
    private static volatile LoginManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /** true once the app token is at hand, false (to onError) when it could not be had. */
    public void prepareLogin(final ResultCallback<Boolean> callback) {
        // The token value itself is dropped; callers only learn whether the fetch succeeded, and
        // onStart is passed on as is.
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String token) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(String error) {
                callback.onError(false);
            }
        });
    }

    /** Uploads one file (type 0: a picture); its web address to onSuccess. */
    public void uploadFile(int type, String filePath, final ResultCallback<String> callback) {
        // put calls onError straight away on the calling thread when the path is not a file;
        // otherwise the result comes later on the main thread.
        callback.onStart();
        put(filePath, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url) {
                callback.onSuccess(url);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Uploads the photos (name to file path), one at a time in their order; after each, onSuccess gets
     * the names uploaded so far with their web addresses. A failed upload ends it with onError.
     */
    public void uploadImages(String usersession, String uid, final LinkedHashMap<String, String> photos,
                             final ResultCallback<LinkedHashMap<String, String>> callback) {
        callback.onStart();
        // Both maps are new: uploadNext removes entries from left as it goes, so the caller's map
        // stays unchanged, and done grows across the chain.
        uploadNext(new LinkedHashMap<>(photos), new LinkedHashMap<String, String>(), callback);
    }

    private void uploadNext(final LinkedHashMap<String, String> left, final LinkedHashMap<String, String> done,
                            final ResultCallback<LinkedHashMap<String, String>> callback) {
        // An empty left ends the chain with no further callback, so with an empty photos map the
        // caller sees only onStart.
        if (left.isEmpty()) {
            return;
        }
        // LinkedHashMap iterates in insertion order, so the first entry is the next photo in the
        // caller's order.
        final Map.Entry<String, String> photo = left.entrySet().iterator().next();
        left.remove(photo.getKey());
        put(photo.getValue(), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url) {
                done.put(photo.getKey(), url);
                // A copy is handed out because done keeps changing as later uploads finish; e.g.
                // photos {a, b} give onSuccess {a=url1}, then {a=url1, b=url2}.
                callback.onSuccess(new LinkedHashMap<>(done));
                uploadNext(left, done, callback);
            }

            @Override
            public void onError(String error) {
                // The chain stops here: photos after the failed one are never tried, and onError
                // gets the names uploaded before it.
                callback.onError(new LinkedHashMap<>(done));
            }
        });
    }

    /** PUTs the file under files/upload/ with a new name. */
    private void put(String filePath, final ResultCallback<String> callback) {
        // A null path becomes an empty File, which isFile rejects, so null takes the same error
        // path as a missing file.
        File file = new File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            callback.onError("");
            return;
        }
        // The extension is kept only when the last dot comes after the last slash: "/a/b.png"
        // gives ".png", while "/a.b/c" gives "", so a dotted folder name is not taken for one.
        String name = filePath.lastIndexOf('.') > filePath.lastIndexOf('/') ? filePath.substring(filePath.lastIndexOf('.')) : "";
        // A random UUID with its dashes removed gives each upload its own stored name, so two
        // uploads of the same file get two addresses.
        final String url = ServerConfig.getInstance().getBaseUrl() + "/files/upload/" + UUID.randomUUID().toString().replace("-", "") + name;
        // Only a .png extension (any case) is sent as image/png; every other file, including one
        // without an extension, goes as image/jpeg.
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse(name.equalsIgnoreCase(".png") ? "image/png" : "image/jpeg"), file)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read and the response closed on the OkHttp thread before the
                // switch to main, so the connection is released either way; any 2xx counts as
                // success and the body is ignored.
                final boolean ok = response.isSuccessful();
                response.close();
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(url);
                    } else {
                        callback.onError("");
                    }
                });
            }
        });
    }
}
