/*
 * Follows or unfollows a user. The presenter passes an instance to fetchAppToken, and onSuccess
 * signs from, to and type with the common params, posts them to the follow URL and attaches a
 * FollowResultCallback that points back here. The result callback reads type for its success toast
 * and uses retried to resend this same instance once after a token-invalid reply.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.hjq.toast.ToastUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class FollowCallback implements ResultCallback<String> {
    final SocialCirclePresenter2 presenter;
    final String from;
    final String to;
    /**
     * Compared with "follow" to choose message wording; any other value, including null, is worded
     * as unfollow.
     */
    final String type;
    final ResultCallback<String> callback;
    boolean retried;

    FollowCallback(SocialCirclePresenter2 presenter, String from, String to, String type, ResultCallback<String> callback) {
        this.presenter = presenter;
        this.from = from;
        this.to = to;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        if (StringUtils.isBlank(errorMsg)) {
            // Example: type "follow" with a blank message shows the follow failure text, while
            // type "unfollow" or null shows the unfollow text.
            errorMsg = ("follow".equals(type) ? "关注" : "取消关注") + "失败，请稍后重试4";
        }
        ToastUtils.show(errorMsg);
        if (callback != null) {
            callback.onError("");
        }
    }

    @Override
    public void onSuccess(String response) {

        HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        String nonce = commonMap.get("nonce");
        String deviceID = commonMap.get("deviceID");
        String resVersion = commonMap.get("resVersion");
        String sign = null;
        try {
            String sign_url = StringUtils.getSignKey(response, "/api/userFollow");
            // After the common version fields the order is from, to, type. Unlike the other signed
            // requests, uid is not part of this signed string, although it is sent as a param.
            sign = RequestSigner.sign(sign_url, commonMap.get("tenant") + nonce + commonMap.get("timeStamp")
                    + commonMap.get("version") + commonMap.get("appVersion") + resVersion
                    + from + to + type + commonMap.get("deviceID")
                    + commonMap.get("source"));

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        String url = CommonUtils.getFollowUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", commonMap.get("sid"));
        params.put("uid", commonMap.get("uid"));
        params.put("from_uid", from);
        params.put("to_uid", to);
        params.put("type", type);
        params.put("deviceID", commonMap.get("deviceID"));
        params.put("source", commonMap.get("source"));
        params.put("sign", sign);

        // nonce and deviceID are passed along so the result callback can decrypt the reply.
        RequestManager.getInstance().postWithHeaders(url, params,commonMap, nonce,response, new FollowResultCallback(this, nonce, deviceID));


    }
}
