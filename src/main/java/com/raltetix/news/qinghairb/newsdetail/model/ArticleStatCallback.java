/*
 * Completes an article statistics request once an app token arrives. On success it signs the
 * common parameters plus the article id with a key derived from the token and the
 * /api/getArticleStatDy path, builds the body, posts it through a new ApiService stored on the
 * model, and hands the reply to StatResponseCallback. On error it asks the model to fetch again,
 * but only while the model's shared firstAttempt flag is still true.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.sync.RequestBuilder;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class ArticleStatCallback implements ResultCallback<String> {
    final NewsDetailModel2 model;
    final ResultCallback callback;
    final String articleId;
    /**
     * Receives the first argument of fetchArticleStat and is sent inside the request body.
     */
    final String token;

    ArticleStatCallback(NewsDetailModel2 newsDetailModel, ResultCallback callback, String articleId, String token) {
        this.model = newsDetailModel;
        this.callback = callback;
        this.articleId = articleId;
        this.token = token;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String msg) {
        // The retry happens once: the shared flag is cleared right after the second fetch starts,
        // and any later error is dropped.
        if (model.firstAttempt) {
            Logger.i("log", "第一次失败，再次请求一次.");
            model.fetchArticleStat(token, articleId, callback);
            model.firstAttempt = false;
        }

    }

    @Override
    public void onSuccess(String item) {
        // The caller hears onStart only after a token was obtained.
        if (callback != null) {
            callback.onStart();
        }
        HashMap<String, String> params = CommonUtils.getCommonParams();

        try {
            String nonce = params.get("nonce");
            String deviceID = params.get("deviceID");
            // Signed text joins tenant, nonce, timeStamp, version, appVersion, resVersion,
            // articleId, deviceID, uid and source in that order, so any change in order or content
            // changes the signature.
            String sign = RequestSigner.sign(
                    StringUtils.getSignKey(item, "/api/getArticleStatDy"),
                    params.get("tenant") + nonce + params.get("timeStamp") + params.get("version") + params.get("appVersion") + params.get("resVersion") + articleId + params.get("deviceID") + params.get("uid") + params.get("source"));

            model.apiService = ApiFactory.create(ApiService.class);

            String body = RequestBuilder.getInstance().
                    build(params.get("sid"), articleId, params.get("uid"), params.get("deviceID"), params.get("source"), token, sign);

            String source = StringUtils.getSign(body, null);

            model.call = model.apiService.post(source, body,
                    params.get("tenant"), item, params.get("timeStamp"), nonce,
                    params.get("version"), params.get("UserAgent"));
            // isRetry is false, so the response handler reports to the caller; nonce and deviceID
            // are kept so the reply can be decrypted.
            model.call.enqueue(new StatResponseCallback(this, nonce, deviceID, false));
        } catch (GeneralSecurityException e) {
            // On a signing failure no request is sent and the caller gets no result after onStart.
            e.printStackTrace();
        }
    }
}
