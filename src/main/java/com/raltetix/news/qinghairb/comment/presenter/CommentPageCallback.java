/*
 * Carries one paged-comment request's arguments across the asynchronous token fetch. Once jsuri
 * arrives, it builds the signed URL through the presenter, passes it to ApiService.getWithHeaders
 * with the token and common values, stores the call in presenter.commentCall and enqueues
 * CommentPageResponseCallback. The fields stay available so the response handler can repeat the
 * request or ask for the next page.
 */
package com.raltetix.news.qinghairb.comment.presenter;

import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

class CommentPageCallback implements ResultCallback<String> {

    final CommentListPresenter presenter;
    final String newId;
    final int sourceType;
    final String lastFileId;
    final int pageSize;
    final int isRelTime;
    final boolean isRealTime;
    final ResultCallback<NewsComment> callback;

    CommentPageCallback(CommentListPresenter presenter, String newId, int sourceType, String lastFileId, int pageSize, int isRelTime, boolean isRealTime, ResultCallback<NewsComment> callback) {
        this.presenter = presenter;
        this.newId = newId;
        this.sourceType = sourceType;
        this.lastFileId = lastFileId;
        this.pageSize = pageSize;
        this.isRelTime = isRelTime;
        this.isRealTime = isRealTime;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String jsuri) {
        HashMap<String, String> methodParams = CommonUtils.getCommonParams();
        try {
            String nonce = methodParams.get("nonce");
            String tenant = methodParams.get("tenant");
            String timeStamp = methodParams.get("timeStamp");
            // newId is parsed as an integer here, so a non-numeric id throws before any request is
            // made.
            String ts = presenter.buildCommentsUrl(Integer.parseInt(newId), sourceType, lastFileId, pageSize, isRelTime, nonce, tenant, timeStamp, jsuri);
            ApiService apiService = ApiFactory.create(ApiService.class);
            String encryptUrl = StringUtils.getSign(ts, null);
            // The signing inputs come from the same map used here, so the sent timeStamp and nonce
            // match the signed ones.
            presenter.commentCall = apiService.getWithHeaders(encryptUrl, ts, tenant, jsuri, timeStamp, nonce, methodParams.get("version"), methodParams.get("UserAgent"));
            presenter.commentCall.enqueue(new CommentPageResponseCallback(this));
        } catch (Exception e1) {
            // Errors here are only logged, because onError is empty, so the loading indicator
            // stays up.
            e1.printStackTrace();
        }
    }

    @Override
    public void onError(String err) {

    }

}
