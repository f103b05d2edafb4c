/*
 * Shows the about-us page from the configured server inside an X5 WebView inherited from
 * WebViewBaseActivity, which this screen inserts into flAboutUs. initView configures the WebView
 * and attaches two clients. initData then builds the page URL with the theme colour and grey flag
 * as query parameters and loads it. PageLoadClient shows the loading indicator when a page starts
 * and keeps every followed link inside the same WebView. ProgressChromeClient injects the grey or
 * dark-mode scripts at full progress and hides the indicator 0.7 seconds later.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.WebViewBaseActivity;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.WebViewCustomClient;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

public class AboutActivity extends WebViewBaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_about_us)
    FrameLayout flAboutUs;
    @BindView(R.id.avLoadingIndicatorView)
     AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.blank_view)
    View blank_view;

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.member_about_us);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    /**
     * Left empty, so this event has no effect here; rightMoveEvent below finishes the activity.
     */
    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        super.initView();

        if (DeviceUtils.isAtLeastLollipop()) {
            //透明状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setupToolbar();

        //不使用缓存
        webView.getSettings().setCacheMode(2);

        if (DeviceUtils.isAtLeastLollipop()) {
            //始终允许混合内容
            webView.getSettings().setMixedContentMode(0);
        }

        webView.setWebViewClient(new PageLoadClient());

        webView.setWebChromeClient(new ProgressChromeClient());

        flAboutUs.addView(webView);


        // Only dark mode touches blank_view; otherwise its visibility comes from the layout.
        if (readApp.isDarkMode) {
            blank_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        String strPriUrl = ServerConfig.getInstance().getBaseUrl() + "/aboutus.html";

        String themeColor = themeData.themeColor;

        // substring(1) drops the first character of the theme colour, so themeColor must be at
        // least one character long; e.g. a theme colour of "#FF0000" gives themeColor=FF0000.
        String url = strPriUrl + "?themeColor=" +
                themeColor.substring(1, themeColor.length()) + "&themeGray=" + themeData.themeGray;

        webView.loadUrl(url, DeviceInfo.getExtraHeaders(webView.getUrl()));
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while flAboutUs and webView are still set.
        onDestroyWebViewX5(flAboutUs, webView);
        super.onDestroy();
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppTheme;
    }


    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }


    @Override
    protected int getTransitionMode() {
        return 0;
    }


    /**
     * 自定义WebChromeClient
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress callbacks can arrive after the activity starts finishing, so they stop here
            // before touching views or the context.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (mContext == null) {
                return;
            }

            // At 100 the grey or dark-mode script runs against the loaded document, then the
            // indicator is hidden after a delay; any lower value shows it again in dialogColor.
            if (progress == 100) {

                if (themeData.themeGray == 1) {
                    js2JavaDocumentOneKeyGray(view);
                }

                if (readApp.isDarkMode) {
                    js2JavaDocumentDarkMode(view);
                }


                Timer timer = new Timer();
                // TimerTask runs on the Timer's own background thread, so hiding the indicator is
                // posted back with runOnUiThread; the 700 ms delay keeps the animation up briefly
                // after the page completes.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                avLoadingIndicatorView.setVisibility(View.GONE);

                            }
                        });


                    }
                }, 700);//延迟0.7秒隐藏加载动画


            } else {
                avLoadingIndicatorView.setIndicatorColor(dialogColor);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 自定义WebViewClient
     * 用于截取URL操作
     */
    private class PageLoadClient extends WebViewCustomClient {

        private PageLoadClient() {
            super(ReaderApplication.getInstace().getApplicationContext(), AboutActivity.this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            avLoadingIndicatorView.setIndicatorColor(dialogColor);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        /**
         * Empty override, so the superclass onPageFinished does not run; hiding the indicator is
         * left to ProgressChromeClient.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.d(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);

            // Every URL the page navigates to is loaded in this same WebView with the extra
            // headers. Returning true stops the WebView from handling the navigation itself.
            webView.loadUrl(url, DeviceInfo.getExtraHeaders(webView.getUrl()));

            return true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }
}
