/*
 * Publishes or deletes a circle notice through the same two-stage flow as the other write
 * requests. fetchAppToken calls onSuccess, which encodes title and content, signs them with aid,
 * type, uid and noticeID, posts them and hands the reply to a NoticeOperateResultCallback. That
 * callback reads type, callback and retried from this instance. On one token-invalid reply it
 * sends this instance through fetchAppToken again.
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

class NoticeOperateCallback implements ResultCallback<String> {
    final SocialCirclePresenter2 presenter;
    final String title;
    final String content;
    final String aid;
    /**
     * "delete" selects the deletion wording in messages; every other value is worded as
     * publishing.
     */
    final String type;
    /**
     * Sent for both publish and delete; a null value is signed as the text "null".
     */
    final String noticeID;
    final ResultCallback<String> callback;
    boolean retried;

    NoticeOperateCallback(SocialCirclePresenter2 presenter, String title, String content, String aid, String type, String noticeID, ResultCallback<String> callback) {
        this.presenter = presenter;
        this.title = title;
        this.content = content;
        this.aid = aid;
        this.type = type;
        this.noticeID = noticeID;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        if (StringUtils.isBlank(errorMsg)) {
            // Example: type "delete" with an empty message gives the delete failure text, and any
            // other type gives the publish one.
            errorMsg = ("delete".equals(type) ? "删除" : "发布公告") + "失败，请稍后重试4";
        }
        ToastUtils.show(errorMsg);
        if (callback != null) {
            callback.onError("");
        }
    }

    @Override
    public void onSuccess(String response) {

        final HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        String nonce = commonMap.get("nonce");
        String deviceID = commonMap.get("deviceID");
        String resVersion = commonMap.get("resVersion");
        String titleCoded = StringUtils.encode(title);
        String contentCoded = StringUtils.encode(content);
        String sign = null;
        try {
            String sign_url = StringUtils.getSignKey(response, "/socialCircle/operateSocialCircleNotice");
            // The sign order is aid, type, uid, noticeID, encoded title, encoded content, then
            // deviceID and source. This differs from the order the params are put below, which has
            // no effect on a HashMap.
            sign = RequestSigner.sign(sign_url, commonMap.get("tenant") + nonce + commonMap.get("timeStamp")
                    + commonMap.get("version") + commonMap.get("appVersion") + resVersion
                    + aid + type + commonMap.get("uid") + noticeID
                    + titleCoded + contentCoded + commonMap.get("deviceID")
                    + commonMap.get("source"));

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        String url = CommonUtils.getOperateNoticeUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", commonMap.get("sid"));
        params.put("uid", commonMap.get("uid"));
        // The encoded forms are sent, matching what was signed.
        params.put("title", titleCoded);
        params.put("noticeID", noticeID);
        params.put("content", contentCoded);
        params.put("type", type);
        params.put("aid", aid);
        params.put("deviceID", commonMap.get("deviceID"));
        params.put("source", commonMap.get("source"));
        params.put("sign", sign);

        // The reply is decrypted with the same nonce and deviceID used here.
        RequestManager.getInstance().postWithHeaders(url, params,commonMap, nonce,response, new NoticeOperateResultCallback(this, nonce, deviceID));


    }
}
