/*
 * Submits a route check-in for a sport activity to the user-center service and reports the
 * server's answer to a web page. submitRouterPoint gathers the uid and the current location,
 * encrypts the location JSON, then signs and posts it through RequestManager. The callback may
 * post a completion event, call the page's sportCallBackInfo function with the reply, or route
 * failures to onError, which calls that same function. toScriptArgument turns any reply into a
 * literal for that JavaScript call. One lazily created instance is shared.
 */
package com.raltetix.news.qinghairb.common;

import android.util.Base64;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SportCheckInManager {
    /**
     * Public state set up in the constructor: an empty column list, columnsLoaded set to false,
     * and the cache tied to the application context.
     */
    public ArrayList<NewColumn> columns;
    public CacheManager cache;
    public boolean columnsLoaded;
    private static volatile SportCheckInManager instance;

    private SportCheckInManager() {
        columns = new ArrayList<>();
        this.columnsLoaded = false;
        this.cache = CacheManager.getInstance(ReaderApplication.getInstace());
    }

    public static SportCheckInManager getInstance() {
        if (instance == null) {
            synchronized (SportCheckInManager.class) {
                if (instance == null) {
                    instance = new SportCheckInManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打卡
     */
    public void submitRouterPoint(final String sportID, final String routerID, final WebView webView){
        try {
            HashMap<String, String> hs = CommonUtils.getCommonParams();
            String postURL = ReaderApplication.getInstace().getUcUrl() + "userSportRouterPoint";
            String requestAddress = "/api/" + "userSportRouterPoint";
            String uid = hs.get("uid");
            double longitude = CityUtils.getLongitude();
            double latitude = CityUtils.getLatitude();
            String locationInfo = CityUtils.getAddress();
             // Every occurrence of 中国 is removed from the address. A null address would throw here
             // and be caught by the outer catch, so no request is sent.
             locationInfo = locationInfo.replace("中国","");
            JSONObject json = new JSONObject();
            json.put("longitude" , longitude + "");
            json.put("latitude" , latitude + "");
            json.put("location" ,locationInfo);
            locationInfo = json.toString();
            // The location JSON is encrypted, and the bytes of the resulting string are
            // Base64-encoded with NO_WRAP, so no line breaks enter the parameter or the signed
            // string.
            locationInfo = Base64.encodeToString(RequestSigner.encrypt("YOUR_AES_KEY", locationInfo).getBytes(), Base64.NO_WRAP);
            // The string to sign joins uid, sportID, routerID and the encoded location in that
            // order with no separator. These are exactly the values placed in params below.
            String signString = uid + sportID + routerID + locationInfo;
            HashMap<String, String> params = new HashMap<>();
            params.put("uid",uid);
            params.put("sportID",sportID);
            params.put("routerID",routerID);
            params.put("locationInfo",locationInfo);

            RequestManager.getInstance()
                    .signedPost(postURL, requestAddress, params, signString, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // An empty reply is dropped without calling onError, so the page gets
                            // no callback.
                            if (StringUtils.isEmpty(data)) {
                                return;
                            }
                            try {
                                JSONObject json = new JSONObject(data);
                                String msg = json.optString("msg", "");
                                //先判断是否有键success 必有改键表示报文正常
                                if (json.has("success")){
                                    if (!json.optBoolean("success")){
                                        // token 失效时清除后重试
                                        if (CommonUtils.isTokenInvalid(msg)){
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            // The retry rebuilds all parameters from the same
                                            // arguments, and it repeats each time the reply
                                            // reports an invalid token.
                                            SportCheckInManager.this.submitRouterPoint(sportID,routerID,webView);
                                        } else {
                                            onError(data);
                                        }
                                    }else{
                                        // isComplete must be the string "1". The page callback
                                        // runs whether or not the event is posted.
                                        if ("1".equals(json.optString("isComplete", ""))){
                                            EventBus.getDefault().post(new Events.CompleteEvent("isComplete", "", ""));
                                        }
                                            if (webView!=null){
                                                webView.loadUrl("javascript: sportCallBackInfo("+ toScriptArgument(data)+")", DeviceInfo.getExtraHeaders(webView.getUrl()));
                                            }
                                    }
                                } else {
                                    // A reply without a success key goes to onError unchanged.
                                    onError(data);
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                // The exception message may be null, and onError then passes it to
                                // the page as the null literal.
                                onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String data) {
                            if (null != webView) {
                                // Without a WebView nothing is reported. A reply of exactly "405"
                                // is replaced by an object with success false, code 405, zero
                                // scores and msg Not Allowed.
                                if("405".equals(data)){
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("success", false);
                                        json.put("code", 405);
                                        json.put("addScore", 0);
                                        json.put("totalScore", 0);
                                        json.put("msg", "Not Allowed");
                                        data = json.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                webView.loadUrl("javascript: sportCallBackInfo("+ toScriptArgument(data)+")" , DeviceInfo.getExtraHeaders(webView.getUrl()));
                            }
                        }
                        @Override
                        public void onStart() {

                        }
                    });

        } catch (Exception e) {
            // An exception while building or sending the request is only printed, and the page
            // gets no callback.
            e.printStackTrace();
        }
    }

    private static String toScriptArgument(String data) {
        if (data == null) {
            return "null";
        }
        String argument;
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                    || value instanceof Boolean || value == JSONObject.NULL) {
                argument = String.valueOf(value);
            } else {
                argument = JSONObject.quote(data);
            }
        } catch (JSONException e) {
            argument = JSONObject.quote(data);
        }
        return argument.replace("%", "\\u0025");
    }
}
