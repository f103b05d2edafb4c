/*
 * Drives the register, forgot-password, SMS-code and voice-code screens and the invite-code
 * activation for a RegisterView. The four account actions record a request type in a shared field
 * and pass this presenter to AccountService as the callback. onNetworkResult and onCacheResult
 * then route each result to the matching view method by that type. Invite activation first fetches
 * an app token through RequestManager, then signs and posts the request with Retrofit. When the
 * server reports the token invalid, it clears the cached token and retries. start must have run
 * before an invite response arrives, because the retry path uses the cache that start sets.
 */
package com.raltetix.news.qinghairb.k.presenter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.CacheCallback;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.account.AccountService;
import com.raltetix.news.qinghairb.user.view.RegisterView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter implements BasePresenter, CacheCallback<String> {
    /*请求类型：0：注册 1：获取验证码 2：忘记密码 3：语音验证码*/
    private int requestType = 0;

    private static final String logTag = ThirdPartyLoginPresenter.class.getSimpleName();
    /**
     * The pending invite request, shared across invite attempts so that a new attempt can cancel
     * the previous one before replacing it.
     */
    Call call;
    RegisterView view;
    public CacheManager cache;
    private String signSecret = "YOUR_SIGN_SECRET";

    @Override
    public void onStart() {
    }

    @Override
    public void start() {
        // Sets the cache that the invite retry path removes its app token from; until start runs,
        // cache is null.
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    public void regist(HashMap<String, String> map) {
        Logger.i(logTag, "regist: " + map.keySet());
        requestType = 0;
        // Sets the shared AccountService loginRetryCount back to zero before each new request;
        // register, forgot password and SMS code all do this.
        AccountService.getInstance().loginRetryCount = 0;
        AccountService.getInstance().register(map, this);
    }

    public void forgetPwd(HashMap<String, String> map) {
        requestType = 2;
        AccountService.getInstance().loginRetryCount = 0;
        AccountService.getInstance().forgetPassword(map, this);
        Logger.i(logTag, "forgetPwd: " + map.keySet());
    }

    public void sendValidateCode(HashMap<String, String> map) {
        requestType = 1;
        AccountService.getInstance().loginRetryCount = 0;
        AccountService.getInstance().sendSmsCode(map, this);
    }

    /**
     * 发送加密短信验证码
     * (语音验证码请求)
     *
     * @param map
     */
    public void sendVoiceCode(HashMap<String, String> map) {
        requestType = 3;
        AccountService.getInstance().sendEncryptedSmsCode(map, this);
    }

    @Override
    public void onNetworkResult(boolean success, String msg) {
        Logger.v(logTag, logTag + "-regist-onFail-" + msg);
        // Failure and success use the same four-way dispatch; here register gets no account and
        // receives msg as its error text.
        if (requestType == 0) {
            Logger.v(logTag, logTag + "-regist-onFail-" + msg);
            view.registComplete(success, null, msg);
        } else if (requestType == 1) {
            view.loadvalidateCode(success, msg);
        } else if (requestType == 3) {
            view.loadVoiceCode(success, msg);
        } else {
            view.forgetPwd(success, msg);
        }
    }

    @Override
    public void onCacheResult(boolean success, String msg) {
        Logger.v(logTag, logTag + "-regist-onSuccess-" + msg);
        if (requestType == 0) {
            // Only a successful register result is parsed, into an Account handed to the view with
            // an empty message; the other types forward the raw msg.
            Account mAccount = Account.objectFromData(msg);
            Logger.v(logTag, logTag + "-regist-onSuccess-0-" + msg);
            view.registComplete(success, mAccount, "");
        } else if (requestType == 1) {
            view.loadvalidateCode(success, msg);
        } else if (requestType == 3) {
            view.loadVoiceCode(success, msg);
        } else {
            view.forgetPwd(success, msg);
        }
    }


    /**
     * Number of invite retries after an invalid-token reply; it rises once per retry and is reset
     * to 0 when the limit of 3 is reached.
     */
    int retryCount;

    /**
     * 请求邀请码地址
     *
     * @param uId        用户uid
     * @param inviteCode 邀请码
     */
    public void requestInviteCode(String uId, String inviteCode) {
        // The token fetch is asynchronous, so the callback carries the invite code, which the
        // signature and the URL both need.
        RequestManager.getInstance().fetchAppToken(new InviteCodeRequestCallback(this, inviteCode));
    }

    /**
     * 邀请码接口异步请求
     */
    class InviteCodeRequestCallback implements ResultCallback<String> {
        final RegisterPresenter presenter;
        final String inviteCode;

        InviteCodeRequestCallback(RegisterPresenter presenter, String inviteCode) {
            this.presenter = presenter;
            this.inviteCode = inviteCode;
        }

        /**
         * Receives the token step's string as serverAPI, which feeds both the sign key and the
         * request headers; any exception after this point is reported to the view as an empty
         * error.
         */
        @Override
        public void onSuccess(String serverAPI) {
            HashMap<String, String> params = CommonUtils.getCommonParams();
            try {
                String uid = params.get("uid");
                String nonce = params.get("nonce");
                String deviceID = params.get("deviceID");
                String resVersion = params.get("resVersion");
                String sign = "";
                try {

                    // 对sign进行加密
                    StringBuilder toMd5Sb = new StringBuilder();
                    // The signed text is the common params joined in this fixed order, with the
                    // invite code between uid and deviceID; the server must rebuild the same
                    // order, so reordering breaks the signature. A missing param appends the text
                    // null.
                    toMd5Sb.append(params.get("tenant"))
                            .append(nonce)
                            .append(params.get("timeStamp"))
                            .append(params.get("version"))
                            .append(params.get("appVersion"))
                            .append(resVersion)
                            .append(uid)
                            .append(inviteCode)
                            .append(deviceID)
                            .append(params.get("source"));
                    // The key comes from the token and the activate path; if signing throws, sign
                    // stays empty and the request is still sent.
                    sign = RequestSigner.sign(StringUtils.getSignKey(serverAPI, "/api/activateInviteDy"), toMd5Sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ApiService service = ApiFactory.create(ApiService.class);
                // Only one invite request is kept pending; an unfinished earlier one is cancelled,
                // and Retrofit then calls its onFailure, which reports an error to the view.
                if (call != null && !call.isCanceled()) {
                    call.cancel();// 请求未完成时再次调用直接取消上一个请求
                }

                String bigRequestUrl = buildInviteUrl(inviteCode, sign);

                // The cookie header is derived from the full URL, so it must be computed after
                // buildInviteUrl.
                String cookie = StringUtils.getSign(bigRequestUrl, null);
                call = service.post(cookie,
                        bigRequestUrl, params.get("tenant"), serverAPI, params.get("timeStamp"), nonce, params.get("version"), params.get("UserAgent"));
                // The uid from the common params, not requestInviteCode's uId argument, is carried
                // so that retries can pass it back.
                call.enqueue(new InviteCodeResponseCallback(this, uid));
            } catch (Exception e) {
                e.printStackTrace();
                onError("");
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (null != presenter.view) {
                presenter.view.registInvitedCode(false, errorMsg);
            }
        }


        @Override
        public void onStart() {
        }

        /**
         * 邀请码接口异步请求结果返回
         */
        class InviteCodeResponseCallback implements Callback {
            final InviteCodeRequestCallback requestCallback;
            final String uid;

            InviteCodeResponseCallback(InviteCodeRequestCallback requestCallback, String uid) {
                this.requestCallback = requestCallback;
                this.uid = uid;
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                requestCallback.onError("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only an HTTP success with a non-empty JSON body holding both success and msg can
                // reach the view. Every other case goes through onFailure as an empty error,
                // except JSON missing those keys, which only cancels the call.
                if (response != null && response.isSuccessful()) {
                    String result = response.body().toString();
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.has("success") && json.has("msg")) {
                                boolean success = json.optBoolean("success");
                                if (!success) {
                                    String msg = json.optString("msg");
                                    // The invalid token is removed from the cache so that the next
                                    // fetchAppToken obtains a new one. Retries run while
                                    // retryCount is 0, 1 or 2, giving three retries; the fourth
                                    // invalid reply resets the count to 0 and reports msg.
                                    if (CommonUtils.isTokenInvalid(msg)) {
                                        // 清除token后重新请求，最多重试3次
                                        requestCallback.presenter.cache.remove("app_token");
                                        if (requestCallback.presenter.retryCount < 3) {
                                            requestCallback.presenter.requestInviteCode(uid, requestCallback.inviteCode);
                                            requestCallback.presenter.retryCount++;
                                        } else {
                                            requestCallback.presenter.retryCount = 0;
                                            requestCallback.onError(msg);
                                        }
                                    } else {
                                        this.onFailure(null, null);
                                    }
                                } else {
                                    try {
                                        if (!StringUtils.isEmpty(result)) {
                                            // On success the whole raw JSON text goes to the view,
                                            // not just msg.
                                            requestCallback.presenter.view.registInvitedCode(true, result);
                                        } else {
                                            requestCallback.onError("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        requestCallback.onError("");
                                    }
                                }
                            } else {
                                call.cancel();
                            }
                        } catch (Exception e) {
                            this.onFailure(null, null);
                            e.printStackTrace();
                        }
                    } else {
                        this.onFailure(null, null);
                    }
                } else {
                    this.onFailure(null, null);
                }
            }
        }
    }

    /**
     * Reads the common params again and appends sid, uid, code, deviceID, source and sign as query
     * parameters in that order, with the values as given.
     */
    public String buildInviteUrl(String inviteCode, String sign) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        String device = params.get("deviceID");
        String uid = params.get("uid");
        String source = params.get("source");
        String sid = params.get("sid");
        return "https://h5.portal.example/api/activateInviteDy" + "?" +
                "sid" + "=" + sid + "&" +
                "uid" + "=" + uid + "&" +
                "code" + "=" + inviteCode + "&" +
                "deviceID" + "=" + device + "&" +
                "source" + "=" + source + "&" +
                "sign" + "=" + sign;
    }
}
