/*
 * Creates a social circle in two stages. The presenter hands an instance of this class to
 * fetchAppToken, and when that step succeeds, onSuccess signs and posts the create request and
 * passes the reply to a CreateCircleResultCallback. That result callback keeps a reference back to
 * this object and reads its callback and title fields. On a token-invalid reply it sets retried
 * and sends this same object through fetchAppToken again, at most once. Failures of the token step
 * arrive at onError here.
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

class CreateCircleCallback implements ResultCallback<String> {
    final SocialCirclePresenter2 presenter;
    final String title;
    final String description;
    final String avatar;
    final String imgUrl;
    final ResultCallback<String> callback;
    /**
     * Starts false and is set only by CreateCircleResultCallback. The retry reuses this same
     * instance, so the flag carries over to the second attempt.
     */
    boolean retried;

    CreateCircleCallback(SocialCirclePresenter2 presenter, String title, String description, String avatar, String imgUrl, ResultCallback<String> callback) {
        this.presenter = presenter;
        this.title = title;
        this.description = description;
        this.avatar = avatar;
        this.imgUrl = imgUrl;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        // A token-step failure with a blank message falls back to a fixed text. The caller always
        // receives an empty string, never the original message.
        ToastUtils.show(StringUtils.isBlank(errorMsg) ? "创建圈子失败，请稍后重试5" : errorMsg);
        if (callback != null) {
            callback.onError("");
        }

    }

    @Override
    public void onSuccess(String response) {

        // Read again on every onSuccess call, so a retry signs with whatever getCommonParams
        // returns at that moment.
        final HashMap<String, String> commonMap = CommonUtils.getCommonParams();
        String nonce = commonMap.get("nonce");
        final String deviceID = commonMap.get("deviceID");
        String resVersion = commonMap.get("resVersion");
        // Each field is encoded once, and the same encoded value goes into both the signed string
        // and the params, so what is signed matches what is sent.
        final String titleCoded = StringUtils.encode(title);
        final String descCoded = StringUtils.encode(description);
        String sign = null;
        try {
            String sign_url = StringUtils.getSignKey(response, "/socialCircle/creatSocialCircle");
            // Fields are joined in a fixed order with no separator. Java renders a null piece as
            // "null", so a null avatar puts those four letters into the signed text.
            sign = RequestSigner.sign(sign_url, commonMap.get("tenant") + nonce + commonMap.get("timeStamp")
                    + commonMap.get("version") + commonMap.get("appVersion") + resVersion
                    + commonMap.get("uid") + titleCoded + descCoded
                    + avatar + imgUrl + commonMap.get("deviceID")
                    + commonMap.get("source"));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        String url = CommonUtils.getCreateCircleUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", commonMap.get("sid"));
        params.put("uid", commonMap.get("uid"));
        params.put("title", titleCoded);
        params.put("description", descCoded);
        params.put("circleAvatar", avatar);
        params.put("imgUrl", imgUrl);
        params.put("deviceID", commonMap.get("deviceID"));
        params.put("source", commonMap.get("source"));
        params.put("sign", sign);


        // nonce and deviceID go to the result callback because the reply is decrypted with them.
        // The fetchAppToken result is also forwarded to postWithHeaders.
        RequestManager.getInstance().postWithHeaders(url, params, commonMap, nonce,response,new CreateCircleResultCallback(this, nonce, deviceID));


    }
}
