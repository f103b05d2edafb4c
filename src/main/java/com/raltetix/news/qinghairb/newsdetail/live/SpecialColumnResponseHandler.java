/*
 * Retrofit callback for the sub-column request. On a usable response it decrypts the body, checks
 * the status envelope, and caches the decrypted text under "news_special" plus the request URL. It
 * then hands the "column" and "list" JSON strings to the presenter's SpecialView. Token-invalid
 * statuses clear the cached token and restart loadSpecialData, limited by the presenter's
 * retryCount. Network failures and non-2xx responses go to onFailure, which can answer the caller
 * from the "cache_config" entry.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SpecialColumnResponseHandler implements Callback {
    public SpecialColumnResponseHandler(SpecialColumnListener owner,String nonce,String deviceID, String query,boolean hasCache) {
        this.owner = owner;
        this.nonce=nonce;
        this.deviceId=deviceID;
        this.query=query;
        this.allowCache=hasCache;
    }

    final SpecialColumnListener owner;
    final String nonce;
    final String deviceId;
    final String query;
    final boolean allowCache;

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Only when allowCache is false. A cached string equal to "null" (in any case) counts as
        // absent, so the callback gets onError("").
        if(allowCache==false&&owner.callback!=null){
            String result = owner.presenter.cache.getAsString("cache_config");
            if ((result != null) && (!"null".equalsIgnoreCase(result)) && (result.length() > 0)) {
                owner.callback.onSuccess(result);
            }else {
                owner.callback.onError("");
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {

        if ((response != null) && (response.isSuccessful())) {
        String result = response.body().toString();
        // A detached view stops processing here, before anything is cached and without calling
        // hideLoading.
        if (owner.presenter.view == null)
            return;
        if ((result != null) && !result.equals("")) {
            try {

                    String strResult = StringUtils.decrypt(nonce, deviceId, result);
                    // The JSON is parsed from the decrypted text, which is also what gets
                    // cached.
                    JSONObject jsonObj = new JSONObject(strResult);


                    if (jsonObj.has("success")&&jsonObj.has("msg"))
                    {
                        boolean success=jsonObj.optBoolean("success");
                        // A successful status falls through to caching and delivery below.
                        if(!success){
                            String desc=jsonObj.optString("msg");
                            if (CommonUtils.isTokenInvalid(desc)) {
                                // drop the stored token and request again, at most three times
                                owner.presenter.cache.remove("app_token");
                                // Shared with other signed requests; after three retries a token
                                // failure shows the error.
                                if(owner.presenter.retryCount<3)
                                {
                                    // The early return leaves loading visible; the new request's
                                    // handler ends it.
                                    owner.presenter.loadSpecialData(owner.columnID,owner.type,owner.callback);
                                    owner.presenter.retryCount++;
                                    return;
                                }
                            } else{
                                owner.onError("");
                            }
                            // Reached for non-token errors, and for token errors once retryCount
                            // has reached 3.
                            owner.presenter.view.showError("no data");
                            owner.presenter.view.hideLoading();
                            return;
                        }
                    }

                    // Reached only when the status is not a failure.
                    owner.presenter.cache.put("news_special"+query, strResult);
                    HashMap<String, String> hashMap = new HashMap();
                    // getString throws JSONException when a key is missing. The catch below shows
                    // "no data", and hideLoading still runs.
                    String str = jsonObj.getString("column");
                    String list = jsonObj.getString("list");
                    hashMap.put("parentColumn", str);
                    hashMap.put("columnDataList", list);
                    owner.presenter.view.getSpecialData(hashMap);

            } catch (JSONException e) {
                owner.presenter.view.showError("no data");
            }

        } else
            owner.presenter.view.showError("no data");
        // Runs after parse errors and empty bodies as well, but not after a token retry or a null
        // view.
        owner.presenter.view.hideLoading();
    }else{
            onFailure(null,null);
        }
}
}
