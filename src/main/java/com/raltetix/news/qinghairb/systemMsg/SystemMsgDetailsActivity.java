/*
 * Shows a single system message. readArguments takes the serialized bean, initData asks
 * SysMsgPresenter for the full message by id and type, and getMsgDetails fills in the title, the
 * time and the HTML body in a WebView. When the screen is opened with clearItemUnRead set, the
 * message is also reported as read once its details arrive. Links in the body never load inside
 * the WebView: app-scheme links go to an ACTION_VIEW intent and all other links open an in-app web
 * page. The error layout appears when no bean was passed or when the returned bean has an empty
 * id.
 */
package com.raltetix.news.qinghairb.systemMsg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.bean.MsgListBean;
import com.raltetix.news.qinghairb.activites.view.MsgDetailView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.systemMsg.list.SysMsgPresenter;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.util.UrlUtils;
import com.raltetix.news.qinghairb.widget.MyWebView2;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;

import java.util.ArrayList;

public class SystemMsgDetailsActivity extends BaseActivity implements MsgDetailView {

    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.system_left_icon)
    ImageView system_left_icon;
    @BindView(R.id.title)
    TypefaceTextViewInCircle title;
    @BindView(R.id.time)
    TypefaceTextViewInCircle time;
    @BindView(R.id.webview)
    MyWebView2 webview;
    @BindView(R.id.reload_iv)
    ImageView viewErrorIv;
    @BindView(R.id.reload_tv)
    TypefaceTextView viewErrorTv;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;

    private MsgListBean msgBean;
    private String titleText;
    private String userId;
    private SysMsgPresenter detailPresenter;
    /**
     * Comes from the "clearItemUnRead" extra and defaults to false.
     */
    private boolean markReadOnOpen;

    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // titleText keeps a message title only when it contains either of the two keywords;
        // otherwise it is empty. It stays null when no bean was passed.
        if (arguments != null) {
            msgBean = (MsgListBean) arguments.getSerializable("bean");
            markReadOnOpen = arguments.getBoolean("clearItemUnRead", false);
            if (msgBean != null) {
                if (!StringUtils.isBlank(msgBean.getTitle())
                        && (msgBean.getTitle().contains("稿酬") ||
                        msgBean.getTitle().contains("投稿"))) {
                    titleText = msgBean.getTitle();
                } else {
                    titleText = "";
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_msg_list_item_details_layout;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initView() {
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        initStatusBar();
        int themeGray = themeData.themeGray;
        // A themeGray value of 1 applies the gray filter to the error image and the left icon.
        if (themeGray == 1) {
            ThemeUtils.applyGray(viewErrorIv);
            ThemeUtils.applyGray(system_left_icon);
        }
        // The toolbar title is hidden; the message title is shown in its own view by
        // getMsgDetails.
        getToolbarTitle().setVisibility(View.INVISIBLE);

        // initData calls this presenter without a null check, so it relies on this method having
        // run first.
        detailPresenter = new SysMsgPresenter(mContext, this);
    }

    @Override
    public void getMsgDetails(MsgListBean bean) {
        if (bean == null) {
            return;
        }
        msgBean = bean;
        if (!StringUtils.isEmpty(msgBean.getId())) {
            // The read report is fire-and-forget: success is only logged and errors are ignored.
            if (markReadOnOpen) {
                detailPresenter.readMsg(msgBean.getId(), msgBean.getMsgType(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        Logger.d(TAG, "系统消息详情，清理当前这个未读消息：" + msg);
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
            layoutError.setVisibility(View.GONE);
            title.setText(msgBean.getTitle());
            time.setText(msgBean.getTime());
            loadContent(msgBean.getContent());
        } else {
            layoutError.setVisibility(View.VISIBLE);
            // In dark mode the error layout gets a light gray background instead of white.
            layoutError.setBackgroundColor(readApp.isDarkMode ? Color.parseColor("#e3e3e3") : Color.WHITE);
        }
    }

    private void loadContent(String msgContent) {
        String userAgent = webview.getSettings().getUserAgentString();
        // Forced dark rendering is available only from API 29, so older devices skip it.
        if (readApp.isDarkMode && DeviceUtils.isAtLeastQ()) {
            webview.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
        }
        webview.getSettings().setUserAgentString(userAgent + " xkyApp");
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Cached resources are used whenever they exist, even if they are stale; the network is
        // used only on a cache miss.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Empty URLs and URLs without an app scheme go to the in-app web page. App-scheme
                // URLs go to an external intent. Returning true in every case means the WebView
                // itself never navigates away from the message.
                if (StringUtils.isEmpty(url)|| !UrlUtils.isAppScheme(UrlUtils.getScheme(url))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", "");
                    bundle.putBoolean("isShowShare", false);
                    ArticleJumper.openWebPage(mContext, bundle);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the scheme, the tap is only logged.
                        Logger.d(TAG, "no activity for url: " + url);
                    }
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // The body is an HTML string rather than a URL, decoded as UTF-8, with no history URL.
        webview.loadDataWithBaseURL("", msgContent, "text/html", "utf-8", null);
    }

    @Override
    protected void initData() {
        if (getAccountInfo() != null) {
            userId = getAccountInfo().getUid() + "";
        }
        if (msgBean != null) {
            detailPresenter.getMsgDetail(msgBean.getId(), msgBean.getMsgType());
        } else {
            layoutError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {
    }

    @Override
    public void onNetDisConnect() {
    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    public void showCloseApp() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailPresenter != null) {
            detailPresenter.cancelRequests();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getUnReadIdList(ArrayList<String> ids) {

    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public void showError(String msg) {

    }

    @OnClick(R.id.layout_error)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_error:
                break;
            default:
                break;
        }
    }
}
