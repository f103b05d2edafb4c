/*
 * Token step of signedPost: when fetchAppToken delivers a token, onSuccess signs the common
 * parameters plus signPart with a key derived from the token and path, adds sid, deviceID, source
 * and sign to the caller's parameter map and posts it through postWithHeaders.
 * SignedResponseCallback gets this callback back so an invalid-token reply can rerun this step
 * with a fresh token.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;

class SignedTokenCallback implements ResultCallback<String> {
    final RequestManager manager;
    final String path;
    final String signPart;
    /**
     * The caller's map, filled in place; a rerun overwrites the same keys.
     */
    final HashMap params;
    final String url;
    final ResultCallback callback;
    final Call[] calls;

    SignedTokenCallback(RequestManager manager, String path, String signPart, HashMap params, String url, ResultCallback callback, Call[] calls) {

        this.manager = manager;
        this.path = path;
        this.signPart = signPart;
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.calls = calls;
    }

    @Override
    public void onError(String desc) {
        if (callback != null) {
            callback.onError(desc);
        }
    }

    @Override
    public void onSuccess(String result) {
        String sign = null;//加密信息
        HashMap appInfo = CommonUtils.getCommonParams();//获取一些常用参数

        String nonce = (String) appInfo.get("nonce");//随机生成的字符串
        String deviceID = (String) appInfo.get("deviceID");//设备ID
        String dbVersion =(String) appInfo.get("resVersion");//数据版本

        try {
            // path is used as given, without the leading-slash step SignedGetCallback applies.
            String key = StringUtils.getSignKey(result, path);
            String signParam =  (String)appInfo.get("tenant") + nonce + (String) appInfo.get("timeStamp") + (String) appInfo.get("version") + (String) appInfo.get("appVersion") + dbVersion + signPart + (String) appInfo.get("deviceID") + (String) appInfo.get("source");
            sign = RequestSigner.sign(key, signParam);//获取sign

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        params.put("sid", (String) appInfo.get("sid"));
        params.put("deviceID", (String) appInfo.get("deviceID"));
        params.put("source", (String) appInfo.get("source"));
        params.put("sign", sign);

        // A non-empty uid from the caller is kept.
        if (StringUtils.isEmpty((String) params.get("uid"))) {
            params.put("uid", (String) appInfo.get("uid"));
        }
        // The nonce goes in as post_sign and the token as responseSign; slot 0 receives the POST
        // call.
        calls[0] = RequestManager.getInstance().postWithHeaders(url, params, appInfo, nonce, result, new SignedResponseCallback(this, nonce, deviceID));
    }

    @Override
    public void onStart() {
        //还没有拿到token以前，进行请求的一些前置操作，现在没什么需要做的
    }
}
