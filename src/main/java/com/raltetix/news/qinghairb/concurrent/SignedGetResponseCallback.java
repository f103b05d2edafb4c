/*
 * Handles the reply to a signed GET: the body is decrypted with the request's nonce and deviceID,
 * then routed by shape. Decrypted text starting with [{ is handed over as a JSON array without
 * inspection; anything else is parsed as an object, and one holding both success and msg is
 * checked for failure. A token-invalid failure removes the cached app_token and reissues signedGet
 * with the original path, URL, signPart and callback, bounded by the manager's shared retryCount;
 * other failures pass msg to the caller. Successful getUserBaseInfoDy replies also record a device
 * ID source string on the application.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignedGetResponseCallback implements Callback {
    final SignedGetCallback getCallback;
    final String nonce;
    final String deviceID;
    /**
     * Common parameters of the request; only nonce and deviceID are read from it.
     */
    final HashMap appInfo;

    SignedGetResponseCallback(SignedGetCallback getCallback, String nonce, String deviceID, HashMap appInfo) {

        this.getCallback = getCallback;
        this.nonce = nonce;
        this.deviceID = deviceID;
        this.appInfo = appInfo;
    }

    /**
     * Only Retrofit calls this; the local error paths call the caller's callback directly.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (getCallback.callback != null) {
            getCallback.callback.onError("");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Non-2xx statuses and a null Response give empty text.
        if (response != null&&response.isSuccessful()) {
            if(response.body()!=null&&response.body().toString()!=null){
                String result = response.body().toString();
                if (StringUtils.isBlank(result)) {
                    if (getCallback.callback != null) {
                        getCallback.callback.onError("");
                    }
                } else {
                    try {
                        String backresult = StringUtils.decrypt(nonce, deviceID, result);

                        // An empty decrypted string is parsed too; new JSONObject throws on it,
                        // and the outer catch reports an empty error.
                        if(StringUtils.isEmpty(backresult) || !backresult.startsWith("[{")) {
                            JSONObject object = new JSONObject(backresult);
                            // A reply lacking success or msg counts as data and is passed on
                            // decrypted.
                            if (object.has("success") && object.has("msg")) {
                                if (!object.optBoolean("success")) {
                                    String msg = object.optString("msg");
                                    if (CommonUtils.isTokenInvalid(msg)) {
                                        CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                        // Retries while the shared count is 0, 1 or 2; the count
                                        // is raised after signedGet returns, and the call is
                                        // rebuilt from the stored path, url and signPart.
                                        if(getCallback.manager.retryCount<3)
                                        {
                                            getCallback.manager.signedGet(getCallback.path,getCallback.url,getCallback.signPart,getCallback.callback);
                                            getCallback.manager.retryCount++;
                                        }else
                                        {
                                            if (getCallback.callback != null) {
                                                // After the bound, the server's msg is reported; a
                                                // blank msg becomes empty text.
                                                getCallback.callback.onError(StringUtils.isBlank(msg)?"":msg);
                                            }
                                        }
                                    } else {
                                        // Any other failure passes msg on, with no retry.
                                        if (getCallback.callback != null) {
                                            getCallback.callback.onError(StringUtils.isBlank(msg)?"":msg);
                                        }
                                    }
                                } else {
                                    // Only getUserBaseInfoDy URLs update the application state
                                    // before success is reported.
                                    if (getCallback.url.contains("getUserBaseInfoDy")) {
                                             try {

                                                // Built from a fixed prefix, this request's nonce
                                                // and its deviceID, read from the stored parameter
                                                // map.
                                                ReaderApplication.getInstace().deviceIDSource = "DEVICE_ID_SALT_PLACEHOLDER" + ((String) appInfo.get("nonce")) + ((String) appInfo.get("deviceID"));

                                                JSONObject object1 = new JSONObject(backresult);

                                                // A missing success key defaults to true here.
                                                if (!object1.optBoolean("success",true)) {
                                                    String msg = object1.optString("msg");
                                                    if (getCallback.callback != null) {
                                                        getCallback.callback.onError(StringUtils.isBlank(msg) ? "" : msg);
                                                    }

                                                    return;

                                                }else {
                                                    if (getCallback.callback != null) {
                                                        getCallback.callback.onSuccess(backresult);
                                                    }
                                                }

                                            } catch(Exception e){
                                                e.printStackTrace();
                                                if (getCallback.callback != null) {
                                                    getCallback.callback.onError("");
                                                }
                                            }

                                    } else {
                                        if (getCallback.callback != null) {
                                            getCallback.callback.onSuccess(backresult);
                                        }
                                    }
                                }
                            } else {
                                if (getCallback.callback != null) {
                                    getCallback.callback.onSuccess(backresult);
                                }
                            }
                        } else {
                            // JSON arrays reach the caller unchanged.
                            if (getCallback.callback != null) {
                                getCallback.callback.onSuccess(backresult);
                            }
                        }

                    } catch (Exception e) {
                        // Decryption and JSON errors alike land here.
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        if (getCallback.callback != null) {
                            getCallback.callback.onError("");
                        }
                    }
                }
            }else {
                if (getCallback.callback != null) {
                    // Body absent after a 2xx status.
                    getCallback.callback.onError("no return value : ");
                }
            }
        }else {
            if (getCallback.callback != null) {
                getCallback.callback.onError("");
            }
        }
    }

}
