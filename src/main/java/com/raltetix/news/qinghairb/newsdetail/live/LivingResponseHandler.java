/*
 * Retrofit callback for the signed live-list request. It decrypts the body with the request's
 * nonce and device ID, reads the JSON status, and passes accepted text to
 * LivingPresenter2.handleLivingResponse. Network errors, non-2xx responses, decrypt or JSON
 * exceptions, missing "main" and non-token error statuses all end in onFailure. onFailure reports
 * an empty string, which the presenter turns into a null report. A token-invalid message clears
 * the cached token and re-runs loadLivingList, counted by the presenter's retryCount. A successful
 * response with an empty body triggers no callback.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LivingResponseHandler implements Callback {
    public LivingResponseHandler(LivingListCallback sido,String nonce,String deviceID) {
        this.owner = sido;
        this.nonce=nonce;
        this.deviceId=deviceID;
    }

    final LivingListCallback owner;
    final String nonce;
    final String deviceId;

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // The empty string is the failure signal; the presenter reads it as "no data".
        owner.onError("");
    }


    @Override
    public void onResponse(Call call, Response response) {
        if ((response != null) && (response.isSuccessful())) {
            // The body's toString value is taken as the encrypted payload.
            String result = response.body().toString();
            if (!StringUtils.isEmpty(result)) {

                try {
                    String strResult = StringUtils.decrypt(nonce, deviceId, result);
                    JSONObject jsonObj = new JSONObject(strResult);
                    // A body with both "success" and "msg" is a status envelope; any other body is
                    // accepted only if it carries "main".
                    if (jsonObj.has("success")&&jsonObj.has("msg"))
                    {
                        boolean success=jsonObj.optBoolean("success");
                        if(success){
                            // Resetting on any successful status gives a later token failure three
                            // fresh retries.
                            owner.presenter.retryCount=0;
                            if(jsonObj.has("main")) {
                                owner.presenter.handleLivingResponse(strResult);
                            }else{
                                onFailure(null,null);
                            }

                        }else{
                            String desc=jsonObj.optString("msg");
                            if (CommonUtils.isTokenInvalid(desc)) {
                                // drop the stored token and request again, at most three times
                                CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);
                                cache.remove("app_token");

                                // After three retries in a row retryCount is reset and the
                                // failure is reported.
                                if(owner.presenter.retryCount< 3)
                                {
                                    // Trace: the first token failure sees 0, retries and sets 1;
                                    // the second goes from 1 to 2; the third from 2 to 3; the
                                    // fourth takes the else branch.
                                    owner.presenter.loadLivingList(owner.articleId,owner.newsId,owner.count);
                                    owner.presenter.retryCount++;
                                }else{
                                    owner.presenter.retryCount=0;
                                    onFailure(null,null);
                                }
                            } else{
                                onFailure(null,null);
                            }
                        }
                    }else if(jsonObj.has("main")){
                        owner.presenter.handleLivingResponse(strResult);
                    }else {
                        onFailure(null,null);
                    }

                }
                catch (Exception e)  {

                    // Exceptions from decryption or JSON parsing are logged and then handled as a
                    // failure.
                    Logger.d("JSON","JSON:"+e.getMessage());
                    onFailure(null,null);
                }
            }

        }else{
            onFailure(null,null);
        }
    }
}
