/*
 * Publishes a post to a circle. fetchAppToken delivers its result to onSuccess, which signs the
 * content and post fields, posts them and passes the encrypted reply to a CreatePostResultCallback
 * tied back to this instance. That result callback uses bean, aid, callback and retried from here.
 * When the token is reported invalid, it sets retried and sends this same object through
 * fetchAppToken again, so the second attempt re-signs the unchanged bean.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.socialHub.bean.CreatSocialPostBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.hjq.toast.ToastUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class CreatePostCallback implements ResultCallback<String> {
    final SocialCirclePresenter2 presenter;
    final CreatSocialPostBean bean;
    /**
     * Kept apart from bean.aid; the presenter copies it from the bean once, when this object is
     * created.
     */
    final String aid;
    final ResultCallback<String> callback;
    /**
     * Shared across both attempts and false by default; only the result callback writes it.
     */
    boolean retried;

    CreatePostCallback(SocialCirclePresenter2 presenter, CreatSocialPostBean bean, String aid, ResultCallback<String> callback) {
        this.presenter = presenter;
        this.bean = bean;
        this.aid = aid;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        // Failures of the token step land here. A blank message falls back to the fixed text, and
        // the caller gets an empty string.
        ToastUtils.show(StringUtils.isBlank(errorMsg) ? "动态发布失败，请稍后重试4" : errorMsg);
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
        // Only content is encoded; attach and attachType enter the signature as they are.
        String contentCoded = StringUtils.encode(bean.content);
        String sign = null;
        try {
            String signUrl = StringUtils.getSignKey(response, "/socialCircle/creatSocialPost");
            // The signed fields are uid, encoded content, aid, attach and attachType, plus the
            // common values. gpsPosition, the photo time and position, categoryID and areaID are
            // sent but not signed.
            sign = RequestSigner.sign(signUrl, commonMap.get("tenant") + nonce + commonMap.get("timeStamp")
                    + commonMap.get("version") + commonMap.get("appVersion") + resVersion
                    + commonMap.get("uid") + contentCoded + aid
                    + bean.attach + bean.attachType + commonMap.get("deviceID")
                    + commonMap.get("source"));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        String url = CommonUtils.getCreatePostUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", commonMap.get("sid"));
        params.put("uid", commonMap.get("uid"));
        params.put("content", contentCoded);
        params.put("aid", aid);
        // Optional fields are added only when non-blank, so both null and an empty string are left
        // out of the request.
        if (!StringUtils.isBlank(bean.gpsPosition)) {
            params.put("gpsPosition", bean.gpsPosition);
        }
        if (!StringUtils.isBlank(bean.takePhotoTime)) {
            params.put("takePhotoTime", bean.takePhotoTime);
        }
        if (!StringUtils.isBlank(bean.takePhotoPosition)) {
            params.put("takePhotoPosition", bean.takePhotoPosition);
        }
        // categoryID, areaID and attachType are put unconditionally, even when null.
        params.put("categoryID", bean.categoryID);
        params.put("areaID", bean.areaID);
        if (!StringUtils.isBlank(bean.attach)) {
            params.put("attach", bean.attach);
        }
        params.put("attachType", bean.attachType);

        params.put("deviceID", commonMap.get("deviceID"));
        params.put("source", commonMap.get("source"));
        params.put("sign", sign);


        // The reply is encrypted and is decrypted with the nonce and deviceID from this attempt's
        // common params.
        RequestManager.getInstance().postWithHeaders(url, params, commonMap, nonce,response,new CreatePostResultCallback(this, nonce, deviceID));


    }
}
