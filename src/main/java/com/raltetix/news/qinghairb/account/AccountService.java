/*
 * Each public method picks one of three sign orders and passes the call to send, which fires
 * onStart once and then calls request. request first fetches the app token and copies the caller's
 * map into a new string form. It then builds the sign, adds the extra fields, posts the form and
 * decrypts the reply with the same nonce and deviceID. A token retry runs request again from the
 * untouched original map, so new common values are taken while onStart is not repeated.
 * loginRetryCount lives on this singleton and is shared by every call.
 */
package com.raltetix.news.qinghairb.account;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.CacheCallback;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user-centre account calls: log in (phone with password or SMS code, or a third-party
 * sign-in), register, reset a password, send an SMS or voice code. Each is a signed POST of the
 * caller's form (plus deviceID, source, sign) to ApiUrls' URL, with the app token; the reply is
 * decrypted and handed on: a reply with success true to onSuccess (the whole JSON), any other to
 * onError (its msg). A reply saying the app token is invalid drops the cached token and sends the
 * call again, at most 3 times per call as loginRetryCount counts (callers reset it to 0).
 * The sign covers, after the common values: mobile + password + code (phone calls), mobile (SMS
 * code), the encrypted mobile (voice code), code + uType (third-party sign-in).
 */
public class AccountService {
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile AccountService instance;

    /** Token-invalid retries of the current call. */
    public int loginRetryCount = 0;

    /**
     * Every call on the singleton posts through this one client's postWithHeaders.
     */
    private final ApiService api = ApiFactory.create(ApiService.class);

    private AccountService() {
    }

    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) {
                    instance = new AccountService();
                }
            }
        }
        return instance;
    }

    /** Phone login: mobile with password, or mobile with the SMS code (code). */
    public void login(HashMap params, ResultCallback<String> callback) {
        // params is a raw map; request turns each key and value into strings with String.valueOf.
        send(ApiUrls.getInstance().getLoginUrl(), params, PHONE, callback);
    }

    public void register(HashMap<String, String> params, CacheCallback<String> callback) {
        send(ApiUrls.getInstance().getRegisterUrl(), params, PHONE, asResult(callback));
    }

    public void forgetPassword(HashMap<String, String> params, CacheCallback<String> callback) {
        send(ApiUrls.getInstance().getForgetPasswordUrl(), params, PHONE, asResult(callback));
    }

    public void sendSmsCode(HashMap<String, String> params, CacheCallback<String> callback) {
        // Only mobile is signed, so the signed part is the phone number exactly as given.
        send(ApiUrls.getInstance().getSendSmsCodeUrl(), params, new String[]{"mobile"}, asResult(callback));
    }

    /**
     * The voice code: the mobile goes encrypted (RequestSigner.encrypt under nonce + deviceID, as
     * "mobile"), the server calls the number and speaks the code.
     */
    public void sendEncryptedSmsCode(HashMap<String, String> params, CacheCallback<String> callback) {
        send(ApiUrls.getInstance().getSendVoiceCodeUrl(), params, ENCRYPTED_MOBILE, asResult(callback));
    }

    /** Third-party sign-in: code (the platform's user id), uType, nickName, faceUrl, unionid ... */
    public void loginByOther(HashMap params, ResultCallback<String> callback) {
        send(ApiUrls.getInstance().getLoginByOtherUrl(), params, THIRD_PARTY, callback);
    }

    /** As loginByOther; the reply's bindDataCode asks for a phone to be bound before the login completes. */
    public void loginByOtherNew(HashMap params, ResultCallback<String> callback) {
        send(ApiUrls.getInstance().getLoginByOtherNewUrl(), params, THIRD_PARTY, callback);
    }

    /**
     * The form values are appended in this order into the signed text, and a missing name adds ""
     * but keeps its place: mobile "123", no password and code "9" give "1239".
     */
    private static final String[] PHONE = {"mobile", "password", "code"};
    private static final String[] THIRD_PARTY = {"code", "uType"};
    /**
     * request compares this array by reference, so only this exact array selects the
     * encrypted-mobile path; any other empty array would simply sign nothing.
     */
    private static final String[] ENCRYPTED_MOBILE = {};

    /** The register presenter's callback: success to onCacheResult, failure to onNetworkResult. */
    private static ResultCallback<String> asResult(final CacheCallback<String> callback) {
        return new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String data) {
                callback.onCacheResult(true, data);
            }

            @Override
            public void onError(String error) {
                callback.onNetworkResult(false, error);
            }
        };
    }

    private void send(String url, Map params, String[] signed, ResultCallback<String> callback) {
        if (callback != null) {
            // onStart is sent here, once per public call, so token retries inside request never
            // repeat it.
            callback.onStart();
        }
        request(url, params, signed, callback);
    }

    private void request(final String url, final Map params, final String[] signed, final ResultCallback<String> callback) {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                // If the token fetch fails, the call ends through onError with that error and
                // nothing is posted.
                fail(callback, error);
            }

            @Override
            public void onSuccess(final String token) {
                // Each attempt takes new common values; this nonce and deviceID are used both to
                // build the sign and to decrypt the reply.
                final HashMap<String, String> common = CommonUtils.getCommonParams();
                final String nonce = common.get("nonce");
                final String deviceID = common.get("deviceID");
                HashMap<String, String> form = new HashMap<>();
                // The caller's map is copied, never changed, so a retry starts again from the
                // plain mobile rather than one that is already encrypted; null values become "".
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    form.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
                }
                StringBuilder part = new StringBuilder();
                String sign;
                try {
                    if (signed == ENCRYPTED_MOBILE) {
                        // The key is nonce followed by deviceID, so the encrypted mobile changes
                        // with every attempt; it replaces the plain value in the form and is also
                        // the text that gets signed.
                        String mobile = RequestSigner.encrypt(nonce + deviceID, value(form, "mobile"));
                        form.put("mobile", mobile);
                        part.append(mobile);
                    } else {
                        for (String name : signed) {
                            part.append(value(form, name));
                        }
                    }
                    // The key covers the path from "/api/" onward; for a URL without "/api/",
                    // indexOf gives -1, substring throws, and the catch below reports a failure
                    // with "".
                    String path = url.substring(url.indexOf("/api/"));
                    // Signed text order: tenant, nonce, timeStamp, version, appVersion,
                    // resVersion, the caller part, deviceID, source.
                    sign = RequestSigner.sign(StringUtils.getSignKey(token, path),
                            common.get("tenant") + nonce + common.get("timeStamp") + common.get("version")
                                    + common.get("appVersion") + common.get("resVersion") + part + deviceID + common.get("source"));
                } catch (Exception e) {
                    // Any failure while encrypting or signing reports onError with "" and sends
                    // nothing.
                    fail(callback, "");
                    return;
                }
                // These fields are added after signing, so they travel in the form without being
                // part of the caller text; deviceID and source enter the sign through the common
                // values instead.
                form.put("deviceID", deviceID);
                form.put("source", common.get("source"));
                form.put("sign", sign);
                api.postWithHeaders(StringUtils.getSign(null, form), url, form, common.get("tenant"), token,
                        common.get("timeStamp"), nonce, common.get("version"), common.get("UserAgent")).enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        fail(callback, "");
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // An HTTP error status or an empty body counts as a failure with no
                        // message.
                        if (!response.isSuccessful() || StringUtils.isBlank(response.body())) {
                            fail(callback, "");
                            return;
                        }
                        // A reply that fails to parse as JSON after decryption also ends in
                        // onError with "".
                        String reply = StringUtils.decrypt(nonce, deviceID, response.body());
                        JSONObject json;
                        try {
                            json = new JSONObject(reply);
                        } catch (Exception e) {
                            fail(callback, "");
                            return;
                        }
                        // optBoolean gives false when success is missing, so such a reply falls
                        // through to the msg checks.
                        if (json.optBoolean("success")) {
                            if (callback != null) {
                                callback.onSuccess(reply);
                            }
                        } else if (CommonUtils.isTokenInvalid(json.optString("msg")) && loginRetryCount < 3) {
                            loginRetryCount++;
                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                            request(url, params, signed, callback);
                        } else {
                            fail(callback, json.optString("msg"));
                        }
                    }
                });
            }
        });
    }

    private static String value(Map<String, String> form, String name) {
        String v = form.get(name);
        // A missing name counts as "", which keeps each later value in its place in the signed
        // text.
        return v == null ? "" : v;
    }

    /**
     * A null callback is allowed, and failures are then dropped without notice.
     */
    private static void fail(ResultCallback<String> callback, String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }
}
