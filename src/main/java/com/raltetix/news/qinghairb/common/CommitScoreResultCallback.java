/*
 * Handles the encrypted reply to a points commit, using the nonce and device id of the request
 * that produced it. A stale-token reply starts the flow again, a successful reply with points is
 * announced, and anything else is logged. For a positive score it shows the server message as a
 * toast, posts a UserInfoEvent, refreshes the user's base info and sets the score mall refresh
 * flag in the shared cache.
 */
package com.raltetix.news.qinghairb.common;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

class CommitScoreResultCallback implements ResultCallback<String> {
    final CommitScoreCallback callback;
    final String nonce;
    final String deviceId;
    /**
     * Holds the common-parameter map that was sent as request headers; only its uid entry is read
     * here.
     */
    final HashMap params;

    CommitScoreResultCallback(CommitScoreCallback callback, String nonce, String deviceId, HashMap params) {
        this.callback = callback;
        this.nonce = nonce;
        this.deviceId = deviceId;
        this.params = params;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String json) {
        Logger.d("-CommitJiFenUserBehavior-", "-CommitJiFenUserBehavior-onSuccess-" + json);
        // A blank reply is dropped without calling onError.
        if (!StringUtils.isBlank(json)) {
            try {
                String commitResult = StringUtils.decrypt(nonce, deviceId, json);
                JSONObject resultObj = new JSONObject(commitResult);
                if (resultObj.has("success")) {
                    if (!resultObj.optBoolean("success")) {
                        String msg = resultObj.optString("msg", "");
                        // A token error clears the cached app_token and restarts from
                        // commitJiFenBehavior, which fetches a fresh token; each retry passes
                        // through this same check.
                        if (CommonUtils.isTokenInvalid(msg)) {
                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                            callback.userManager.commitJiFenBehavior(callback.type, callback.id);
                        } else {
                            onError(msg);
                        }
                    } else {
                        JiFenResponse jifenResponse = JiFenResponse.objectFromData(commitResult);
                        // A success reply whose score is 0 or less, or that JiFenResponse cannot
                        // parse, does nothing further.
                        if (jifenResponse != null && jifenResponse.isSuccess() && jifenResponse.getScore() > 0) {
                            com.hjq.toast.ToastUtils.show(jifenResponse.getMsg());
                            // Uses the five-argument constructor with the score in its sex slot,
                            // so subscribers see points equal to the earned score and scores 0;
                            // for example, 5 earned gives points 5.
                            EventBus.getDefault().post(new EventMessages.UserInfoEvent(0, jifenResponse.getScore(), 0, callback.type, null));
                            callback.userManager.refreshUserBaseInfo((String) params.get("uid"));
                            callback.userManager.cache.put("score_mall_url_refresh", "1", 240);
                        }
                    }
                } else {
                    onError("");
                }
            } catch (Exception e) {
                Logger.d("JSON", "JSON:" + e.getMessage());
                onError("");
            }
        }
    }

    @Override
    public void onError(String ex) {
        // Failures are only logged; nothing is posted and nothing is retried.
        Logger.d("CommitJiFenUserBehavior", "-CommitJiFenUserBehavior1-onFail:" + ex);
    }
}
