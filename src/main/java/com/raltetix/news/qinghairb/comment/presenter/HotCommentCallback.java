/*
 * Starts a hot-comment request once jsuri arrives. It builds the signed URL through the presenter,
 * stores the call in presenter.hotCall, and enqueues HotCommentResponseCallback with the nonce and
 * common-params map needed to decrypt the reply. onError hides the loading indicator when a view
 * is attached, and both the exception path here and the response handler route their failures to
 * it.
 */
package com.raltetix.news.qinghairb.comment.presenter;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

class HotCommentCallback implements ResultCallback<String> {

    final CommentListPresenter presenter;
    final String newId;
    final int sourceType;

    HotCommentCallback(CommentListPresenter presenter, String newId, int sourceType) {
        this.presenter = presenter;
        this.newId = newId;
        this.sourceType = sourceType;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String jsuri) {
        // The nonce and map from this one call are used for signing, for the request and for
        // decryption, so all three steps agree.
        HashMap<String, String> methodParams = CommonUtils.getCommonParams();
        try {
            String nonce = methodParams.get("nonce");
            String tenant = methodParams.get("tenant");
            String timeStamp = methodParams.get("timeStamp");
            String ts = presenter.buildHotCommentsUrl(newId, sourceType, nonce, tenant, timeStamp, jsuri);
            ApiService apiService = ApiFactory.create(ApiService.class);
            String encryptUrl = StringUtils.getSign(ts, null);
            presenter.hotCall = apiService.getWithHeaders(encryptUrl, ts, tenant, jsuri, timeStamp, nonce, methodParams.get("version"), methodParams.get("UserAgent"));
            presenter.hotCall.enqueue(new HotCommentResponseCallback(this,nonce,methodParams));
        } catch (Exception e1) {
            e1.printStackTrace();
            // Unlike the paged flow, a setup error here still hides the loading indicator.
            onError("");
        }
    }

    @Override
    public void onError(String err) {
        if (presenter.view != null) {
            presenter.view.hideLoading();
        }
    }

}
