/*
 * Fetches the app configuration and per-site column lists from a remote API, caches them, and
 * installs the news template, all through one lazily created shared instance. Each load first
 * calls RequestManager.fetchAppToken. The callback it passes builds a signed body from
 * CommonUtils' common parameters, enqueues a Retrofit call, and decrypts the reply with the same
 * nonce and device ID. It then writes results into two CacheManager stores and reports to the
 * caller's ResultCallback. Replies flagged as an invalid token clear "app_token" and repeat the
 * public load method, bounded by the shared retryCount. configCall and columnsCall keep the latest
 * in-flight calls so cancelCalls can abort them.
 */
package com.raltetix.news.qinghairb.sync;

import android.app.Activity;
import android.content.res.AssetManager;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigCallBackBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.founder.common.theme.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataSyncManager {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile DataSyncManager sharedInstance;

    /**
     * A single retry budget shared by the config and both column paths. The config path only
     * increments it. The column paths reset it to 0 after a data reply or once three retries are
     * used up.
     */
    public int retryCount = 0;
    /**
     * Default CacheManager store; holds the decrypted config under "cache_config", the theme
     * color, the template name and the "app_token" entry that invalid-token replies remove.
     */
    public CacheManager settingsCache;
    /**
     * Separate "ObjectCache" store for column lists keyed by site and app version, plus the
     * per-site "serverColumnChange_" flags.
     */
    public CacheManager objectCache;
    /**
     * The config path replaces this on every load; the column paths build their calls through
     * RequestBuilder and never use it.
     */
    ApiService apiService;
    /**
     * Only the most recent call is kept; a second load overwrites the reference, so cancelCalls
     * can reach only the latest call of each kind.
     */
    Call configCall;
    Call columnsCall;

    /**
     * Both caches and the API service are built from the application context, so the instance does
     * not hold any Activity.
     */
    private DataSyncManager(){
        settingsCache = CacheManager.getInstance(ReaderApplication.applicationContext);
        objectCache = CacheManager.getInstance(ReaderApplication.applicationContext, "ObjectCache");
        apiService = ApiFactory.create(ApiService.class);
    }

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the first check from each building an instance.
     */
    public static DataSyncManager getInstance() {
        if (sharedInstance == null) {
            synchronized (DataSyncManager.class) {
                if (sharedInstance == null) {
                    sharedInstance = new DataSyncManager();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * The config request is sent only after fetchAppToken reports success; reqcallback may be
     * null, and then results are only cached.
     */
    public void loadConfig(ResultCallback<ConfigCallBackBean> reqcallback) {
        //获得config
        RequestManager.getInstance().fetchAppToken(new ConfigLoadCallback(this, reqcallback));
    }

    /**
     * isColumnChange becomes the loader's loadCacheFirst flag, which decides whether a cached
     * column string is shown before the network reply arrives.
     */
    public void loadColumns(final Activity activity, boolean isColumnChange, final String siteID, final ResultCallback reqCallback){
        RequestManager.getInstance().fetchAppToken(new ColumnsLoader(this, siteID, reqCallback, isColumnChange, activity));
    }

    //获取栏目，带缓存
    public ColumnsResponse getColumnsCache(String siteId) {
        // The key embeds the app version name, so for site "7" and version "3.1" it is
        // "cache_allColumns_7_3.1", and entries written under another version are not read here.
        ColumnsResponse resultCol = (ColumnsResponse) objectCache.getAsObject("cache_allColumns_" + siteId +"_"+ ReaderApplication.getInstace().appVersionName);
        return resultCol;
    }

    /**
     * Reads the same key that saveColumnsString and saveColumns write, returning the stored string
     * form.
     */
    public String getColumnsCacheString(String siteId) {
        // objectCache string版本
        return objectCache.getAsString("cache_allColumns_" + siteId +"_" + ReaderApplication.getInstace().appVersionName);
    }

    //保存栏目，带缓存
    public void saveColumnsString(String siteId,String columns) {
        // Stores the decrypted server JSON text as received, under the versioned per-site key.
        objectCache.put("cache_allColumns_" + siteId +"_"+ ReaderApplication.getInstace().appVersionName, columns);
    }

    /**
     * Static counterpart that stores a parsed ColumnsResponse object under the same versioned key
     * as the string form.
     */
    public static void saveColumns(String siteId, ColumnsResponse columns) {
        DataSyncManager.getInstance().objectCache.put("cache_allColumns_" + siteId+"_"+ ReaderApplication.getInstace().appVersionName, columns);
    }

    /**
     * Object-returning variant of loadColumns. isBg lets the cached list be kept when it matches
     * the server list column by column.
     */
    public void loadColumnsResponse(final Activity activity, final boolean isBg, final String siteID, final ResultCallback<ColumnsResponse> reqCallback){
        RequestManager.getInstance().fetchAppToken(new ColumnsSyncLoader(this, siteID, reqCallback, activity, isBg));
    }

    /**
     * Each call is cancelled and its reference cleared, so a second invocation does nothing.
     */
    public void cancelCalls(){
        if (configCall != null) {
            configCall.cancel();
            configCall = null;
        }
        if (columnsCall != null) {
            columnsCall.cancel();
            columnsCall = null;
        }
    }

    /**
     * Callback given to fetchAppToken. On success it receives the URL string, signs and posts the
     * config request, and hands the reply to ConfigResponseCallback.
     */
    class ConfigLoadCallback implements ResultCallback<String> {
        final DataSyncManager manager;
        final ResultCallback callback;

        ConfigLoadCallback(DataSyncManager manager, ResultCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        /**
         * Intentionally empty; the caller's onStart is raised from onSuccess instead, once the
         * token step has passed.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String url) {
            // The caller sees onStart only after a URL has been obtained, not when loadConfig is
            // first invoked.
            if(callback != null) {
                callback.onStart();
            }
            // nonce and deviceID are captured here because the reply is decrypted with exactly
            // these values; fetching fresh params later would break decryption.
            HashMap<String,String> params = CommonUtils.getCommonParams();
            String nonce = params.get("nonce");
            String deviceID = params.get("deviceID");
            String resVersion = params.get("resVersion");
            // The signing key name is derived from the returned URL together with the fixed config
            // endpoint path.
            String methodName = StringUtils.getSignKey(url, "/api/getConfigDy");
            // The concatenation order is fixed: tenant, nonce, timeStamp, version, appVersion,
            // resVersion, deviceID, source. Reordering or omitting a value produces a different
            // signature token.
            StringBuilder param = new StringBuilder();//请求参数
            param.append(params.get("tenant"));
            param.append(nonce);
            param.append(params.get("timeStamp"));
            param.append(params.get("version"));
            param.append(params.get("appVersion"));
            param.append(resVersion);
            param.append(deviceID);
            param.append(params.get("source"));
            try {
                // RequestSigner.sign may throw GeneralSecurityException; in that case the stack
                // trace is printed and no request is sent.
                String signatureToken = RequestSigner.sign(methodName, param.toString());
                // A new ApiService is created for every config load rather than reusing the one
                // from the constructor.
                manager.apiService = ApiFactory.create(ApiService.class);
                String body = RequestBuilder.getInstance().buildConfigBody(
                        params.get("sid"),
                        params.get("uid"),
                        params.get("deviceID"),
                        params.get("source"),
                        signatureToken);
                // A second signature is computed over the finished body, separate from the token
                // embedded inside it.
                String sign = StringUtils.getSign(body, null);
                // Stored on the manager so cancelCalls can abort this request while it is in
                // flight.
                manager.configCall = manager.apiService.post(
                        sign, body, params.get("tenant"),
                        url,
                        params.get("timeStamp"),
                        params.get("nonce"),
                        params.get("version"),
                        params.get("UserAgent")
                );
                // isBg is false, so both the cached-config fallback and the caller's onSuccess
                // stay active for this reply.
                manager.configCall.enqueue(new ConfigResponseCallback(this, nonce, deviceID, false));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        /**
         * Token fetch failed. With retryCount at 0, 1 and 2, loadConfig is repeated, so three
         * retries are made. When the next failure arrives with retryCount at 3, the code falls
         * back to the cached config.
         */
        @Override
        public void onError(String exception) {
            if(retryCount < 3){
                Logger.i("log", "第一次失败，再次请求一次.");
                manager.loadConfig(callback);
                retryCount++;
            } else {
                // A temporary ConfigResponseCallback is built only to reuse its onFailure, which
                // serves the cached config or reports an error; nonce and deviceID are not needed
                // for that.
                new ConfigResponseCallback(this, null, null, false).onFailure(null, null);
            }
        }

        /**
         * Handles the encrypted config reply. Each rejected or unreadable reply funnels into
         * onFailure, which is the single place that falls back to the cached config.
         */
        class ConfigResponseCallback implements Callback {
            final ConfigLoadCallback loadCallback;
            final String nonce;
            final String deviceID;
            /**
             * Every construction in this class passes false, so the fallback and success
             * notifications are not suppressed here.
             */
            final boolean isBg;
            ConfigResponseCallback(ConfigLoadCallback loadCallback, String nonce, String deviceID, boolean isBg){
                this.loadCallback = loadCallback;
                this.nonce = nonce;
                this.deviceID = deviceID;
                this.isBg = isBg;
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
                // The fallback only runs when a caller is waiting; with no callback nothing is
                // parsed or reported.
                if(!isBg && loadCallback.callback != null) {
                    String saveConfig = loadCallback.manager.settingsCache.getAsString("cache_config");
                    //加载缓存中的Config
                    if (saveConfig != null && !"null".equalsIgnoreCase(saveConfig) && saveConfig.length() > 0) {
                        try {
                            ConfigResponse resultSaveConfig = ConfigResponse.objectFromData(saveConfig);
                            ConfigCallBackBean configBean = new ConfigCallBackBean();
                            configBean.configResponse = resultSaveConfig;
                            // The code is copied from the cached response, so the caller gets the
                            // status that was stored with it.
                            configBean.code = resultSaveConfig.code;
                            loadCallback.callback.onSuccess(configBean);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        loadCallback.callback.onError(null);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx responses and a null response both go straight to onFailure.
                if (null != response && response.isSuccessful()) {
                    String responseString = response.body().toString();
                    if(!StringUtils.isBlank(responseString)) {
                        try {
                            // Decrypts with the nonce and device ID captured when the request was
                            // signed.
                            String deString = StringUtils.decrypt(nonce, deviceID, responseString);
                            ConfigResponse configResponse = ConfigResponse.objectFromData(deString);
                            if (configResponse != null) {
                                // Codes "404" and "405" go straight to the caller as a result,
                                // without caching the reply or replacing the application config.
                                if("404".equals(configResponse.code) || "405".equals(configResponse.code)){
                                    ConfigCallBackBean resultBean = new ConfigCallBackBean();
                                    resultBean.configResponse = configResponse;
                                    resultBean.code = configResponse.code;
                                    loadCallback.callback.onSuccess(resultBean);
                                    return;
                                } else if (configResponse.success || StringUtils.isBlank(configResponse.msg)) {
                                    //获取数据成功
                                    loadCallback.manager.settingsCache.put("cache_config", deString);
                                    String config_theme_color;
                                    // The theme color is cached only when the theme and its color
                                    // are present and non-blank; otherwise the previously cached
                                    // color stays.
                                    if (configResponse.theme != null && !StringUtils.isBlank(configResponse.theme.themeColor)) {//设置首页主题颜色
                                        config_theme_color = configResponse.theme.themeColor;
                                        loadCallback.manager.settingsCache.put("cache_config_theme_color",
                                                config_theme_color
                                        );
                                    }
                                    // Publishes the parsed config application-wide before
                                    // notifying the caller, so code run from onSuccess already
                                    // sees it.
                                    ReaderApplication.getInstace().configresponse = configResponse;
                                    if(!isBg && loadCallback.callback != null) {
                                        ConfigCallBackBean result = new ConfigCallBackBean();
                                        result.configResponse = configResponse;
                                        result.code = configResponse.code;
                                        loadCallback.callback.onSuccess(result);
                                    }
                                } else if (!configResponse.success) {
                                    // On an invalid-token message the stored token is removed, so
                                    // the repeated loadConfig makes fetchAppToken obtain a new one
                                    // instead of reusing the rejected one.
                                    if(CommonUtils.isTokenInvalid(configResponse.msg)){
                                        loadCallback.manager.settingsCache.remove("app_token");//删除token
                                        if(loadCallback.manager.retryCount < 3){
                                            Logger.i("log", "第一次失败，再次请求一次.");
                                            loadCallback.manager.loadConfig(loadCallback.callback);
                                            loadCallback.manager.retryCount++;
                                        } else {
                                            // Retry budget used up, so the cached config is served
                                            // instead.
                                            onFailure(null, null);
                                        }
                                    } else {
                                        onFailure(null, null);
                                    }
                                } else {
                                    onFailure(null, null);
                                }
                            } else {
                                onFailure(null, null);
                            }
                        } catch (Exception e) {
                            onFailure(null, null);
                            e.printStackTrace();
                        }
                    } else {
                        onFailure(null, null);
                    }
                } else {
                    onFailure(null, null);
                }
            }
        }
    }
    //loadCacheFirst 为TRUE时，总是后台拉，先用本地数据
    class ColumnsLoader implements ResultCallback<String> {
        /**
         * Column loader whose callback receives the decrypted JSON string. A cached string may be
         * shown first, and the reply is compared with it to set the per-site "serverColumnChange_"
         * flag.
         */
        final DataSyncManager manager;
        final String siteId;
        final ResultCallback callback;
        /**
         * When true and a cache exists, the cached string is delivered before the request and the
         * network result is then saved without a second notification.
         */
        final boolean loadCacheFirst;
        final Activity activity;

        ColumnsLoader(DataSyncManager manager, String siteId, ResultCallback callback, boolean loadCacheFirst, Activity activity) {
            this.manager = manager;
            this.siteId = siteId;
            this.callback = callback;
            this.loadCacheFirst = loadCacheFirst;
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String url) {
            HashMap<String,String> params = CommonUtils.getCommonParams();
            try {
                String nonce = params.get("nonce");
                String deviceId = params.get("deviceID");
                String resVersion = params.get("resVersion");
                StringBuilder param = new StringBuilder();
                // Same signing scheme as the config request, but keyed to the columns endpoint
                // path.
                String methodName = StringUtils.getSignKey(url, "/api/getColumnsDy");
                param.append(params.get("tenant"));
                param.append(nonce);
                param.append(params.get("timeStamp"));
                param.append(params.get("version"));
                param.append(params.get("appVersion"));
                param.append(resVersion);
                // siteId sits between resVersion and deviceID, so the same inputs give a different
                // signature than the config request.
                param.append(siteId);
                param.append(params.get("deviceID"));
                param.append(params.get("source"));
                String signatureToken = RequestSigner.sign(methodName, param.toString());
                // Reads configBean.EngineerSetting.version from the application, so the config
                // must already be loaded before columns are requested.
                String body = CommonUtils.buildColumnsParams(
                        params.get("sid"),
                        siteId,
                        params.get("deviceID"),
                        ReaderApplication.getInstace().configBean.EngineerSetting.version,
                        params.get("uid"),
                        params.get("source"),
                        signatureToken);
                if(callback != null) {
                    callback.onStart();
                }
                // Recorded so the response callback knows whether the caller already got data and
                // must not be notified again.
                boolean usedCache = false;
                String cache = manager.getColumnsCacheString(siteId);//获取本地栏目，立即显示栏目
                // Example: loadCacheFirst true with a non-empty cache gives an immediate onSuccess
                // with the cached string. loadCacheFirst false means the caller waits for the
                // network reply.
                if(cache != null && cache.length() > 0 && loadCacheFirst) {
                    usedCache = true;
                    if(callback != null) {
                        callback.onSuccess(cache);
                    }
                }
                String sign = StringUtils.getSign(body, null);
                // Built after the cached data is delivered; the reference is kept for cancelCalls.
                manager.columnsCall = RequestBuilder.getInstance().buildColumnsCall(sign, body, params, nonce, url);
                manager.columnsCall.enqueue(new ColumnsLoaderCallback(this, nonce, deviceId, usedCache));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        /**
         * Token fetch failures are not passed on to the caller on this path.
         */
        @Override
        public void onError(String exception) {
        }

        /**
         * Handles the encrypted column reply, distinguishing status replies from column data by
         * the keys present.
         */
        class ColumnsLoaderCallback implements  Callback {
            final ColumnsLoader loader;
            final String nonce, deviceId;
            final boolean usedCache;
            ColumnsLoaderCallback(ColumnsLoader loader, String nonce, String deviceId, boolean usedCache) {
                this.loader = loader;
                this.nonce = nonce;
                this.deviceId = deviceId;
                this.usedCache = usedCache;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // When the cached list was already shown, network failures are silent so the
                // caller keeps the cached columns.
                if(!usedCache && loader.callback != null) {
                    loader.callback.onError("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (null != response && response.isSuccessful()) {
                    if(null != response.body() && null != response.body().toString()) {
                        String responseString = response.body().toString();
                        if(!StringUtils.isBlank(responseString)) {
                            try {
                                String deString = StringUtils.decrypt(nonce, deviceId, responseString);
                                JSONObject jsonObject = new JSONObject(deString);
                                // A payload with both "success" and "msg" keys is handled as a
                                // status reply, and anything else as column data. A status reply
                                // with success true also ends in onFailure.
                                if (jsonObject.has("success") && jsonObject.has("msg")) {
                                    if(!jsonObject.optBoolean("success")){
                                        String tips = jsonObject.optString("msg");
                                        // For the tenant-expired message the dialog is shown only
                                        // when the activity is a BaseActivity, and processing
                                        // stops. Otherwise the message still goes through the
                                        // token check.
                                        if("租户已到期".equals(tips)) {
                                            if(loader.activity != null && loader.activity instanceof BaseActivity) {
                                                ((BaseActivity)loader.activity).showTenantExpireDialog("404");
                                                return;
                                            }
                                        }
                                        if(CommonUtils.isTokenInvalid(tips)){
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");//删除token
                                            if (loader.manager.retryCount < 3) {
                                                // Repeats the whole load with the original arguments
                                                // after the token removal, so a new token is fetched
                                                // first.
                                                loader.manager.loadColumns(loader.activity, loader.loadCacheFirst, loader.siteId, loader.callback);
                                                loader.manager.retryCount++;
                                            } else {
                                                // Resetting the shared counter after exhaustion
                                                // gives the next load a full retry budget again.
                                                loader.manager.retryCount = 0;
                                                onFailure(null, null);
                                            }
                                        } else {
                                            onFailure(null, null);
                                        }
                                    } else {
                                        onFailure(null, null);
                                    }
                                } else {
                                    // A data reply ends any retry sequence, so the shared counter
                                    // starts from 0 next time.
                                    loader.manager.retryCount = 0;
                                    //比较缓存的栏目和服务器返回的栏目的版本号
                                    String cacheColumns = loader.manager.getColumnsCacheString(loader.siteId);//获取本地栏目
                                    if (!StringUtils.isBlank(cacheColumns)) {
                                        ColumnsResponse cacheColumnsResponse = ColumnsResponse.objectFromData(cacheColumns);
                                        ColumnsResponse serverColumnsResponse = ColumnsResponse.objectFromData(deString);
                                        // If either side fails to parse or has no column list, no
                                        // change flag is written at all.
                                        if (cacheColumnsResponse != null && serverColumnsResponse != null && cacheColumnsResponse.columns != null && serverColumnsResponse.columns != null) {
                                            // Equal counts lead to a position-by-position
                                            // comparison. Different counts mark the site as
                                            // changed.
                                            if (cacheColumnsResponse.columns.size() == serverColumnsResponse.columns.size()) {
                                                int index = 0;
                                                int lastIndex = 0;
                                                for (; index < cacheColumnsResponse.columns.size(); index++) {
                                                    NewColumn cacheColumn = cacheColumnsResponse.columns.get(index);
                                                    NewColumn serverColumn = serverColumnsResponse.columns.get(index);
                                                    //栏目版本号
                                                    if (!StringUtils.isBlank(cacheColumn.version) &&
                                                            !StringUtils.isBlank(serverColumn.version) &&
                                                            !cacheColumn.version.equals(serverColumn.version)) {
                                                        DataSyncManager.getInstance().objectCache.put("serverColumnChange_" + loader.siteId, "1");//把值设为1
                                                        break;
                                                    }
                                                    //栏目名称或栏目ID或固定栏目的次序或 默认订阅
                                                    if (!cacheColumn.columnName.equalsIgnoreCase(serverColumn.columnName)
                                                            || cacheColumn.columnID != serverColumn.columnID
                                                            || cacheColumn.defaultSwitchPostion != serverColumn.defaultSwitchPostion
                                                            || cacheColumn.fixedPosition != serverColumn.fixedPosition
                                                            || (!StringUtils.isBlank(cacheColumn.keyword) && StringUtils.isBlank(serverColumn.keyword))
                                                            || StringUtils.isBlank(cacheColumn.keyword) && !StringUtils.isBlank(serverColumn.keyword)
                                                            || (!StringUtils.isBlank(cacheColumn.keyword) && !StringUtils.isBlank(serverColumn.keyword) && !cacheColumn.keyword.equals(serverColumn.keyword))) {
                                                        DataSyncManager.getInstance().objectCache.put("serverColumnChange_" + loader.siteId, "1");
                                                        break;
                                                    }
                                                    // Tracks the last position whose column matched
                                                    // completely.
                                                    lastIndex = index;
                                                }
                                                // 全部比较完时记录最后比较的位置
                                                if (index >= cacheColumnsResponse.columns.size()) {
                                                    index = lastIndex;
                                                }
                                                Logger.i("onResponse", index + " : " + cacheColumnsResponse.columns.size());
                                                //栏目个数一样时,版本号一样时 isServerColumnChange 设为0
                                                if (!"1".equals(DataSyncManager.getInstance().objectCache.getAsString("serverColumnChange_" + loader.siteId))) {
                                                    //当版本号是一样的就把栏目是否更新设为0
                                                    DataSyncManager.getInstance().objectCache.put("serverColumnChange_" + loader.siteId, "0");
                                                }
                                            } else {
                                                //当栏目数量不相同时，需要进行栏目更新
                                                DataSyncManager.getInstance().objectCache.put("serverColumnChange_" + loader.siteId, "1");
                                            }
                                        }
                                    } else {
                                        // With no cached list the change flag is left untouched.
                                        Logger.e("loadColumns", "没有本地栏目缓存 " + loader.siteId);
                                    }
                                    // The server list replaces the cache whether or not a change
                                    // was detected.
                                    loader.manager.saveColumnsString(loader.siteId,deString);
                                    // Skipped when the cached string was already delivered, so the
                                    // caller gets exactly one onSuccess.
                                    if(!usedCache && loader.callback != null) {
                                        loader.callback.onSuccess(deString);
                                    }
                                }
                            } catch (Exception e) {
                                // Decryption, JSON and comparison errors are all routed to
                                // onFailure.
                                Logger.e("JSON", "JSON:" + e.getMessage());
                                onFailure(null, null);
                            }
                        } else {
                            onFailure(null, null);
                        }
                    }
                } else {
                    onFailure(null, null);
                }
            }
        }
    }

    /**
     * Column loader that returns a parsed ColumnsResponse. It snapshots the cached object before
     * the request and then decides whether the server list or the cached list is saved and
     * returned.
     */
    class ColumnsSyncLoader implements ResultCallback<String> {
        final DataSyncManager manager;
        final String siteId;
        final ResultCallback callback;
        final Activity activity;
        final boolean isBg;

        ColumnsSyncLoader(DataSyncManager manager, String siteId, ResultCallback callback, Activity activity, boolean isBg) {
            this.manager = manager;
            this.siteId = siteId;
            this.callback = callback;
            this.activity = activity;
            this.isBg = isBg;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String url) {
            HashMap<String,String> params = CommonUtils.getCommonParams();
            try {
                String nonce = params.get("nonce");
                String deviceId = params.get("deviceID");
                String resVersion = params.get("resVersion");
                StringBuilder param = new StringBuilder();
                String methodName = StringUtils.getSignKey(url, "/api/getColumnsDy");
                param.append(params.get("tenant"));
                param.append(nonce);
                param.append(params.get("timeStamp"));
                param.append(params.get("version"));
                param.append(params.get("appVersion"));
                param.append(resVersion);
                param.append(siteId);
                param.append(params.get("deviceID"));
                param.append(params.get("source"));
                // Signed exactly like ColumnsLoader's request: the same key path and the same
                // parameter order including siteId.
                String signatureToken = RequestSigner.sign(methodName, param.toString());
                String body = CommonUtils.buildColumnsParams(
                        params.get("sid"),
                        siteId,
                        params.get("deviceID"),
                        ReaderApplication.getInstace().configBean.EngineerSetting.version,
                        params.get("uid"),
                        params.get("source"),
                        signatureToken);
                if(callback != null) {
                    callback.onStart();
                }
                // The cached object is taken before the request is sent, so the comparison uses
                // the state from before this load.
                ColumnsResponse cacheColumnsResponse = manager.getColumnsCache(siteId);
                String sign = StringUtils.getSign(body, null);
                manager.columnsCall = RequestBuilder.getInstance().buildColumnsCall(sign, body, params, nonce, url);
                // The callback gets its own isBg of false, which the final notification check
                // reads; the loader's isBg only steers the column comparison.
                manager.columnsCall.enqueue(new ColumnsSyncCallback(this, nonce, deviceId, cacheColumnsResponse, false));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        /**
         * Unlike ColumnsLoader, a failed token fetch is reported to the caller with a null
         * message.
         */
        @Override
        public void onError(String exception) {
            if(callback != null) {
                callback.onError(null);
            }
        }

        class ColumnsSyncCallback implements  Callback {
            final ColumnsSyncLoader loader;
            final String nonce, deviceId;
            final ColumnsResponse cachedResponse;
            final boolean isBg;
            ColumnsSyncCallback(ColumnsSyncLoader loader, String nonce, String deviceId, ColumnsResponse cacheColumnsResponse, boolean isBg) {
                this.loader = loader;
                this.nonce = nonce;
                this.deviceId = deviceId;
                this.cachedResponse = cacheColumnsResponse;
                this.isBg = isBg;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // Every failure is reported, since this path never shows cached data in advance.
                if(loader.callback != null) {
                    loader.callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (null != response && response.isSuccessful()) {
                    if(null != response.body() && null != response.body().toString()) {
                        String responseString = response.body().toString();
                        if(!StringUtils.isBlank(responseString)) {
                            try {
                                String deString = StringUtils.decrypt(nonce, deviceId, responseString);
                                JSONObject jsonObject = new JSONObject(deString);
                                if (jsonObject.has("success") && jsonObject.has("msg")) {
                                    if(!jsonObject.optBoolean("success")){
                                        String tips = jsonObject.optString("msg");
                                        if("租户已到期".equals(tips)) {
                                            if(loader.activity != null && loader.activity instanceof BaseActivity) {
                                                ((BaseActivity)loader.activity).showTenantExpireDialog("404");
                                                return;
                                            }
                                        }
                                        if(CommonUtils.isTokenInvalid(tips)){
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");//删除token
                                            if (loader.manager.retryCount < 3) {
                                                // Repeats the load with the original activity, isBg
                                                // flag, site and callback after the token entry is
                                                // removed.
                                                loader.manager.loadColumnsResponse(loader.activity, loader.isBg, loader.siteId, loader.callback);
                                                loader.manager.retryCount++;
                                            } else {
                                                loader.manager.retryCount = 0;
                                                onFailure(null, null);
                                            }
                                        } else {
                                            onFailure(null, null);
                                        }
                                    } else {
                                        onFailure(null, null);
                                    }
                                } else {
                                    loader.manager.retryCount = 0;
                                    ColumnsResponse serverColumnsResponse = ColumnsResponse.objectFromData(deString);
                                    // Server data is the default. Only when a cache exists, sizes
                                    // match and the loader runs with isBg does the check start
                                    // from false and flip back on the first differing column.
                                    boolean isServiceData = true;
                                    if (cachedResponse != null) {
                                        if (serverColumnsResponse != null && cachedResponse.columns != null && serverColumnsResponse.columns != null) {
                                            if (cachedResponse.columns.size() == serverColumnsResponse.columns.size()) {
                                                if(loader.isBg) {
                                                    isServiceData = false;
                                                    for (int i = 0; i < cachedResponse.columns.size(); i++) {
                                                        NewColumn cacheColumn = cachedResponse.columns.get(i);
                                                        NewColumn serverColumn = serverColumnsResponse.columns.get(i);
                                                        // A pair where either column is null is skipped and
                                                        // does not count as a difference.
                                                        if (cacheColumn != null && serverColumn != null) {
                                                            //判断栏目版本号和已订阅个数，不同时栏目使用网络数据
                                                            if (!cacheColumn.version.equals(serverColumn.version) || cacheColumn.getMyTags().size() != serverColumn.getMyTags().size()) {
                                                                isServiceData = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        Logger.e("loadColumns", "没有本地栏目缓存 " + loader.siteId);
                                    }
                                    if(isServiceData || cachedResponse == null) {
                                        //save 网络数据
                                        serverColumnsResponse = ColumnsResponse.objectFromData(deString);
                                        if(serverColumnsResponse != null) {
                                            serverColumnsResponse.serviceOrLocalData = "serviceData";
                                            saveColumns(siteId, serverColumnsResponse);
                                        }
                                    } else {
                                        //save 近端数据
                                        serverColumnsResponse = cachedResponse;
                                        serverColumnsResponse.serviceOrLocalData = "localData";
                                        saveColumns(siteId, cachedResponse);
                                    }
                                    // Here isBg is the callback's own field, which is always
                                    // false, so a non-null caller is always notified.
                                    if(!isBg && loader.callback != null) {
                                        loader.callback.onSuccess(serverColumnsResponse);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e("JSON", "JSON:" + e.getMessage());
                                onFailure(null, null);
                            }
                        } else {
                            onFailure(null, null);
                        }
                    }
                } else {
                    onFailure(null, null);
                }
            }
        }
    }

    /**
     * 模板有更新是同步初始新闻模板,如果新闻模板没有有更新,不进行初始
     */
    public Call downloadTemplate(String updateUrl, ResultCallback callback) {
        // Returns null when no download is needed, and otherwise the enqueued call so the caller
        // can cancel it.
        Call call = null;
        String fileName = "";
        if(callback != null) callback.onStart();
        // The template name is the last path segment, so ".../tpl/news_v3.zip" gives
        // "news_v3.zip". A null URL leaves it empty.
        if(updateUrl != null) {
            fileName = updateUrl.subSequence(updateUrl
                    .lastIndexOf("/") + 1, updateUrl.length())
                    + "";
        }
        // Skips all work when the stored template name matches and the extracted template folder
        // exists.
        if(isTemplateCurrent(fileName)){
            if(callback != null) callback.onSuccess(null);
            return call;
        }
        // Before downloading, the bundled template zip is copied from assets into the download
        // directory and writeStream is called with version 0 and no font stream.
        AssetManager assetManager = ReaderApplication.getInstace().getAssets();
        String assetFile = "template/localClientTemplate.zip";
        InputStream inputStream = null;
        FileOutputStream out = null;
        try {
            inputStream = assetManager.open(assetFile);
            File file = new File(AppDirectory.downloadDir, "localTemplate.zip");
            out = new FileOutputStream(file);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int read = 0;
            while (-1 != (read = inputStream.read(buffer))) {
                out.write(buffer, 0, read);
            }
            out.flush();
            // An IOException here only prints its trace; the network download below is started
            // either way.
            AppDirectory.writeStream(ReaderApplication.getInstace(), AppDirectory.getStoragePath(), 0, null);
        } catch (IOException t) {
            t.printStackTrace();
        } finally {
            // Both streams are closed independently, so a failure closing one does not keep the
            // other open.
            if(out!=null){
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The download call is built from the URL and template name, and its result is handled off
        // the caller's thread by TemplateDownloadCallback.
        call = RequestBuilder.getInstance().buildDownloadCall(updateUrl, fileName);
        call.enqueue(new TemplateDownloadCallback(this, callback, fileName));
        return call;
    }

    public boolean isTemplateCurrent(String currentTemplate) {
        // Both the stored name match and the presence of the extracted folder are required for the
        // template to count as current.
        String cacheTemplate = settingsCache.getAsString("cache_Template_Name_");
        File templatePath = AppDirectory.buildFile(null,
                "FounderReader", "localClientTemplate",
                AppDirectory.rootFolder);
        return cacheTemplate != null && cacheTemplate.equals(currentTemplate) && templatePath.exists();
    }

    /**
     * Receives the downloaded template zip and moves saving and unpacking to a new thread.
     */
    class TemplateDownloadCallback implements Callback<ResponseBody> {
        final DataSyncManager manager;
        final ResultCallback callback;
        final String templateName;
        TemplateDownloadCallback(DataSyncManager manager, ResultCallback callback, String templateName) {
            this.manager = manager;
            this.callback = callback;
            this.templateName = templateName;
        }
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            if(callback != null) callback.onError("");
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Saving and unpacking are blocking I/O, so they run on a separate thread; Retrofit
            // delivers this callback on the Android main thread.
            if(null != response && response.body() != null && response.body().byteStream() != null){
                Logger.e("downloadTemplateFile", "downloadTemplateFile-onResponse-"+response.body().byteStream() );
                new Thread(new TemplateUnzipTask(this, response)).start();
            } else {
                if(callback != null) callback.onError("");
            }
        }

        class TemplateUnzipTask implements Runnable {
            final TemplateDownloadCallback downloadCallback;
            final Response response;
            TemplateUnzipTask(TemplateDownloadCallback downloadCallback, Response response) {
                this.downloadCallback = downloadCallback;
                this.response = response;
            }

            @Override
            public void run() {
                // Writes the downloaded bytes to "localTemplate.zip", the same name the bundled
                // asset copy used, so the download takes its place.
                File templateFile = AppDirectory.saveExternalFile("localTemplate.zip", ((ResponseBody)response.body()).byteStream(), true);
                if(templateFile != null && templateFile.exists()) {
                    // With no caller callback, the template name is not recorded and writeStream
                    // is not run.
                    if(downloadCallback.callback != null) {
                        DataSyncManager.getInstance().settingsCache.getAsString("newsTemplateDown");
                        int sysTemplateVersion = 0;
                        // The name is stored before writeStream runs, so a failed unpack still
                        // leaves it recorded; isTemplateCurrent additionally checks that the
                        // folder exists.
                        downloadCallback.manager.settingsCache.put("cache_Template_Name_", downloadCallback.templateName);
                        InputStream inputStream = null;
                        int result;
                        AssetManager assetManager = ReaderApplication.getInstace().getAssets();
                        try {
                            // The font file named in OverallSetting is opened from assets; if that
                            // fails, the stream stays null and writeStream in the finally block
                            // still runs without it.
                            inputStream = assetManager.open("fonts/" + ReaderApplication.getInstace().configBean.OverallSetting.font_name);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            result = AppDirectory.writeStream(ReaderApplication.getInstace(), AppDirectory.getStoragePath(), sysTemplateVersion, inputStream);
                            try {
                                if (inputStream != null) inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // writeStream returning -1 is treated as failure; any other value is
                        // reported as success.
                        if (result != -1) {
                            downloadCallback.callback.onSuccess(null);
                        } else {
                            if(downloadCallback.callback != null) downloadCallback.callback.onError("");
                        }
                    }
                } else {
                    if(downloadCallback.callback != null) downloadCallback.callback.onError("");
                }
            }
        }
    }
}
