/*
 * Sends a user profile update to the server. It first fetches an app token, then combines the
 * per-request common parameters with the caller's map, signs them and posts the result to the
 * modifyUserInfoDy URL. The reply is decrypted with the same request's nonce and deviceID, checked
 * for "success" and an "auditStatusList", and reported to the caller's ResultCallback. The
 * caller's map is changed in place: deviceID, source, sign and sometimes unionid are added to it.
 * Every callback call is guarded, so the callback may be null.
 */
package com.raltetix.news.qinghairb.account;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.k.presenter.WechatLoginHelper;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.EPaperRepository;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoModifier {
    private static volatile UserInfoModifier instance = null;
    /**
     * Obtained when the single instance is built, so ReaderApplication.applicationContext must
     * already be set before the first getInstance call.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    private UserInfoModifier() {
    }
    public static UserInfoModifier getInstance() {
        if (instance == null) {
            // The lock is taken on EPaperRepository.class, so this initialisation shares a monitor
            // with any other code that locks on that class.
            synchronized (EPaperRepository.class) {
                if (instance == null) {
                    instance = new UserInfoModifier();
                }
            }
        }
        return instance;
    }


    /**
     * The caller's map must carry "password" and "encryptMode" because they are part of the
     * signature. It comes back with extra keys added. onStart is forwarded from the token fetch,
     * so the caller sees it before any request is built.
     */
    public void modifyUserInfo(HashMap map, final ResultCallback<String> callback) {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            // The string received here is the app token. It feeds the signing key and is also sent
            // as a request header.
            @Override
            public void onSuccess(final String url) {

                String nonce, deviceID, timeStamp, version, tenant;


                // Nonce, deviceID and timestamp are read once from a single parameter map. The
                // same values must appear in the signature, in the headers and in the later
                // decryption, or the server and client will disagree.
                HashMap deviceInfo = CommonUtils.getCommonParams();
                nonce = (String) deviceInfo.get("nonce");
                deviceID = (String) deviceInfo.get("deviceID");
                timeStamp = (String) deviceInfo.get("timeStamp");
                version = (String) deviceInfo.get("version");
                tenant = (String) deviceInfo.get("tenant");

                final String requestUrl = url;
                String sign = null;

                String appVersion = (String) deviceInfo.get("appVersion");
                String resVersion = (String) deviceInfo.get("resVersion");
                String uid = (String) deviceInfo.get("uid");
                try {
                    // The signed string is the plain concatenation tenant, nonce, timeStamp,
                    // version, appVersion, resVersion, uid, password, encryptMode, deviceID,
                    // source, in that order. Any missing value becomes the text "null" through
                    // Java string concatenation.
                    sign = RequestSigner.sign(StringUtils.getSignKey(url, "/api/modifyUserInfoDy"),
                            tenant + nonce + timeStamp + version + appVersion + resVersion + uid + map.get("password") + map.get("encryptMode") + deviceInfo.get("deviceID") + deviceInfo.get("source")
                    );
                } catch (GeneralSecurityException e) {
                    // If signing throws, sign stays null and the request is still sent with that
                    // value.
                    e.printStackTrace();
                }

                // deviceID and source are added to the form only after signing, using the same
                // values that went into the signature.
                map.put("deviceID", deviceInfo.get("deviceID"));
                map.put("source", deviceInfo.get("source"));
                String unionID = WechatLoginHelper.getInstance().getWechatUnionId();
                ReaderApplication.getInstace().getAccountInfo();

                // unionid is sent only when H5 WeChat authorisation is enabled and a non-blank
                // union id exists. It is not part of the signature.
                if (WechatLoginHelper.getInstance().isH5WxAuthorizeEnabled() && !StringUtils.isBlank(unionID)) {
                    map.put("unionid", unionID);
                }
                map.put("sign", sign);
                ApiService service1 = ApiFactory.create(ApiService.class);
                String LoginUrl = StringUtils.getSign(null, map);

                // only the parameter names are logged, the map holds the password
                Logger.d("test55", "modifyUserInfoDy传参：" + map.keySet().toString());


                // The post is asynchronous. Its headers carry tenant, the app token, timestamp,
                // nonce, version and user agent, and the result arrives in the Retrofit callbacks
                // below.
                service1.postWithHeaders(LoginUrl, ApiUrls.getInstance().getModifyUserInfoUrl(), map, tenant, requestUrl, timeStamp, nonce, version, DeviceInfo.getUserAgent()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        // Also serves as the common failure path for onResponse. Every failure
                        // reaches the caller as onError with an empty string.
                        if (callback != null)
                            callback.onError("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response != null && response.isSuccessful()) {
                            String jsonNew = response.body().toString();
                            // An empty body ends handling here without any callback.
                            if (!StringUtils.isEmpty(jsonNew)) {
                                try {
                                    // Decryption needs the nonce and deviceID of this same
                                    // request, which the closure captured before the call was
                                    // sent.
                                    String o = StringUtils.decrypt(nonce, deviceID, jsonNew);
                                    final JSONObject jsonObject = new JSONObject(o);
                                    boolean isSuc = jsonObject.optBoolean("success");
                                    if (isSuc) {
                                        if (callback != null) {
                                            final JSONArray auditStatusList = jsonObject.optJSONArray("auditStatusList");
                                            // A missing auditStatusList counts as success. An
                                            // empty array also counts as success: its text is
                                            // "[]", not empty, so it reaches the length check and
                                            // lands in the final else. A non-empty array, for
                                            // example ["x"], sends the whole decrypted JSON to
                                            // onError.
                                            if (auditStatusList == null || StringUtils.isEmpty(auditStatusList.toString())) {
                                                callback.onSuccess(o);
                                            }else if(auditStatusList.length()>0){
                                                if (callback != null)
                                                    callback.onError(o);
                                            }
                                            else {
                                                //审核成功
                                                callback.onSuccess(o);
                                            }
                                        }
                                    } else {
                                        if (callback != null) {
                                            // A reply with success false passes the decrypted text
                                            // to onError, so the caller can read the server's
                                            // message.
                                            callback.onError(o);
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.d("JSON", "JSON:" + e.getMessage());
                                    // A decryption or JSON parsing error is reported like a
                                    // transport failure, as onError with an empty string.
                                    onFailure(null, null);
                                }
                            }
                        } else {
                            if (response != null) {
                                try {
                                    // For a non-2xx reply the HTTP reason phrase becomes the error
                                    // text.
                                    String errorStr = response.message();
                                    if (callback != null) {
                                        callback.onError(errorStr);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onFailure(null, null);
                                }
                            } else {
                                onFailure(null, null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String e) {
                // If the token fetch fails, no request is sent and the caller gets onError with an
                // empty string.
                if (callback != null)
                    callback.onError("");
            }

            @Override
            public void onStart() {
                if (callback != null)
                    callback.onStart();
            }
        });
    }
}
