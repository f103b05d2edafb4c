/*
 * Receives the app token and turns it into a signed subscribe or unsubscribe post. onSuccess takes
 * a fresh set of common params and derives a sign key from the token and path. It signs one
 * concatenated string of those params plus uid, cid and type, and posts the values with the params
 * as headers. The nonce and device id used for signing are passed on so the response callback can
 * decrypt the reply.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

class SubscribeRequest implements ResultCallback<String> {
    final SubscribeClickListener clickListener;
    final String uid;
    final String cid;
    final String type;
    final HashMap extras;

    SubscribeRequest(SubscribeClickListener subscribeClickListener, String uid, String cid, String type, HashMap extras) {
        this.clickListener=subscribeClickListener;
        this.uid=uid;
        this.cid=cid;
        this.type=type;
        this.extras=extras;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String token) {
        // The nonce from this single call must be the one used in the sign, the header and the
        // later decryption. Fetching params a second time would break that match.
        HashMap<String, String> params = CommonUtils.getCommonParams();
        final String nonce = params.get("nonce");
        final String deviceId = params.get("deviceID");
        String resVersion = params.get("resVersion");
        String md5Sign = null;
        try {
            final String url = StringUtils.getSignKey(token, "/subscribe/subColFollowDy");
            // The order of the fields here is part of the signature. Reordering them, or changing
            // one value, changes md5Sign.
            String signStr = params.get("tenant") + nonce + params.get("timeStamp") + params.get("version") + params.get("appVersion") + resVersion + uid + cid + type +
                    params.get("deviceID") + params.get("source").toString();
            md5Sign = RequestSigner.sign(url, signStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This local map holds sid, cid, uid, type, deviceID, source and sign: the values the post
        // sends.
        HashMap<String, String> extras = new HashMap<>();
        //扩张的自己对应的键值对参数
        extras.put("sid","YOUR_SITE_ID");
        extras.put("cid", cid);
        extras.put("uid", uid);
        extras.put("type", type);
        extras.put("deviceID", params.get("deviceID").toString());

        extras.put("source", params.get("source").toString());
        extras.put("sign", md5Sign);
        // The replace strips the api/ segment from the base, so the subscribe path sits directly
        // under the host root.
        final String url = "https://h5.portal-service.example/api/".replace("api/","") + "subscribe/subColFollowDy?";
        // The nonce and deviceId captured above go to the response callback, which needs the same
        // pair to decrypt the reply.
        RequestManager.getInstance().postWithHeaders(url, extras, params, nonce, token, new SubscribeResponseCallback(this, nonce, deviceId));
    }

    @Override
    public void onError(String error) {

    }

}
