/*
 * Loads e-paper data for the UI through three entry points, and each one calls the callback's
 * onStart before answering through onSuccess or onError. The paper list and the per-date layouts
 * go through RequestManager.signedGet and are stored in CacheManager. The list uses one fixed key,
 * and each layout set uses a key built from the column id and the date. Paper dates go through
 * EPaperApi's Retrofit call and are never cached. Cached copies are the fallback when the network
 * fails or returns nothing usable. For layouts, a cached copy is also shown before the request,
 * and it then suppresses the later results.
 */
package com.raltetix.news.qinghairb.digital.callback;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.epaper.bean.EPaperLayoutResponse;
import com.raltetix.news.qinghairb.digital.epaperhistory.bean.EPaperResponse;
import com.raltetix.news.qinghairb.digital.epaperhistory.bean.PerEpaperResponse;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EPaperRepository {

    private static volatile EPaperRepository instance;
    /**
     * Shared cache for the paper list and the layouts, set once by the private constructor from
     * the application context.
     */
    public com.raltetix.news.qinghairb.core.cache.CacheManager cache;

    public static EPaperRepository getInstance() {
        if (null == instance) {
            synchronized (EPaperRepository.class) {
                if (null == instance) {
                    instance = new EPaperRepository();
                }
            }
        }
        return instance;
    }

    private EPaperRepository() {
        cache = com.raltetix.news.qinghairb.core.cache.CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * Fetches the paper list. A usable response is cached and reported together with its paper
     * count; otherwise the cached list or an empty error object is delivered.
     */
    public void loadEpapers(final ResultCallback<EPaperResponse> callback, final CountCallback countCallback) {
        callback.onStart();
        CommonUtils.getCommonParams();
        // Resets the shared RequestManager retry counter before this request is issued.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().signedGet("/api/getPapersDy", CommonUtils.getPapersUrl("xhdsb"), "", new ResultCallback<String>() {


            @Override
            public void onError(String error) {
                // On network failure, a cached list with at least one paper is delivered as
                // success; otherwise an empty EPaperResponse goes to onError.
                if (callback != null && !false) {
                    EPaperResponse response = (EPaperResponse) cache.getAsObject("getEpaperList_response");
                    if (response != null && response.papers != null && response.papers.size() > 0) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(new EPaperResponse());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                // Null or empty data returns without calling callback, so the caller has only seen
                // onStart.
                if (data != null && data.length() > 0) {
                    try {
                        EPaperResponse response = EPaperResponse.objectFromData(data);
                        if (response != null && response.papers != null && response.papers.size() > 0) {
                            // Only a list with at least one paper replaces the cached copy, so an
                            // empty response never erases it.
                            cache.put("getEpaperList_response", response);
                            if (callback != null && !false) {
                                callback.onSuccess(response);
                            }
                            // The count is reported only for fresh network data, never for the
                            // cached fallback.
                            if (null != countCallback) {
                                countCallback.onCountReady(response.papers.size());
                            }
                        } else {
                            if (callback != null && !false) {
                                EPaperResponse response1 = (EPaperResponse) cache.getAsObject("getEpaperList_response");
                                if (response1 != null && response1.papers != null && response1.papers.size() > 0) {
                                    callback.onSuccess(response1);
                                } else {
                                    callback.onError(new EPaperResponse());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure goes to this callback's own onError, which reuses the
                        // cached-list fallback.
                        onError(e.getMessage());
                    }

                }
            }

            @Override
            public void onStart() {

            }
        });


    }

    /**
     * Returns the last cached list without any network access.
     */
    public EPaperResponse getCachedEpapers() {
        return (EPaperResponse) cache.getAsObject("getEpaperList_response");
    }

    /**
     * 刷新某一期报纸的期数
     */
    public void loadPerEpaper(String cid, final ResultCallback<PerEpaperResponse> callback) {
        // Dates come from EPaperApi's Retrofit call, which is enqueued asynchronously; none of the
        // results is cached.
        callback.onStart();
        // The type parameter is read from application config, so configBean and its EpaperSetting
        // must already be loaded.
        String type = ReaderApplication.getInstace().configBean.EpaperSetting.epaper_type;
        Call call = EPaperApi.getInstance().getPaperDates(cid, type);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onError(new PerEpaperResponse());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    // The body's toString text is treated as JSON; an empty string or the text
                    // "null" counts as no data.
                    String json = response.body().toString();
                    if (!"".equals(json) && !"null".equalsIgnoreCase(json)) {
                        // Only text wrapped in braces is parsed; any other text reaches onError
                        // with null rather than an empty object.
                        if (json.startsWith("{") && json.endsWith("}")) {
                            PerEpaperResponse perEpaperResponse = PerEpaperResponse.objectFromData(json);
                            // If parsing yields null, neither callback method is called.
                            if (perEpaperResponse != null) {
                                if (callback != null) {
                                    callback.onSuccess(perEpaperResponse);
                                }

                            }
                        } else {
                            if (callback != null) {
                                callback.onError(null);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(new PerEpaperResponse());
                        }
                    }

                } else if (callback != null) {
                    // An unsuccessful HTTP status is handled like a transport failure and reports
                    // an empty PerEpaperResponse.
                    callback.onError(new PerEpaperResponse());
                }
            }
        });
    }

    /**
     * 获得期数
     */
    public void loadLayouts(final String cid, final String date, final ResultCallback<EPaperLayoutResponse> callback) {
        // Loads the layouts of one column for one date. A usable cached copy is shown at once; a
        // signed request then refreshes the cache and reaches the callback only when nothing
        // cached was shown.
        callback.onStart();
        // An empty date means today, formatted as yyyy-MM-dd; any other value, null included, is
        // used unchanged.
        String sdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!"".equals(date)) {
            sdate = date;
        }

        boolean hasCache = false;
        //先判断是否有缓存

        EPaperLayoutResponse response2 = (EPaperLayoutResponse) cache.getAsObject("getEpaperList_response" + cid + "_" + sdate);

        // The cache key is the list prefix plus cid, an underscore and the date, so cid "7" gives
        // getEpaperList_response7_ followed by the date. A hit needs at least one layout, and it
        // sets hasCache.
        if (response2 != null && response2.layouts != null && response2.layouts.size() > 0) {
            callback.onSuccess(response2);
            hasCache = true;
        }

        // The common params supply the sid and uid used in the query string.
        final HashMap<String, String> token_param = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        final String sid = token_param.get("sid");
        final String uid = token_param.get("uid");
        // Final copies let the anonymous callback read the resolved date and the cache flag.
        final String fdate = sdate;
        final boolean fhasCache = hasCache;
        // The query carries the date argument as passed rather than the resolved sdate, while
        // cache reads and writes below use fdate.
        RequestManager.getInstance().signedGet(
                "/api/getLayoutsDy",
                "https://h5.paperhost.example/api/getLayoutsDy?uid=" + uid + "&sid=" + sid + "&date=" + date + "&cid=" + cid,
                cid, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Empty data returns without notifying the callback.
                        if (StringUtils.isEmpty(data)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            String msg = json.optString("msg", "");
                            EPaperLayoutResponse response;
                            // A success field that is present and false marks a server-side
                            // failure; without that field, the body is parsed directly in the else
                            // branch below.
                            if (json.has("success")) {
                                boolean status = json.optBoolean("success");
                                if (!status) {
                                    // On an invalid token, the stored app_token is removed and the
                                    // whole load restarts with the same arguments, which repeats
                                    // onStart and the cache check.
                                    if (CommonUtils.isTokenInvalid(msg)) {
                                        CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                        loadLayouts(cid, date, callback);
                                    } else {
                                        // Other failures go to onError, which stays silent when a
                                        // cached copy was already shown.
                                        onError(msg);
                                    }

                                } else {
                                    response = EPaperLayoutResponse.objectFromData(data);
                                    if (response != null && response.layouts != null && response.layouts.size() > 0) {
                                        // Fresh layouts always refresh the cache, but the callback
                                        // receives them only if nothing cached was shown, so a
                                        // cached display is not replaced during this call.
                                        cache.put("getEpaperList_response" + cid + "_" + fdate, response);
                                        if (callback != null && !fhasCache) {
                                            callback.onSuccess(response);
                                        }
                                    } else {
                                        if (callback != null && !fhasCache) {
                                            // The cache is read again here; a copy with layouts is
                                            // delivered, otherwise an empty EPaperLayoutResponse
                                            // goes to onError.
                                            EPaperLayoutResponse response1 = (EPaperLayoutResponse) cache.getAsObject("getEpaperList_response" + cid + "_" + fdate);
                                            if (response1 != null && response1.layouts != null && response1.layouts.size() > 0) {
                                                callback.onSuccess(response1);
                                            } else {
                                                callback.onError(new EPaperLayoutResponse());
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Bodies without a success field are handled the same way as those
                                // whose flag is true.
                                response = EPaperLayoutResponse.objectFromData(data);
                                if (response != null && response.layouts != null && response.layouts.size() > 0) {
                                    cache.put("getEpaperList_response" + cid + "_" + fdate, response);
                                    if (callback != null && !fhasCache) {
                                        callback.onSuccess(response);
                                    }
                                } else {
                                    if (callback != null && !fhasCache) {
                                        EPaperLayoutResponse response1 = (EPaperLayoutResponse) cache.getAsObject("getEpaperList_response" + cid + "_" + fdate);
                                        if (response1 != null && response1.layouts != null && response1.layouts.size() > 0) {
                                            callback.onSuccess(response1);
                                        } else {
                                            callback.onError(new EPaperLayoutResponse());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // JSON and parsing exceptions are logged and then routed to onError.
                            Logger.d("JSON", "JSON:" + e.getMessage());
                            onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors reach the caller, as null, only when no cached copy was already
                        // delivered.
                        if (callback != null && !fhasCache) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });


    }

}
