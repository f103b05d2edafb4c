/*
 * Shows the web page whose address arrives in the INTENT_LINK_URL extra, with a themed title bar,
 * a back button and a share button. onCreate sets the page and share links, initViews binds the
 * bar, and initWebView adds the JavaScript bridge and settings, starts loading, then adds touch
 * handling and link interceptors. A touch listener records whether the finger moved sideways, and
 * one interceptor reads that flag; another catches vote links. When a page finishes, injected
 * script sends document.title back through JsBridge, which sets the bar text and the title used
 * for sharing.
 */
package com.raltetix.news.qinghairb.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.util.FileChooser;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.raltetix.news.qinghairb.weiget.webview.UrlInterceptor;
import com.raltetix.news.qinghairb.weiget.webview.WebInterceptBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 *
 * @Description: 加载指定链接的网页
 */
public class DefaultWeb extends BaseWebActivity {

    private FrameLayout titleBar;
    private FileChooser mediaChooser;
    private ImageButton backButton, shareButton;
    private TextView titleText;
    private String linkUrl;
    /**
     * Request code for the call permission, checked in onRequestPermissionsResult.
     */
    public final static int REQUEST_PERMISSION_CALLPHONE = 0x7B;

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.digital_newspaper_detail);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // shareApi must be set here, because onActivityResult and onDestroy call it without a null
        // check.
        shareApi = UMShareAPI.get(this);
        linkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        // originalUrl is the link that every share sends.
        this.originalUrl = linkUrl;
        initViews();
        initWebView();
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        webView = (DefineWebView) findViewById(R.id.webview_newspaper);
        backButton = (ImageButton) findViewById(R.id.back_newspaper);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        shareButton = (ImageButton) findViewById(R.id.share_newspaper);
        shareButton.setOnClickListener(shareClickListener);
    }

    /**
     * 弹出分享的对话框
     */
    public void showDialog() {
        // Builds the helper from the current title fields; the share listener fills empty ones
        // before calling this.
        showShareDialog(new ShareHelper(this, shareTitle, pageTitle, originalUrl, shareDescription, 0, "0"));
    }

    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        // The name java_web must match the window.java_web call injected in onPageFinished.
        webView.addJavascriptInterface(new JsBridge(), "java_web");
        webView.initSettings(this, "partnerapp Newsapp ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        // Loading starts here, before the touch listener and interceptors below are set.
        webView.loadUrl(linkUrl);
        // A one-element array lets the anonymous listener keep the press position across events.
        final int[] downX = {0};
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent ev) {
                int curX;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX[0] = (int) ev.getX();
                        int screenWidth = ScreenUtil.getScreenWidth(DefaultWeb.this);
                        int SCROLL_RIGHT_SPACE = 200;
                        // 靠近屏幕左右边缘时交给父控件处理滑动
                        if (downX[0] < SCROLL_RIGHT_SPACE || (screenWidth - downX[0]) < SCROLL_RIGHT_SPACE) {
                            webView.requestDisallowInterceptTouchEvent(true);
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            webView.requestDisallowInterceptTouchEvent(false);
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // Each new press clears touchMoved, so a tap after a drag is not blocked.
                        touchMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curX = (int) ev.getX();
                        int SCROLL_DISTANCE = 20;
                        // Only the x distance counts: a move of 20 pixels or more from the press
                        // point sets touchMoved, and 15 pixels does not.
                        if (Math.abs(curX - downX[0]) < SCROLL_DISTANCE) {
                            touchMoved = false;
                        } else {
                            touchMoved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        curX = (int) ev.getX();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Returns false, so the web view still receives every touch event.
                return false;
            }
        });
        webView.setDefaultWebViewClient(true);
        webView.setDefaultWebChromeClient(true);
        webView.setWebInterceptBean(new WebInterceptBean("", new UrlInterceptor() {
            @Override public boolean intercept(WebView webView, String  url) {
                // Reads touchMoved from the listener above, returning true for links reached
                // during a sideways drag.
                if (touchMoved) {
                    return true;
                }
                return false;
            }
        }));
        webView.setWebInterceptBean(new WebInterceptBean("", new UrlInterceptor() {
            @Override public boolean intercept(WebView webView, String url) {
                // Vote links always return true; setVoteConfig runs only when isLogin reports a
                // logged-in user.
                if (url.startsWith("http://vote/")) {
                    if (isLogin()) {
                        setVoteConfig();
                    }
                    return true;
                }
                return false;
            }
        }));
        webView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {
            @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override public void onPageFinished(WebView webView, String url) {
                // Sends the finished page's title to JsBridge.showTitle.
                webView.loadUrl("javascript:window.java_web.showTitle(document.title);");
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
        if (webView != null) {
            // Stops any load still in progress once the screen is no longer visible.
            webView.stopLoading();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.clearView();
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
        shareApi.release();
    }

    private String acceptType;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        // Every result also goes to the share library, and to mediaChooser when one exists.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (mediaChooser != null) {
            mediaChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera permission; a grant starts recording or capture according
        // to acceptType.
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (acceptType.equals("video/*")) {
                    mediaChooser.recordVideo();
                } else {
                    mediaChooser.takePhoto();
                }
            } else {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            // An empty grantResults, as when the request is cancelled, counts as denied and shows
            // the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许权限，有调用拨号功能
                callPhone();
            } else {
                ToastUtil.makeText(this, R.string.permission_call_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 监听分享按钮
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // linkUrl is parsed only to get its host as a fallback title.
            URL myUrl = null;
            try {
                myUrl = new URL(linkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // A null or empty pageTitle, meaning JsBridge has not reported one, becomes the link's
            // host; an empty shareTitle becomes the full link.
            if (pageTitle == null || pageTitle.length() == 0) {
                pageTitle = myUrl.getHost();
            }
            if (shareTitle == null || shareTitle.length() == 0) {
                shareTitle = linkUrl;
            }
            // share_newspaper opens the chooser dialog; each platform id builds a new ShareHelper
            // from the same fields and calls its own share method.
            int id = v.getId();
            if (id == R.id.share_newspaper) {
                showDialog();
            } else if (id == R.id.hdingding) {
                ShareHelper shareHelper =
                    new ShareHelper(DefaultWeb.this, shareTitle, pageTitle, originalUrl, shareDescription, 0, "0");
                shareHelper.shareToDingTalk();

            } else if (id == R.id.hsina_weibo) {
                ShareHelper shareHelper =
                    new ShareHelper(DefaultWeb.this, shareTitle, pageTitle, originalUrl, shareDescription, 0, "0");
                shareHelper.shareToSina();

            } else if (id == R.id.hqq_haoyou) {
                ShareHelper shareHelper =
                    new ShareHelper(DefaultWeb.this, shareTitle, pageTitle, originalUrl, shareDescription, 0, "0");
                shareHelper.shareToQQ();

            } else if (id == R.id.hkongjian_qq) {
                ShareHelper shareHelper =
                    new ShareHelper(DefaultWeb.this, shareTitle, pageTitle, originalUrl, shareDescription, 0, "0");
                shareHelper.shareToQzone();

            } else if (id == R.id.hweixin_click) {
                ShareHelper shareHelper =
                    new ShareHelper(DefaultWeb.this, shareTitle, pageTitle, originalUrl, shareDescription, 0, "0");
                shareHelper.shareToWeChat();

            } else if (id == R.id.hweixin_penyou) {
                ShareHelper shareHelper =
                    new ShareHelper(DefaultWeb.this, shareTitle, pageTitle, originalUrl, shareDescription, 0, "0");
                shareHelper.shareToWeChatMoments();

            } else if (id == R.id.shut_quit) {
            }
        }
    };
    private ArrayList<String> mark = new ArrayList<>();
    private long tsTemp = 0;
    // 用于分享标题和内容描述
    private String shareTitle = "";
    private String shareDescription = "";
    /**
     * Assigned in onCreate and released in onDestroy.
     */
    private UMShareAPI shareApi = null;
    private String originalUrl;
    private String pageTitle;
    /**
     * Shared between the touch listener, which writes it, and the first interceptor, which reads
     * it.
     */
    private boolean touchMoved;

    public final class JsBridge {
        /**
         * Both the title text and pageTitle are set inside the posted Runnable, so pageTitle is
         * only written on the main thread, where the share listener reads it.
         */
        @JavascriptInterface public void showTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    titleText.setText(title);
                    pageTitle = title;
                }
            });
        }
    }
}
