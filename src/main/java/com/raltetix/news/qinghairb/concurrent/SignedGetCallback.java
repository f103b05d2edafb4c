/*
 * Token step of signedGet: when fetchAppToken delivers a token, onSuccess derives a sign key from
 * it and the request path, signs the common parameters plus the caller's signPart, appends
 * deviceID, source and sign to the caller's URL and sends a GET carrying the token. Requests whose
 * URL contains getUserBaseInfoDy also sign and send an isSingleLogin flag and the sid. The Call
 * goes into the shared one-element array and to SignedGetResponseCallback, which gets this
 * request's nonce, deviceID and parameter map for decryption.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;

class SignedGetCallback implements ResultCallback<String> {
    final RequestManager manager;
    final String path;
    final String url;
    final String signPart;
    final ResultCallback callback;
    final Call[] calls;

    SignedGetCallback(RequestManager manager, String path, String url, String signPart, ResultCallback callback, Call[] calls) {

        this.manager = manager;
        this.path = path;
        this.url = url;
        this.signPart = signPart;
        this.callback = callback;
        this.calls = calls;
    }

    /**
     * Any token failure reaches the caller as empty text; desc is dropped.
     */
    @Override
    public void onError(String desc) {
        if (callback != null) {
            callback.onError("");
        }
    }

    @Override
    public void onSuccess(String result) {
        String sign = null;//加密信息
        HashMap appInfo = CommonUtils.getCommonParams();//获取一些常用参数

        try {

            String nonce = (String) appInfo.get("nonce");//随机生成的字符串
            String deviceID = (String) appInfo.get("deviceID");//设备ID
            String dbVersion =(String) appInfo.get("resVersion");//数据版本

            String path1 = this.path;
            // The sign key is derived from a path with a leading slash: api/getX becomes
            // /api/getX, while /api/getX is kept as is.
            if (!path1.startsWith("/")) {
                path1 = "/" + path1;
            }
            String method1;

            //针对getUserBaseInfoDy
            if(url.contains("getUserBaseInfoDy")) {
                String key = StringUtils.getSignKey(result, path1);
                String signParam = (String) appInfo.get("tenant") + nonce + (String) appInfo.get("timeStamp") + (String) appInfo.get("version") + (String) appInfo.get("appVersion")  + dbVersion + signPart + (ReaderApplication.getInstace().configBean.UserCenterSetting.isSingleLogin?"1":"0") + (String) appInfo.get("deviceID") + (String) appInfo.get("source");
                sign = RequestSigner.sign(key, signParam);
                // url must already carry a query string, because each parameter is appended with
                // &.
                method1= url + "&sid=" + (String) appInfo.get("sid") + "&isSingleLogin=" + (ReaderApplication.getInstace().configBean.UserCenterSetting.isSingleLogin?"1":"0") + "&deviceID=" + (String) appInfo.get("deviceID") + "&source=" + (String) appInfo.get("source") + "&sign=" + sign;

            }else {
                String signParam =  (String)appInfo.get("tenant") + nonce + (String) appInfo.get("timeStamp") + (String) appInfo.get("version") + (String) appInfo.get("appVersion") + dbVersion + signPart + (String) appInfo.get("deviceID") + (String) appInfo.get("source");
                Logger.e("test55","签名之前:"+signParam);
                String key = StringUtils.getSignKey(result, path1);
                sign = RequestSigner.sign(key, signParam);
                method1 = url + "&deviceID=" + (String) appInfo.get("deviceID") + "&source=" + (String) appInfo.get("source") + "&sign=" + sign;
            }

            Logger.d("simpleGetRequest urlParams ", method1);

            if (callback != null) {
                callback.onStart();
            }

            if (manager.api==null) manager.api= ApiFactory.create(ApiService.class);

            String sign1 = StringUtils.getSign(method1, null);
            // Slot 0 of the array that signedGet returned now holds the GET; this callback does
            // not add it to the requests map.
            calls[0] = manager.api.getWithHeaders(sign1,method1, (String) appInfo.get("tenant"), result, (String) appInfo.get("timeStamp"), nonce, (String) appInfo.get("version"), (String) appInfo.get("UserAgent"));

            calls[0].enqueue(new SignedGetResponseCallback(this, nonce, deviceID, appInfo));

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
//没什么好干的
    }
}
