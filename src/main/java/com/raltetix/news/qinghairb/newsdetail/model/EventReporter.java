/*
 * Sends user events to the /api/eventPro endpoint and turns the reply into an EventResponse for
 * the caller. Each report first fetches an app token through RequestManager. It then signs the
 * common parameters plus the event fields with a key derived from that token and posts them as a
 * form map with signed headers. The reply is decrypted with the same nonce and device id sent in
 * the request. When the configuration's forced-tracking flag is on, event types "2" and "6" are
 * also forwarded to a WelcomePresenter kept in a lazily filled field. The reporter itself is a
 * lazily created singleton.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventReporter {
    private CacheManager cacheManager;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed reporter to
     * other threads.
     */
    private static volatile EventReporter instance = null;

    private EventReporter() {
        cacheManager = CacheManager
                .getInstance(ReaderApplication.getInstace());
    }

    /**
     * Only the first creation takes the class lock; later calls return the stored instance without
     * locking.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 事件提交
     */
    public void reportEvent(String id, String type, String eventType, String source, ResultCallback<EventResponse> callback) {
        // All work happens in the token callback, and its onStart and onError are empty, so a
        // token failure reaches neither the caller's callback nor the server.
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(String urlString) {
                HashMap<String, String> params = CommonUtils.getCommonParams();
                // nonce and deviceID are captured here because the response handler needs the
                // exact values sent with this request to decrypt the reply.
                String nonce = params.get("nonce");
                String deviceID = params.get("deviceID");
                // If signing throws, signature stays null and the request is still sent with a
                // null sign field.
                String signature = null;
                try {
                    // Signed text order is tenant, nonce, timeStamp, version, appVersion,
                    // resVersion, uid, id, type, eventType, deviceID, source; the key comes from
                    // the token and the endpoint path.
                    signature = RequestSigner.sign(
                            StringUtils.getSignKey(urlString, "/api/eventPro"),
                            params.get("tenant") + nonce + params.get("timeStamp") + params.get("version") + params.get("appVersion") + params.get("resVersion")
                                    + params.get("uid") + id
                                    + type + eventType + params.get("deviceID") + params.get("source"));
                } catch (GeneralSecurityException e1) {
                    e1.printStackTrace();
                }

                HashMap<String, String> map = new HashMap<String, String>();
                // sid is this fixed literal, not the sid from the common parameters.
                map.put("sid", "YOUR_SID");
                map.put("id", id);
                map.put("uid", params.get("uid"));
                map.put("type", type);
                map.put("eventType", eventType);
                map.put("deviceID", params.get("deviceID"));
                map.put("source", params.get("source"));
                map.put("sign", signature);

                ApiService apiService = ApiFactory.create(ApiService.class);
                String ticket = CommonUtils.getBaseUrl() + "/api/eventPro";
                // The header signature is computed over the form map (the body argument is null),
                // so every field must be in the map before this call.
                apiService.postWithHeaders(StringUtils.getSign(null, map), ticket, map,
                        params.get("tenant"), urlString, params.get("timeStamp"), nonce, params.get("version"), DeviceInfo.getUserAgent())
                        .enqueue(new Callback() {

                            @Override
                            public void onResponse(Call call, Response response) {
                                // A null or non-2xx response is reported to the caller as
                                // onError(null) through onFailure.
                                if (response == null || !response.isSuccessful()) {
                                    onFailure(null, null);
                                    return;
                                }

                                String result = response.body().toString();
                                // An empty body ends here with no callback at all.
                                if (!StringUtils.isEmpty(result)) {
                                    // Decryption, JSON parsing or anything thrown afterwards, even
                                    // after callback.onSuccess has run, lands in the catch and
                                    // also triggers onError.
                                    try {
                                        result = StringUtils.decrypt(nonce, deviceID, result);
                                        JSONObject data = new JSONObject(result);
                                        if(!StringUtils.isEmpty(data.toString())){
                                            if (callback != null) {
                                                // optString gives an empty string when info is
                                                // absent, and a blank info makes the whole decrypted
                                                // text the input to EventResponse.
                                                String info = data.optString("info");
                                                if (StringUtils.isBlank(info)) {
                                                    info = result;
                                                }

                                                EventResponse response1 = EventResponse.eventFromData(info);
                                                callback.onSuccess(response1);

                                                // Forwarding runs only after the caller was
                                                // notified, and only when forced tracking is on in
                                                // the application's config.
                                                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                                    if (presenter == null) {
                                                        presenter = new WelcomePresenter();
                                                    }

                                                    long timestamp = System.currentTimeMillis() / 1000;
                                                    // eventType "2" is forwarded as news_like_click and
                                                    // "6" as news_collect_click, each with the article
                                                    // id as news_id; other types are not forwarded. A
                                                    // null eventType throws here and is caught below.
                                                    if (eventType.equals("2")) {
                                                        presenter.reportEvent("news_like_click", "{\"news_id\":\"" + id + "\",}");
                                                    } else if (eventType.equals("6")) {
                                                        presenter.reportEvent("news_collect_click", "{\"news_id\":\"" + id + "\",}");
                                                    }
                                                }
                                            }
                                        } else {
                                            onFailure(null, null);
                                        }

                                    } catch (Exception e) {
                                        Logger.d("JSON","JSON:"+e.getMessage());
                                        onFailure(null, null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                // The caller always gets a null message, whatever the cause.
                                if (callback != null) {
                                    callback.onError(null);
                                }
                            }
                        });
            }
        });
    }

    //eventpro
    public void reportVideoEvent(String id, String type, String eventType, String videoType, String progress, String duration, ResultCallback<EventResponse> callback) {
        // Same token, sign, post and decrypt flow as reportEvent, with video type, progress and
        // duration added to both the signed text and the form.
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(String urlString) {
                HashMap<String, String> params = CommonUtils.getCommonParams();
                String nonce = params.get("nonce");
                String deviceID = params.get("deviceID");
                String signature = null;
                // These fields sit between resVersion and deviceID in the signed text, joined
                // without separators: uid u1, id 9, type 1, eventType 3, videoType 0, progress 35
                // and duration 120 give u1913035120.
                String signText = params.get("uid") + id + type + eventType + videoType + progress + duration;
                try {
                    signature = RequestSigner.sign(
                            StringUtils.getSignKey(urlString, "/api/eventPro"),
                            params.get("tenant") + nonce + params.get("timeStamp") + params.get("version") + params.get("appVersion") + params.get("resVersion")
                                    + signText + params.get("deviceID") + params.get("source"));
                } catch (GeneralSecurityException e1) {
                    e1.printStackTrace();
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("videoType", videoType);

                // A progress containing both brackets, such as "[10,20]", goes out as
                // recordProgress, while a plain value such as "35" goes out as videoProgress. The
                // signed text uses progress either way, and a null progress throws before any
                // request.
                if (progress.contains("[") && progress.contains("]")) {
                    map.put("recordProgress", progress);
                } else {
                    map.put("videoProgress", progress);
                }
                map.put("videoDuration", duration);
                map.put("sid", "YOUR_SID");
                map.put("id", id);
                map.put("uid", params.get("uid"));
                map.put("type", type);
                map.put("eventType", eventType);
                map.put("deviceID", params.get("deviceID"));
                map.put("source", params.get("source"));
                map.put("sign", signature);


                ApiService apiService = ApiFactory.create(ApiService.class);
                String ticket = CommonUtils.getBaseUrl() + "/api/eventPro";
                // As in reportEvent, the header signature covers the form map, so the video fields
                // added above are included.
                apiService.postWithHeaders(StringUtils.getSign(null, map), ticket, map,
                        params.get("tenant"), urlString, params.get("timeStamp"), nonce, params.get("version"), DeviceInfo.getUserAgent())
                        .enqueue(new Callback() {

                            @Override
                            public void onResponse(Call call, Response response) {
                                // Failure handling and reply parsing mirror reportEvent: a null or
                                // non-2xx response goes to onError(null), and an empty body ends
                                // silently.
                                if (response == null || !response.isSuccessful()) {
                                    onFailure(null, null);
                                    return;
                                }

                                String result = response.body().toString();
                                if (!StringUtils.isEmpty(result)) {
                                    try {
                                        result = StringUtils.decrypt(nonce, deviceID, result);
                                        JSONObject data = new JSONObject(result);
                                        if(!StringUtils.isEmpty(data.toString())){
                                            if (callback != null) {
                                                String info = data.optString("info");
                                                if (StringUtils.isBlank(info)) {
                                                    info = result;
                                                }

                                                EventResponse response1 = EventResponse.eventFromData(info);
                                                // The caller is told first; a later exception in the
                                                // forwarding code still triggers onError through the
                                                // catch.
                                                callback.onSuccess(response1);

                                                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                                    if (presenter == null) {
                                                        presenter = new WelcomePresenter();
                                                    }

                                                    long timestamp = System.currentTimeMillis() / 1000;
                                                    // Same forwarding rule as reportEvent: only
                                                    // eventType "2" and "6" are forwarded.
                                                    if (eventType.equals("2")) {
                                                        presenter.reportEvent("news_like_click", "{\"news_id\":\"" + id + "\",}");
                                                    } else if (eventType.equals("6")) {
                                                        presenter.reportEvent("news_collect_click", "{\"news_id\":\"" + id + "\",}");
                                                    }
                                                }
                                            }
                                        } else {
                                            onFailure(null, null);
                                        }
                                    } catch (Exception e) {
                                        Logger.d("JSON","JSON:"+e.getMessage());
                                        onFailure(null, null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                if (callback != null) {
                                    callback.onError(null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Created on the first forwarded event by either method and reused for all later ones.
     */
    WelcomePresenter presenter;
}
