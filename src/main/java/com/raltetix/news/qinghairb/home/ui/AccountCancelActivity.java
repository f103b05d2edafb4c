/*
 * Shows a web page in a web view inside the fl_account_cancel frame. The title and url come from
 * intent extras, with fallbacks. When the user is logged in and isAccountCancel is set, initData
 * signs an appAccountCancel query with an app token and loads it with explicit headers; otherwise
 * the url loads directly. The web view client keeps all navigation in this view and handles two
 * special links. getAccountTokenSign signs a value sent by the page and passes it back to a page
 * function. logoutAccount clears the login state, posts events and closes the screen. The chrome
 * client shows the loading indicator during progress and hides it 700 ms after the page finishes.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.base.WebViewBaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.WebViewCustomClient;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;
import com.youzan.androidsdk.YouzanSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCancelActivity extends WebViewBaseActivity {
    /**
     * Starts as the scan_help_title string and is replaced by a non-empty web_title extra.
     */
    String title;
    /**
     * Set in readArguments and extended in place by loadAccountCancel; isTrustedPage compares
     * pages against its current value.
     */
    String url;
    /**
     * Gates the signed load and both special links; false when the extra is absent.
     */
    private boolean accountCancel;

    @BindView(R.id.fl_account_cancel)
    FrameLayout flAccountCancel;
    @BindView(R.id.av_loading_indicator_view)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    
    
    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_cancel;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        title = this.getResources().getString(R.string.scan_help_title);
        String arTitle = arguments.getString("web_title");
        if (!StringUtils.isEmpty(arTitle)) {
            title = arTitle;
        }
        // Fallback page, used when web_url is absent or empty.
        url = "https://static.portal.example/global/user/demo/mobile/config/ar_about.html";
        String arUrl = arguments.getString("web_url");
        if (!StringUtils.isEmpty(arUrl)) {
            url=arUrl;
        }
        accountCancel = arguments.getBoolean("isAccountCancel", false);
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }


    @Override
    protected void initView() {
        super.initView();
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = this.getWindow();
            // Let the window draw the system bar background
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Clearing right after adding leaves FLAG_TRANSLUCENT_STATUS off.
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        this.initBaseWebView();
        // Pages always come from the network, never from the web view's cache.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (DeviceUtils.isAtLeastLollipop()) {
            // Lets an https page load http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new AccountCancelWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The same container and web view are handed to onDestroyWebViewX5 in onDestroy.
        flAccountCancel.addView(webView);
    }

    @Override
    protected void initData() {
        // The signed load needs login, a non-null url and accountCancel all at once; otherwise the
        // plain url loads with the extra headers.
        if (AppConfig.isLogin && url != null && accountCancel) {
            loadAccountCancel();
        } else {
            webView.loadUrl(this.url, DeviceInfo.getExtraHeaders(this.webView.getUrl()));
        }
    }

    /**
     * Fetches an app token, signs the user fields, appends the query to url and loads it. onError
     * is empty, so no page loads if the token cannot be obtained.
     */
    public void loadAccountCancel() {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String authToken) {
                HashMap<String, String> mHeadParamsuser = CommonUtils.getCommonParams();
                try {
                    String sid = mHeadParamsuser.get("sid");
                    String UID = mHeadParamsuser.get("uid");
                    String mobile = AccountCancelActivity.this.readApp.getAccountInfo().getMobile();
                    String deviceID = mHeadParamsuser.get("deviceID");
                    String source = mHeadParamsuser.get("source");
                    String tenant = mHeadParamsuser.get("tenant");
                    String version = mHeadParamsuser.get("version");
                    String appVersion = mHeadParamsuser.get("appVersion");
                    String resVersion = mHeadParamsuser.get("resVersion");
                    String nonce = mHeadParamsuser.get("nonce");
                    String timeStamp = mHeadParamsuser.get("timeStamp");
                    // This fixed value goes into both the signature and the query.
                    String utype = "0";

                    // Same field order as the query's server signature: tenant, nonce, timeStamp,
                    // version, appVersion, resVersion, uid, utype, mobile, deviceID, source.
                    String str = "" + tenant + nonce + timeStamp + version + appVersion + resVersion + UID + utype + mobile + deviceID + source;
                    String sign = RequestSigner.sign(StringUtils.getSignKey(authToken, "/appAccountCancel"), str);

                    // The themeColor's first character is dropped, e.g. "#D32F2F" gives "D32F2F".
                    // Because url itself grows, each call appends another query.
                    url += "appAccountCancel?themeColor="
                            + themeData.themeColor.substring(1, themeData.themeColor.length())
                            + "&themeGray=" + themeData.themeGray
                            + "&sid=" + sid
                            + "&uid=" + UID
                            + "&utype=" + utype
                            + "&phone=" + mobile
                            + "&deviceID=" + deviceID
                            + "&resVersion=" + resVersion
                            + "&source=" + source
                            + "&sign=" + sign;
                    // Built here instead of from DeviceInfo.getExtraHeaders so that authtoken and
                    // the signed nonce and timeStamp go with the request.
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    headParams.put("Content-Type", "application/x-www-form-urlencoded");
                    headParams.put("tenant", mHeadParamsuser.get("tenant"));
                    headParams.put("nonce", nonce);
                    headParams.put("timeStamp", timeStamp);
                    headParams.put("version", mHeadParamsuser.get("version"));
                    headParams.put("appVersion", mHeadParamsuser.get("appVersion"));
                    headParams.put("resVersion", resVersion);
                    headParams.put("authtoken", authToken);
                    headParams.put("User-Agent", mHeadParamsuser.get("UserAgent"));
                    AccountCancelActivity.this.webView.loadUrl(AccountCancelActivity.this.url, headParams);
                } catch (GeneralSecurityException e) {
                    // If signing fails, the page is not loaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the base class tears down the activity.
        onDestroyWebViewX5(flAccountCancel, webView);
        super.onDestroy();
    }

    private boolean isTrustedPage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hide the loading indicator shortly after the page has fully loaded
            if (newProgress == 100) {
                // Each progress event of 100 starts a new Timer.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread, so the view change is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avLoadingIndicatorView.setVisibility(View.GONE);
                            }
                        });

                    }
                }, 700);
            } else {
                // Any progress below 100 shows the indicator again in dialogColor.
                avLoadingIndicatorView.setIndicatorColor(dialogColor);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the page and its timers along with the activity.
        webView.onResume();
        webView.resumeTimers();
    }

    private class AccountCancelWebViewClient extends WebViewCustomClient {
        private AccountCancelWebViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext(),AccountCancelActivity.this);
        }

        /**
         * Left empty; the chrome client hides the indicator when progress reaches 100.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            avLoadingIndicatorView.setIndicatorColor(dialogColor);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        /**
         * Always returns true, so the web view never navigates on its own. http and https links
         * are loaded again here with the extra headers. Other links act only when they contain one
         * of the two special names (matched ignoring case), the user is logged in and
         * accountCancel is set; anything else is ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-shouldOverrideUrlLoading-url-" + url);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                AccountCancelActivity.this.webView.loadUrl(url, DeviceInfo.getExtraHeaders(AccountCancelActivity.this.webView.getUrl()));
            } else if (url.toLowerCase().contains("getaccounttokensign") && AppConfig.isLogin && accountCancel) {
                try {
                    String decode = URLDecoder.decode(url, "UTF-8");
                    String[] decodeArray = decode.split("//\\?");
                    String params = "";
                    if (decodeArray.length > 1) {
                        params = decodeArray[1];
                    }
                    // Asks StringUtils.getUrlParam for the "str" parameter of the query part.
                    params = StringUtils.getUrlParam(params, "str");
                    String finalUrlParams = params;
                    // A fresh token is fetched for each request.
                    RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String authToken) {
                            // The page shown when the token arrives is checked, not the page that
                            // sent the link.
                            if (!isTrustedPage(webView.getUrl())) {
                                return;
                            }
                            try {
                                // The raw authToken is the key here, unlike the getSignKey keys
                                // used elsewhere.
                                String sign = RequestSigner.sign(authToken, finalUrlParams);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("sign", sign);
                                jsonObject.put("token", authToken);
                                String data =jsonObject.toString();
                                // The JSON with sign and token is passed as a single-quoted string
                                // to the page's getAccountTokenSign function.
                                String loadUrl = "javascript: getAccountTokenSign" + "('" + data + "')";
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + ",getAccountTokenSign");
                                webView.loadUrl(loadUrl, DeviceInfo.getExtraHeaders(webView.getUrl()));
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (url.toLowerCase().contains("logoutaccount") && AppConfig.isLogin && accountCancel) {
                // Logs out in order: clears login data, posts the selection and "LoginOut" events,
                // logs out of YouzanSDK if allowed, then closes the screen.
                ReaderApplication.getInstace().LoginOutClearCacheData(AccountCancelActivity.this);
                EventBus.getDefault().post(new EventMessages.SelectedEvent(true));
                EventBus.getDefault().post(new EventMessages.TextHolderEvent("LoginOut"));
                // OthersSDK is checked for null before its switch is read, and the privacy
                // agreement is checked first.
                if (readApp.isAgreePrivacy && readApp.configBean.OverallSetting.OthersSDK != null
                        && readApp.configBean.OverallSetting.OthersSDK.youzan_sdk_init_switch ) {
                    YouzanSDK.userLogout(AccountCancelActivity.this.mContext);
                }
                AccountCancelActivity.this.onBackPressed();

            }
            return true;
        }
    }
}
