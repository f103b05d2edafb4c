/*
 * Process-wide gateway to the app's HTTP API: one lazily created instance holds the Retrofit
 * service, the cache, a map of live calls and a retry counter shared by all signed requests. Plain
 * calls such as simpleGet, postJson, postForm and postMultipart sign the URL or parameters,
 * enqueue one request and pass the raw body text to a ResultCallback. Signed calls (fetchColumns,
 * fetchArticles, signedGet, signedPost) first go through fetchAppToken, then a helper callback
 * signs with the token and a second callback decrypts the reply and may retry after an invalid
 * token. Downloads write the body to storage on a new thread.
 */
package com.raltetix.news.qinghairb.concurrent;

import android.app.Activity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.CacheCallback;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile RequestManager instance;
    /**
     * Live calls keyed by URL or method string; a second request with the same key replaces the
     * earlier entry. The post and download methods do not add to it.
     */
    HashMap<String, Call> requests=new HashMap<>();
    /**
     * Weak reference to the same map; the requests field keeps that map strongly reachable.
     */
    private WeakReference<HashMap<String, Call>> requestsRef;

    /**
     * Same CacheManager the response callbacks use to remove app_token.
     */
    public CacheManager cache;
    /**
     * Most senders recreate it with ApiFactory when it is null.
     */
    ApiService api;

    /**
     * One counter for invalid-token retries across column, article, signed GET and signed POST
     * requests; concurrent requests of different kinds draw on the same budget of 3.
     */
    public int retryCount = 0;
    /**
     * Private, so getInstance is the only way to obtain the manager; the cache and Retrofit
     * service are built eagerly.
     */
    private RequestManager(){
        requestsRef=new WeakReference<HashMap<String, Call>>(requests);
        cache= CacheManager.getInstance(ReaderApplication.applicationContext);
        api= ApiFactory.create(ApiService.class);
    }
    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from both constructing.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }


    /***
     *
     * 获取App Token
     *
     * */
    public void fetchAppToken(final ResultCallback<String> callback){
        // onStart fires even when the token is then served from cache.
        if (callback != null) {
            callback.onStart();
        }

        String result=cache.getAsString("app_token");
        // A cached token is delivered synchronously, before this method returns; chained callbacks
        // therefore send their request on the calling thread in that case.
        if (!StringUtils.isBlank(result)) {
            if (callback != null) {
                callback.onSuccess(result);
                Logger.d("AppTokenMsg:","result cache!");
            }

            return;
        }


            // The common parameters are read per call; the nonce taken here belongs to this token
            // request only.
            HashMap appInfo = CommonUtils.getCommonParams();

            try {
                String nonce = (String) appInfo.get("nonce");
                String deviceID = (String) appInfo.get("deviceID");
                // Unlike the data requests, the token request is signed with the device ID itself
                // as key, over tenant, nonce, timeStamp, version, appVersion, resVersion, deviceID
                // and source in that order.
                String signParam = (String) appInfo.get("tenant") + nonce + (String) appInfo.get("timeStamp") + (String) appInfo.get("version")
                        + (String) appInfo.get("appVersion") + (String) appInfo.get("resVersion") + deviceID + (String) appInfo.get("source");
                String sign = RequestSigner.sign(deviceID, signParam);

                // Query parameters of the token request; the sign computed above travels among
                // them.
                HashMap<String, String> params = new HashMap<>();
                params.put("sid", (String) appInfo.get("sid"));
                params.put("deviceID", deviceID);
                params.put("source", (String) appInfo.get("source"));
                params.put("sign", sign);

                if (api==null) api= ApiFactory.create(ApiService.class);
                // The outer header signature covers the parameter map, not a URL.
                String postSign = StringUtils.getSign(null, params);
                String token_url = "https://h5.api-host.example/api/getAppToken?";
                // The token request is asynchronous, so callers learn the outcome only through
                // callback.
                api.getAppToken(postSign, token_url, params, (String) appInfo.get("tenant"), (String) appInfo.get("timeStamp"), nonce, (String) appInfo.get("version"), (String) appInfo.get("UserAgent")).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        Logger.e("AppTokenMsg:","result is failure!");
                        Logger.e("AppTokenMsg:","result is failure! msg：" + throwable.getMessage());
                        if (callback != null) {
                            // String concatenation turns a null message into the text null.
                            callback.onError(""+throwable.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response != null&&response.isSuccessful()) {
                            String result1=response.body().toString();
                            if (!StringUtils.isBlank(result1)){
                                try {
                                    JSONObject object=new JSONObject(result1);
                                    // A reply without success, or with success false, goes to the
                                    // error branch.
                                    if(object.optBoolean("success")){
                                        String token=object.optString("authtoken");
                                        int expiresTime=object.optInt("expires_in");
                                        // The token is cached for 98% of the reported lifetime and
                                        // the cast truncates: expires_in 7200 gives 7056, and 3601
                                        // gives 3528.98, stored as 3528.
                                        cache.put("app_token",token,(int)(expiresTime*0.98));
                                        Logger.d("AppTokenMsg:","result is successful!");
                                        if (callback != null) {
                                            // This raw token string is what the chained callbacks
                                            // receive as result and use both as sign-key input and
                                            // as a header.
                                            callback.onSuccess(token);
                                        }
                                    }else {
                                        // The server's msg is logged, but the caller gets empty
                                        // text.
                                        Logger.e("AppTokenMsg:",object.optString("msg"));
                                        if (callback != null) {
                                            callback.onError("");
                                        }
                                    }
                                }catch (Exception e){
                                    Logger.e("AppTokenMsg:",e.getMessage());
                                    if (callback != null) {
                                        // A malformed token reply also ends here with empty text.
                                        callback.onError("");
                                    }
                                }

                            }else {
                                Logger.e("AppTokenMsg:","result is blank!");
                                if (callback != null) {
                                    callback.onError("");
                                }
                            }
                        }else {
                            Logger.e("AppTokenMsg:","result is failure! onFail");
                            Logger.e("AppTokenMsg:","result is failure! onFail的msg:"+response.message());
                            if (callback != null) {
                                // The HTTP reason phrase is passed through, unlike the empty text
                                // of the other error branches.
                                callback.onError(response.message());
                            }
                        }

                    }
                });
            } catch (GeneralSecurityException e) {
                e.printStackTrace();

                // Signing failed, so no request was sent.
                if (callback != null) {
                    Logger.e("AppTokenMsg:","GeneralSecurityException result is failure! msg："+e.getMessage());
                    callback.onError("");
                }
            }
    }

    /***
     *
     * 获取栏目列表
     *
     * */
    public Call[] fetchColumns(String siteID, String keyWords, final ResultCallback<String> callback) {
        // Returned at once; slot 0 receives the column Call when ColumnsCallback.onSuccess runs,
        // which is before return only for a cached token.
        Call[] calls = new Call[1];
        // The callback receives this manager, the same instance getInstance returns, so either
        // reference reaches the shared state.
        RequestManager.getInstance().fetchAppToken(new ColumnsCallback(this, siteID, keyWords,  callback, calls));
        return calls;
    }

    /***
     *
     * 获取文章列表
     *
     * */
    public Call[] fetchArticles(final Activity activity, final int listStyle, String columnID, int pageSize, final int pageNo, final ResultCallback<String> callback) {
        // Same two-step pattern as fetchColumns; the Activity is used by ArticlesResponseCallback
        // for the expired-tenant dialog and passed back on retry.
        Call[] calls = new Call[1];
        getInstance().fetchAppToken(new ArticlesCallback(this, columnID, pageSize, pageNo, listStyle, callback, activity, calls));
        return calls;
    }

    /**
     *  带有签名信息的Get请求
     *
     * */
    public Call[] signedGet(final String path,final String url,final String signPart,final ResultCallback<String> callback) {
        Call[] calls = new Call[1];
        // path drives the sign key and url is the request itself; url must already hold a query
        // string, since SignedGetCallback appends parameters with &.
        getInstance().fetchAppToken(new SignedGetCallback(this, path, url, signPart, callback, calls));
        requests.put(url, calls[0]);
        return calls;
    }


    /**
     * 带有签名信息的Get请求
     *
     * */
    public Call simpleGet(String method,final ResultCallback<String> callback) {
        // The method argument is a full URL or path; it is signed by StringUtils.getSign and sent
        // without token or decryption.
        Logger.d("simpleGetRequest urlParams ", method);

        if (callback != null) {
            callback.onStart();
        }


        if (api==null) api= ApiFactory.create(ApiService.class);

        String sign = StringUtils.getSign(method, null);
        // Only the signature, URL and user agent are passed, not the tenant, nonce or token used
        // by getWithHeaders.
        Call call = api.get(sign, method, DeviceInfo.getUserAgent());

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success needs both an HTTP 2xx status and a non-null body; otherwise the caller
                // gets an error text.
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            // The raw body text is passed on unchanged.
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onError("no return value : ");
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }
        });

        requests.put(method, call);

        return call;
    }


    /**
     * Get请求，结果通过CacheCallback返回
     *
     * */
    public Call simpleGetCached(String method, final CacheCallback callback) {
        // Same request as simpleGet, but the reply goes to a CacheCallback: a network success is
        // reported through onCacheResult(true, body), and each failure through
        // onNetworkResult(false, text).
        Logger.d("simpleGetRequest urlParams ", method);

        if (callback != null) {
            callback.onStart();
        }


        if (api==null) api= ApiFactory.create(ApiService.class);

        // Signed the same way as simpleGet, so a URL shared with simpleGet maps to the same
        // requests key and the later call replaces the earlier.
        String sign = StringUtils.getSign(method, null);

        Call call = api.get(sign, method, DeviceInfo.getUserAgent());

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onNetworkResult(false,"");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            callback.onCacheResult(true,response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onNetworkResult(false,"no return value : ");
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onNetworkResult(false,"");
                    }
                }
            }
        });

        requests.put(method, call);
        return call;
    }


    /**
     * 带有签名信息的Get请求
     *
     * */
    public Call simpleGetBase(String method,final ResultCallback<String> callback) {
        // Same request and callback sequence as simpleGet.
        Logger.d("simpleGetRequest urlParams ", method);
        if (callback != null) {
            callback.onStart();
        }

        if (api==null) api= ApiFactory.create(ApiService.class);

        String sign = StringUtils.getSign(method, null);

        Call call = api.get(sign, method, DeviceInfo.getUserAgent());

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onError("no return value : ");
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }
        });

        requests.put(method, call);

        return call;
    }

    /**
     * 带有签名信息的Post请求
     *
     * */
    public Call[] signedPost(final String method,final String path,final HashMap<String,String> params,final String signPart, final ResultCallback<String> callback) {
        Call[] calls = new Call[1];
        // Each new signed POST starts with a full set of retries; SignedResponseCallback retries
        // through the token step, not through this method.
        retryCount = 0;

        // method is sent as the request URL, path feeds the sign key, and params is filled in
        // place by SignedTokenCallback.
        getInstance().fetchAppToken(new SignedTokenCallback(this, path, signPart, params, method, callback, calls));

        return calls;
    }

    /**
     *  Get请求,添加Header
     *
     * */
    public Call[] getWithHeaders(String url, String post_sign, String method, HashMap<String, String> appInfo, String responseSign, final ResultCallback<String> callback) {
        // Unlike the token-based signed calls, the Call is created and placed in slot 0 before
        // return.
        Call[] calls = new Call[1];
        Logger.e("simpleGetRequest urlParams ", method);


        if (callback != null) {
            callback.onStart();
        }

        if (api==null) api= ApiFactory.create(ApiService.class);

        // Argument order differs from the callbacks in this package: the first parameter takes the
        // slot they fill with the URL signature, post_sign the slot they fill with the nonce, and
        // responseSign the slot they fill with the token.
        Call call = api.getWithHeaders(url,method, appInfo.get("tenant"), responseSign, appInfo.get("timeStamp"), post_sign, appInfo.get("version"), appInfo.get("UserAgent"));

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onError("no return value : ");
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }
        });

        // Stored under method, the value sent in the URL slot.
        requests.put(method, call);

        calls[0] = call;
        return calls;
    }

    /**
     *  Post请求,添加Header
     *
     * */
    public Call postWithHeaders(String url,HashMap params,HashMap<String, String> appInfo,String post_sign, String responseSign,final ResultCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }

        if (api==null) api= ApiFactory.create(ApiService.class);

        // SignedTokenCallback calls this with the nonce as post_sign and the token as
        // responseSign; the header signature is taken over the parameter map.
        String sign = StringUtils.getSign(null, params);
        Call call = api.postWithHeaders(sign,url,params, appInfo.get("tenant"), responseSign, appInfo.get("timeStamp"), post_sign, appInfo.get("version"), appInfo.get("UserAgent"));

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            // The error text here is the HTTP status code as a string, which
                            // SignedResponseCallback passes on as desc.
                            int code = response.code();
                            callback.onError(""+code);
                        }
                    }
                }
                else {
                    // -100 marks a missing Response object; otherwise the real status is used,
                    // e.g. 500 becomes the text 500.
                    int code = -100;
                    if(response != null) {
                        code = response.code();
                    }

                    if (callback != null) {
                        callback.onError(""+code);
                    }
                }
            }
        });

        // Not added to requests, unlike the GET methods.
        return call;
    }

    /**
     *  Post请求
     *
     * */
    public Call postJson(String url,HashMap params,final ResultCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }

        if (api==null) api= ApiFactory.create(ApiService.class);

        // Signed over the parameter map; the empty-body and unsuccessful cases report the same
        // text, so the status code does not reach the caller.
        String sign = StringUtils.getSign(null, params);
        Call call = api.postJson(sign,url, params, DeviceInfo.getUserAgent());

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onError("no return value : ");
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onError("no return value : ");
                    }
                }
            }
        });

        return call;
    }


    /***
     *
     * Post表单
     * @param method
     * @param params
     * @param callback
     */


    public Call postForm(String method,HashMap params,final ResultCallback<String> callback){
        if (callback != null) {
            callback.onStart();
        }

        if (api==null) api= ApiFactory.create(ApiService.class);

        // Form fields are signed as a map before being sent; failures give the same text in both
        // branches.
        String sign = StringUtils.getSign(null, params);
        Call call = api.postForm(sign,method, params, DeviceInfo.getUserAgent());

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onError("no return value : ");
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onError("no return value : ");
                    }
                }
            }
        });

        return call;
    }


    /***
     *
     * Post请求
     *
     * */
    public Call postMultipart(String url,HashMap params, final ResultCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }

        if (api==null) api= ApiFactory.create(ApiService.class);

        // Multipart parts in params are signed as a map; errors carry no status code.
        String sign = StringUtils.getSign(null, params);
        Call call = api.postMultipart(sign,url,params, DeviceInfo.getUserAgent());

        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccessful()) {
                    if(response.body()!=null&&response.body().toString()!=null){
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onError("no return value : ");
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onError("no return value : ");
                    }
                }
            }
        });

        return call;
    }




    /***
     *
     * 下载文件
     *
     *
     * */
    public void downloadFile(final boolean hasInternal, final String path, final String fileName, final boolean isOverwrite, final ResultCallback<String> callback){
        // Signed over the download path; fileName becomes DownloadCallback's save path and
        // hasInternal picks internal or external storage.
        String sign = StringUtils.getSign(path, null);
        // Uses the api field as it is; the constructor has already created it.
        api.download(sign,path, DeviceInfo.getUserAgent()).enqueue(new DownloadCallback(this, hasInternal, fileName, isOverwrite, callback));
    }

    /***
     * *文件下载（保存路径）
     * @param path
     * @param filePath
     * @param callback
     */

    public void downloadToFile(final String path, final String filePath, final ResultCallback<String> callback){
        // Without available storage only a toast is shown and callback receives no call.
        if (AppDirectory.isStorageAvailable()) {
            String sign = StringUtils.getSign(path, null);
            // Same signing as downloadFile, but the body is saved to an explicit filePath through
            // AppDirectory.saveFile.
            api.download(sign,path, DeviceInfo.getUserAgent()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (callback != null) {
                        callback.onError("");
                    }
                }
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response != null && response.body() != null) {
                        Logger.d("downloadFile", "downloadFile-onResponse-" + response.body().byteStream());
                        //保存文件需要开线程
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on this new thread, and so do the callback calls below.
                                File file = AppDirectory.saveFile(filePath, response.body().byteStream());
                                if (callback != null) {
                                    if (file != null && file.exists()) {
                                        Logger.d("downloadFile", "-downloadFile-0" + file.getAbsolutePath());
                                        callback.onSuccess(file.getPath());
                                    }else {
                                        Logger.d("downloadFile", "-downloadFile-1");
                                        callback.onError("");
                                    }
                                }
                            }
                        }).start();

                    }else {
                        // Reuses onFailure, which ignores its arguments.
                        onFailure(null,null);
                    }
                }
            });
        }else {
            ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.down_fail));
        }
    }


}
