/*
 * Displays one Article's URL in a DefineWebView under a themed title bar, sending the user id and
 * session as request headers. onCreate runs in a fixed order: views are found first, intent extras
 * then fill article, and article is read by the listener setup and the web view setup. After every
 * finished page, a listener stops media through JavaScript and refreshes vote settings. It also
 * pulls a TypeValue out of the URL for the comment screen, hands .mp4 and .apk links to other
 * apps, and applies the user's font scale once. The web view follows the activity's resume, pause
 * and destroy.
 */
package com.raltetix.news.qinghairb.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.activity.web.ListCommentActivity;
import com.raltetix.news.qinghairb.util.FileChooser;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.bean.news.Article;
import com.raltetix.news.qinghairb.weiget.listener.ClickListener;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.raltetix.news.qinghairb.weiget.webview.WebInterceptListener;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class AdtailWebView extends BaseWebActivity {
    protected static final String TAG = "WebNewsActivity";
    private ReaderApplication application;
    private long columnId;
    private String columnName;
    private Article article;
    private ImageView backImage;
    private FrameLayout rootView;
    private DefineWebView webView;
    private String extraString;
    private boolean menuVisible;
    private int moduleId;
    private String url;
    private String mediaType;
    private String imgSrc;
    private String title;
    private String description;
    private FileChooser mediaHelper;
    private boolean netAvailable;
    private FrameLayout titleBar;
    private String typeValue;
    /**
     * Stays true until the first onPageFinished applies the font zoom, so later page loads in the
     * same screen keep whatever zoom the page then has.
     */
    private boolean fontZoomPending = true;
    /**
     * Set from the session font string: "1.2" gives 1, "0.8" gives 3, anything else gives 2.
     */
    private int fontSizeIndex = 2;
    private long elapsed = 0L;
    /**
     * Matched in onRequestPermissionsResult next to request code 0, which is the camera case.
     */
    private static final int PERMISSION_REQUEST_CALL = 123;

    @Override
    public void onBackPressed() {
        // Finishes at once instead of calling super, so the back key never steps back through the
        // web view's own history.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before readIntentExtras, which calls webView.setArticle.
        // readIntentExtras must run before initListeners and initWebView, which both dereference
        // article. The network check is done once here, so regaining a connection later does not
        // trigger a load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adtail_web);
        application = (ReaderApplication) getApplication();
        initStatueBarColor(R.id.title_bg, themeColor, false);
        netAvailable = NetworkUtils.isNetworkAvailable(this);
        initViews();
        readIntentExtras();
        initListeners();
        initWebView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        return super.dispatchTouchEvent(event);
    }


    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        // The space-separated feature string is handed to DefineWebView.initSettings unchanged.
        webView.initSettings(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        HashMap<String, String> extraHeaders = new HashMap<>();
        // These headers go only with this first loadUrl call for the article's URL.
        extraHeaders.put("UserIdx", String.valueOf(UserSession.getInstance().getUserId()));
        extraHeaders.put("UserToken", String.valueOf(UserSession.getInstance().getSessionId()));
        extraHeaders.put("user-agent", "qianchen");
        // When offline nothing is loaded and only a toast appears, but the client and intercept
        // listeners below are still installed.
        if (netAvailable) {
            webView.loadUrl(article.getUrl(),extraHeaders);
        }else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
        webView.setDefaultWebViewClient(true);
        webView.setWebInterceptEventListener(new WebInterceptListener() {
            @Override
            public void onOpenComment() {
                super.onOpenComment();
                openComments();
            }
        });
        webView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load every followed link itself instead of
                // routing it elsewhere.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called after every finished page, including pages reached by following links.
                webView.loadUrl("javascript:stopAllMediaplay()");
                setVoteConfig();
                try {
                    // Example: a decoded URL
                    // "...?TypeValue=12&MediaType=1&ImgSrc=a&Title=b&Description=c" has its first
                    // '=' before "12" and its first '&' right after, so typeValue becomes "12". If
                    // '&' comes before '=', substring throws and the catch below absorbs it,
                    // leaving typeValue unchanged.
                    String u = URLDecoder.decode(url, "UTF-8");
                    if (u.contains("TypeValue") && u.contains("MediaType") && u.contains("ImgSrc") && u.contains("Title") && u.contains("Description")) {

                        int positionStart = u.indexOf("=");
                        int positionEnd = u.indexOf("&");

                        typeValue = u.substring(positionStart + 1, positionEnd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checks the raw, undecoded URL case-sensitively, so only all-lower or all-upper
                // extensions match.
                if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                } else if (url.endsWith(".apk") || url.endsWith(".APK")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if (article.getType() == 5 || url.indexOf("#IsLogin") != -1) {
                    try {
                        String decodeurl = URLDecoder.decode(url, "UTF-8");
                        if (decodeurl.contains("MediaType")) {
                            String mediaType = decodeurl.substring(decodeurl.indexOf("&") + 1, decodeurl.length());
                            int typeEnd = mediaType.indexOf("&");
                            int type = Integer.parseInt(mediaType.substring(mediaType.indexOf("=") + 1, typeEnd == -1 ? mediaType.length() : typeEnd));
                            if (type == 5) {
                                setVoteConfig();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (fontZoomPending) {
                    fontZoomPending = false;
                    String fontSize = UserSession.getInstance().getmFont();
                    if ("1.2".equals(fontSize)) {
                        fontSizeIndex = 1;
                    } else if ("0.8".equals(fontSize)) {
                        fontSizeIndex = 3;
                    } else {
                        fontSizeIndex = 2;
                    }
                    // The session string is spliced raw into the script; a null value becomes the
                    // text "null" in the call.
                    webView.loadUrl("javascript:fontZoom( " + fontSize + ")");
                }
            }
        });
    }

    private void readIntentExtras() {
        // Any exception while reading extras is swallowed. The caller must still supply a
        // serializable Article under "NEWS_DATA_LIST", because the lines after this block read it
        // unconditionally.
        try {
            columnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
            moduleId = getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
            article = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            columnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0L);
            menuVisible = getIntent().getBooleanExtra("MENU_VISIBLE", false);
        } catch (Exception e) {
        }
        url = article.getUrl();
        title = article.getTitle();
        imgSrc = article.getImgSrc();
        description = article.getDescription();
        // Gives the web view the article before initWebView configures and loads it.
        webView.setArticle(article);
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backImage = (ImageView) findViewById(R.id.cbsho_mylog);
        rootView = (FrameLayout) getWindow().findViewById(android.R.id.content);
        webView = (DefineWebView) findViewById(R.id.addbase_web);
    }

    private void initListeners() {
        // The id goes through its string form to an int. An id outside int range makes parseInt
        // throw here and stops onCreate.
        application.PinLunID = Integer.parseInt(String.valueOf(article.getId()));
        backImage.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    private void openComments() {
        // A user who is not logged in gets nothing from this method. typeValue stays null until a
        // finished page carried all five keys.
        if (isLogin()) {
            Intent intent = new Intent(this, ListCommentActivity.class);
            intent.putExtra("Id", Integer.parseInt(String.valueOf(article.getId())));
            intent.putExtra("TypeValue_key", typeValue);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result code 6 refreshes the vote settings. Every result is still
        // forwarded to mediaHelper when one is set.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        if (mediaHelper != null) {
            mediaHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Assumes grantResults has at least one entry. mediaType decides between recording
                // video and taking a photo.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mediaType.equals("video/*")) {
                        mediaHelper.recordVideo();
                    } else {
                        mediaHelper.takePhoto();
                    }
                } else {
                    ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
                }
                break;
            }
            case PERMISSION_REQUEST_CALL: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    ToastUtil.makeText(this, R.string.permission_call_unusable).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

}
