/*
 * Drives login with a third-party account for a LoginView. loginOther performs a plain login
 * through AccountService.login with isBinding false. loginOtherWithBinding either logs in directly
 * with the given params or first downloads the user's photo; then it prepares login with up to
 * three attempts, uploads the photo, stores its URL as faceUrl and calls loginByOther or
 * loginByOtherNew depending on FenceSetting.open_single_phone. Results end in view.loginComplete,
 * except that single-phone mode may open a bind-phone dialog instead. isBinding, extraParams,
 * retryCount and firstPhotoAttempt are shared across these asynchronous steps, so one presenter
 * should run one login at a time.
 */
package com.raltetix.news.qinghairb.k.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.account.AccountService;
import com.raltetix.news.qinghairb.login.view.LoginView;
import com.raltetix.news.qinghairb.common.LoginManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.founder.common.theme.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class ThirdPartyLoginPresenter implements BasePresenter,
        ResultCallback<String> {
    private final static String TAG = "a";
    private Activity activity;
    private LoginView view;
    /**
     * Set by each entry point, and read by every result handler to decide between the binding
     * rules and the plain login rules.
     */
    private boolean isBinding = false;
    /**
     * Replaced by the caller's own map in loginOtherWithBinding, so the faceUrl added later lands
     * in the caller's map.
     */
    private HashMap extraParams = new HashMap();
    /**
     * Counts prepareLogin attempts. It is reset to 0 after each successful photo download.
     */
    private int retryCount = 0;
    /**
     * Only ever set to false, so the fallback to the default avatar happens at most once per
     * presenter instance.
     */
    private boolean firstPhotoAttempt = true;

    public ThirdPartyLoginPresenter(Activity activity, LoginView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Returns true only when the bind code is non-blank and the dialog was created. A blank code
     * or any exception returns false, and the callers then report the account through
     * loginComplete instead.
     */
    private boolean launchBindPhone(String bindPhoneDataCode) {
        try {
            if (!StringUtils.isBlank(bindPhoneDataCode)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone", true);
                bundle.putBoolean("isChangePhone", false);
                bundle.putBoolean("fromThirdLogin", true);
                bundle.putString("bindDataCode", bindPhoneDataCode);

                // Copies the pending login parameters into the dialog bundle. String values go in
                // unchanged, Integer values become text (for example 2 becomes "2"), and any other
                // type is skipped.
                Iterator i = extraParams.keySet().iterator();
                while (i.hasNext()) {
                    Object key = i.next();
                    Object value = extraParams.get(key);
                    if (value instanceof String)
                        bundle.putString(key.toString(), (String) value);
                    else if (value instanceof Integer)
                        bundle.putString(key.toString(), "" + (Integer) value);

                }
                new LoginDialog(activity, activity, bundle, true);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    private void retryLoginWithPhoto(final String userPhotoFile) {
        // Each attempt increments the count before calling prepareLogin, and an error retries
        // recursively. After three failed attempts the fourth call finds retryCount at 3 and
        // reports loginComplete with null. A success carrying false ends the chain with no view
        // call.
        if (retryCount < 3) {
            retryCount++;
            LoginManager.getInstance().prepareLogin(new ResultCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Boolean result) {
                    retryLoginWithPhoto(userPhotoFile);

                }

                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        loginWithThirdPartyPhoto(userPhotoFile);
                    }
                }
            });
        } else {
            if (view != null)
                view.loginComplete(null, isBinding);
        }
    }

    private void loginWithThirdPartyPhoto(final String userPhotoFile) {
        Logger.d(TAG, TAG + "start loging other:result-0:" + userPhotoFile);

        // The upload is started from the UI thread of the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().uploadFile(0, userPhotoFile, new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String result) {
                        view.loginComplete(null, isBinding);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The uploaded photo's result is added to the login parameters as faceUrl
                        // before the login request is sent.
                        extraParams.put("faceUrl", result);
                        Logger.d(TAG, TAG + "start login other:result-1:" + extraParams.toString());

                        // The AccountService retry counter is reset before every login request
                        // made from this presenter.
                        AccountService.getInstance().loginRetryCount = 0;

                        // Single-phone mode uses loginByOtherNew, which can lead to the bind-phone
                        // dialog. Otherwise loginByOther completes directly.
                        if (ReaderApplication.getInstace().configBean.FenceSetting.open_single_phone){
                            AccountService.getInstance().loginByOtherNew(extraParams, new ResultCallback<String>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(String result) {
                                    view.loginComplete(null, isBinding);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    Account account = Account.objectFromData(result);
                                    if (isBinding) {
                                        if (account != null && account.isSuccess() && ReaderApplication.getInstace().configBean.FenceSetting.open_single_phone) {
                                            if (launchBindPhone(account.getBindDataCode())) {
                                                // 不关闭主页
                                                if (activity != null && !(activity instanceof HomeActivity)) {
                                                    activity.finish();
                                                }
                                            } else {
                                                account.setIsThirdPartyLogin(true);
                                                view.loginComplete(account, isBinding);
                                            }
                                        } else {
                                            view.loginComplete(null, isBinding);
                                        }

                                    } else {
                                        // In a non-binding login, a result that cannot be parsed
                                        // into an account only hides loading.
                                        if (account != null) {
                                            account.setIsThirdPartyLogin(false);
                                            view.loginComplete(account, isBinding);
                                        }

                                    }
                                    view.hideLoading();
                                }
                            });
                        }
                        else {
                            AccountService.getInstance().loginByOther(extraParams, new ResultCallback<String>() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(String result) {
                                    view.loginComplete(null, isBinding);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    Account account = Account.objectFromData(result);
                                    if (isBinding) {
                                        if (account != null && account.isSuccess()) {
                                            account.setIsThirdPartyLogin(true);
                                            view.loginComplete(account, isBinding);
                                        } else {
                                            view.loginComplete(null, isBinding);
                                        }
                                    } else {
                                        if (account != null) {
                                            account.setIsThirdPartyLogin(false);
                                            view.loginComplete(account, isBinding);
                                        }

                                    }
                                    view.hideLoading();
                                }
                            });
                        }
                    }
                });

            }
        });
    }

    public void downloadUserPhoto(String userPhotoUrl) {
        // The photo is saved as "userphoto.png", and the resulting local path is passed to
        // onSuccess.
        RequestManager.getInstance().downloadFile(false, userPhotoUrl, "userphoto.png", true, new ResultCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String result) {
                Logger.d(TAG, TAG + "-downloadLoginOthersUserPhoto-onFail-" + result);
                // The first failure retries once with a default avatar URL, and the next failure
                // reports loginComplete with null.
                if (firstPhotoAttempt) {
                    firstPhotoAttempt = false;
                    String thirdPartyLoginDefaultHeaderUrl = "https://oss.newsapp.example/global/app/v1/common/img/default_user_head_icon.png";
                    downloadUserPhoto(thirdPartyLoginDefaultHeaderUrl);
                } else {
                    view.loginComplete(null, isBinding);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Only a non-empty local path starts the prepare, upload and login chain, with the
                // retry count reset.
                if (result != null && !result.equals("")) {
                    Logger.d(TAG, TAG + "-userPhotoFile-path-" + result);
                    retryCount = 0;
                    retryLoginWithPhoto(result);
                } else {
                    view.loginComplete(null, isBinding);
                }
            }
        });
    }

    public void loginOther(HashMap params) {
        isBinding = false;
        // Passes the presenter itself as the callback, so the onSuccess and onError below handle
        // the result.
        AccountService.getInstance().loginRetryCount = 0;
        AccountService.getInstance().login(params, this);
    }

    public void loginOtherWithBinding(HashMap params, String userPhoto) {
        isBinding = true;
        this.extraParams = params;
        // Without a usable photo URL the login goes out straight away with the given params and no
        // faceUrl.
        if (StringUtils.isEmpty(userPhoto) || !StringUtils.isValidUrl(userPhoto)) {
            Logger.d(TAG, TAG + "-loginOthers-1-");
            AccountService.getInstance().loginRetryCount = 0;
            if (ReaderApplication.getInstace().configBean.FenceSetting.open_single_phone) {
                AccountService.getInstance().loginByOtherNew(extraParams, this);
            } else {
                AccountService.getInstance().loginByOther(extraParams, this);
            }
        } else {
            Logger.d(TAG, TAG + "-loginOthers-0-");
            downloadUserPhoto(userPhoto);
        }

    }

    @Override
    public void onError(String result) {
        Logger.d(TAG, TAG + "-login-onFail-" + result);
        // The view gets the server text, or a default message when it is empty. The same default
        // then replaces the empty text for the analytics event.
        view.showError(!StringUtils.isEmpty(result) ? result : activity.getString(R.string.login_fail_try_again));
        view.hideLoading();
        if (StringUtils.isEmpty(result)) {
            result = activity.getString(R.string.login_fail_try_again);
        }
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            // The event is sent only when the analytics force flag is on. Its login_type label is
            // fixed and the failure text is placed directly inside the JSON string.
            new WelcomePresenter().reportEvent("login_app", "{\"login_type\":\"手机号密码登录\",\"fail_reason\":\"" + result + "\"}");
        }
    }

    @Override
    public void onSuccess(String result) {
        // The cached app_token entry is removed on every success callback, before the account is
        // even checked.
        CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
        Account account = Account.objectFromData(result);
        if (isBinding) {
            if (account != null && account.isSuccess()) {
                // Same rules as the loginByOtherNew handler above: in single-phone mode a bind
                // code opens the dialog, and otherwise the account is marked as a third-party
                // login and completed.
                if (ReaderApplication.getInstace().configBean.FenceSetting.open_single_phone) {
                    if (launchBindPhone(account.getBindDataCode())) {
                        if (activity != null && !(activity instanceof HomeActivity)) {
                            activity.finish();
                        }
                    } else {
                        account.setIsThirdPartyLogin(true);
                        view.loginComplete(account, isBinding);
                    }
                } else {
                    account.setIsThirdPartyLogin(true);
                    view.loginComplete(account, isBinding);
                }
            } else {
                view.loginComplete(null, isBinding);
            }
        } else {
            // A non-binding login with an unparsable result makes no loginComplete call and only
            // hides loading.
            if (account != null) {
                account.setIsThirdPartyLogin(false);
                view.loginComplete(account, isBinding);
            }

        }
        view.hideLoading();
    }

    @Override
    public void start() {

    }
}
