/*
 * Opens the URL passed in the intent in a DefineWebView under a themed title bar, with buttons for
 * going back, forward, reloading and closing. onCreate resets the isPay flag in settings, reads
 * title and link from the intent, and loads the link only if the network was available at start.
 * The flag is checked again in onResume: if it was set while the page was away, the web view steps
 * back one page, reloads and clears the flag. onPause asks the page to pause media through a
 * JavaScript call before pausing the web view.
 */
package com.raltetix.news.qinghairb.activity.web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.listener.ClickListener;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;

public class WebServiceActivity extends BaseWebActivity {
    private static final String TAG = "WebServiceActivity";
    private String articalUrl;
    /**
     * 文章地址
     */
    private String linkUrl;

    private RelativeLayout loadingLayout;
    private Button closeButton, reloadButton, backButton, forwardButton, extraButton;
    private int historyDepth;
    private boolean paid;
    private String pendingUrl;
    private String pageTitle;
    private boolean networkAvailable;
    private static final int NO_VALUE = 0x0000;
    private long startTime = 0L;
    private int statusCode;
    private TextView titleView;
    /**
     * title bar container
     */
    private FrameLayout titleBar;
    private String shareText;
    private String sourceName;
    private int tempFlag;

    /**
     * @Description 设置界面布局
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_service_layout);

        SharedPreferences.Editor editor = settings.edit();
        // Clearing the flag first means paid is always false here, so only a value written after
        // this screen opened triggers the handling in onResume. commit writes it synchronously
        // before the read below.
        editor.putBoolean("isPay", false);
        editor.commit();
        paid = settings.getBoolean("isPay", false);

        titleView = (TextView) findViewById(R.id.web_showtextview);
        titleView.setText(getIntent().getStringExtra("title"));
        linkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        articalUrl = linkUrl;
        pageTitle = getIntent().getStringExtra("title");
        tempFlag = settings.getInt("IsTemp", NO_VALUE);
        LogUtil.d(TAG, linkUrl + ">>>>>????MMM");

        initStatueBarColor(R.id.top_view, themeColor,false);

        // Sampled once here; setupWebView uses it to decide whether to load the link at all.
        networkAvailable = NetworkUtils.isNetworkAvailable(this);

        initViews();

        setupWebView();

        webView.setArticalUrl(articalUrl);
        webView.setArticalName(pageTitle);

    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        // loading层
        loadingLayout = (RelativeLayout) findViewById(R.id.ly1);
        loadingLayout.setVisibility(View.GONE);
        // 绑定视图
        webView = (DefineWebView) findViewById(R.id.web_service);
        // The buttons are wired by behavior, not by id name: web_return closes, web_back reloads,
        // web_reflash goes back and web_march goes forward.
        closeButton = (Button) findViewById(R.id.web_return);
        reloadButton = (Button) findViewById(R.id.web_back);
        backButton = (Button) findViewById(R.id.web_reflash);
        forwardButton = (Button) findViewById(R.id.web_march);
    }

    @Override
    protected void checkLogin() {
        // Runs the inherited login check and ignores its boolean result.
        isLogin();
    }

    /**
     * @Description 设置WebView
     */
    private void setupWebView() {
        closeButton.setOnClickListener(closeListener);

        reloadButton.setOnClickListener(reloadListener);

        backButton.setOnClickListener(backListener);

        forwardButton.setOnClickListener(forwardListener);

        // 添加Js接口，方便JS调用
        webView.initSettings(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        webView.setDefaultWebViewClient(true);

        // check网络状态
        if (networkAvailable) {
            // Without a network, only a toast is shown and no URL is loaded at this point.
            webView.loadUrl(linkUrl);
        } else {
            // 无可用网络显示
            ToastUtil.makeText(this, R.string.bad_net).show();

        }
        LogUtil.d(TAG, linkUrl + ">loadUrl>mLinkUrl");
    }

    ClickListener forwardListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            webView.goForward();
            forwardButton.setBackgroundResource(R.mipmap.you);
            // After navigating, the icon is picked from historyDepth: 1 or more shows youy,
            // otherwise it stays you.
            if (historyDepth >= 1) {
                forwardButton.setBackgroundResource(R.mipmap.youy);
            }

        }
    };

    ClickListener backListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {

            webView.goBack();
            if (historyDepth == 0) {
                backButton.setBackgroundResource(R.mipmap.zuo);
            } else {
                backButton.setBackgroundResource(R.mipmap.zuoz);
            }

        }
    };
    ClickListener closeListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            // Walks back through web history first. The activity closes only once no earlier page
            // is left, and the web view is paused before finishing.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.onPause();
                finish();
            }
        }
    };

    ClickListener reloadListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            webView.reload();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // After the base class teardown, this clears form data and content, detaches child views
        // and hides the view.
        webView.clearFormData();
        webView.clearView();
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {

        super.onResume();
        webView.onResume();
        paid = settings.getBoolean("isPay", false);
        // A set flag makes the view step back one page and reload it. The flag is then cleared so
        // the next resume does not repeat this.
        if (paid) {
            if (webView.canGoBack()) {
                webView.goBack();
                webView.reload();
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isPay", false);
            editor.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls a MediaPause function defined by the loaded page, so its media stops before the
        // web view itself is paused.
        webView.loadUrl("javascript:MediaPause()");
        webView.onPause();
    }
}
