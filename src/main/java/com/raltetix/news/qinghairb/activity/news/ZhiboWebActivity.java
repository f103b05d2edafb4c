package com.raltetix.news.qinghairb.activity.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.activity.other.AlbumActivity;
import com.raltetix.news.qinghairb.activity.other.Video;
import com.raltetix.news.qinghairb.activity.web.DefaultWeb;
import com.raltetix.news.qinghairb.activity.web.WlwzWebActivity;
import com.raltetix.news.qinghairb.util.FileChooser;
import com.raltetix.news.qinghairb.util.DeviceUtil;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.bean.news.Article;
import com.raltetix.news.qinghairb.bean.news.CollectResult;
import com.raltetix.news.qinghairb.bean.news.NewsCommentResult;
import com.raltetix.news.qinghairb.requestnet.ApiClient;
import com.raltetix.news.qinghairb.requestnet.RequestSubscriber;
import com.raltetix.news.qinghairb.requestnet.ResultCallback;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.dialog.CommentDialog;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Most state is filled in stages: intent data in initViews, the server article in fetchArticle on
 * every resume, and share overrides from page links. Methods that read currentArticle assume
 * fetchArticle has already succeeded or failed.
 */
public class ZhiboWebActivity extends BaseWebActivity {

    /**
     * Time in milliseconds of the last video launch. It debounces mediaPlayer links so that taps
     * within two seconds of each other open only one player.
     */
    private long lastClickTime = 0;
    private ImageView backView;
    private ImageView shareView;
    private ImageView collectView;
    private ImageView commentView;              //评论按钮
    private Dialog dia;
    /**
     * Image URLs gathered from loadimages links and passed to the album screen. Each loadimages
     * link appends to the list, and nothing in this class clears it.
     */
    private ArrayList<String> albumImages = new ArrayList<>();
    /**
     * Starts empty rather than null, so the contains("?") checks in prepareArticle and loadWebPage
     * work even when the intent carries no article.
     */
    private String url = "";
    private Article article;
    /**
     * The article URL with its query string removed, so it never includes the Token parameter. The
     * share buttons use it as the shared link.
     */
    private String baseUrl;
    private String commentText;                 //评论内容
    /**
     * Holds 1 when the article is collected and 0 when it is not. It starts from the server's
     * getIsCollected value and is flipped by the collect and cancel requests.
     */
    private int collectState;                   //判断是否被收藏
    /**
     * Server copy of the article. fetchArticle sets it, and if that request fails before any
     * success it falls back to the intent article.
     */
    private Article currentArticle;
    private String columnName;                  //频道名称
    private Long columnId;
    private String sessionId;
    /**
     * Seeded from the intent article and overwritten by setpageshare links. Only the openpageshare
     * link reads these four share fields. The dialog share buttons read currentArticle instead.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareImageUrl;
    private String shareUrl;
    private UMShareAPI shareApi = null;         //友盟第三方账号授权
    private boolean networkAvailable;
    /**
     * Remembered from the last chooser request so the permission callback knows whether to record
     * video or take a photo.
     */
    private String acceptType;
    /**
     * Replaced on each chooser request; onActivityResult forwards results to whichever instance is
     * current.
     */
    private FileChooser fileChooser;
    private ChooserChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.zhibo_detail_layout);

        // The same instance receives activity results in onActivityResult and is released in
        // onDestroy.
        shareApi = UMShareAPI.get(this);
        initStatueBarColor(R.id.top_view, themeColor, true, 0.20f);
        sessionId = UserSession.getInstance().getSessionId();
        // Network state is checked once here; loadWebPage relies on this snapshot and does not
        // recheck or retry.
        networkAvailable = NetworkUtils.isNetworkAvailable(this);
        // Order matters: initViews reads the intent and sets url and baseUrl, and only then does
        // loadWebPage append the token and load.
        initViews();
        loadWebPage();
    }

    private void initViews() {
        columnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
        article = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
        // Defaults to 0 when the extra is missing.
        columnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
        LogUtil.i("WebViewFragment", "zhibowebactivity--column_getId=" + columnId);
        backView = (ImageView) findViewById(R.id.back_zhibo);
        backView.setOnClickListener(clickListener);
        shareView = (ImageView) findViewById(R.id.share_zhibo);
        shareView.setOnClickListener(clickListener);
        webView = (DefineWebView) findViewById(R.id.webview_zhibo);
        commentView = (ImageView) findViewById(R.id.comment_zhibo);
        commentView.setOnClickListener(clickListener);
        collectView = (ImageView) findViewById(R.id.collect_zhibo);
        collectView.setOnClickListener(clickListener);

        // Runs after webView is looked up, because prepareArticle calls setArticalUrl and
        // setArticle on it.
        prepareArticle();
    }

    /**
     * Derives url from the intent article, seeds the share fields, and strips the query to get
     * baseUrl. With no article, url stays "" and baseUrl becomes "".
     */
    private void prepareArticle() {
        if (article != null) {
            url = article.getUrl();
            shareUrl = baseUrl;
            webView.setArticalUrl(shareUrl);
            shareTitle = article.getTitle();
            shareImageUrl = article.getImgSrc();
            shareDescription = article.getDescription();
            webView.setArticle(article);
        }
        // Cuts at the first '?'; for example "a/b?x=1" gives baseUrl "a/b". A URL without '?' is
        // used whole.
        if (url.contains("?")) {
            int index = url.indexOf("?");
            baseUrl = url.substring(0, index);
        } else {
            baseUrl = url;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        webView.initSettings(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        webView.requestFocus();
        // Chooses the separator by whether a query already exists, so "a/b?x=1" becomes
        // "a/b?x=1&Token=<session>" and "a/b" becomes "a/b?Token=<session>". baseUrl was computed
        // before this step, so it never carries the token.
        if (url.contains("?")) {
            url += "&Token=" + UserSession.getInstance().getSessionId();
        } else {
            url += "?Token=" + UserSession.getInstance().getSessionId();
        }
        // When offline at creation time, only a toast is shown and the page is never loaded by
        // this activity.
        if (networkAvailable) {
            webView.loadUrl(url);
        } else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
        // The default clients are set on the custom web view after loadUrl has been issued.
        webView.setDefaultWebViewClient(true);
        webView.setDefaultWebChromeClient(true);
    }

    //得到手机sdk 版本号
    public static int getPhoneAndroidSDK() {
        // Build.VERSION.SDK is a string; if it fails to parse, the method returns 0.
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Bridges page file inputs to FileChooser; both the old single-URI callback and the newer
     * multi-URI callback end in chooseFileWithType.
     */
    public class ChooserChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            chooseFileWithType(uploadMsg, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            //此函数由web调用,文件接收回调函数，可接收多个路径
            //此函数由H5 input 标签上触发。
            chooseFileWithType(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
            // Returning true tells the web view that the app owns filePathCallback and will
            // complete it. Only the first accept type is used.
            return true;
        }

        public void chooseFile(ValueCallback<Uri> uploadMsg) {
            chooseFileWithType(uploadMsg, null, "");
        }

        public void chooseFileWithType(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> valueCallback, String acceptType) {
            // 显示选择框到界面上
            ZhiboWebActivity.this.acceptType = acceptType;
            if (acceptType.equals("video/*")) {
                fileChooser = new FileChooser(ZhiboWebActivity.this, true);
            } else {
                fileChooser = new FileChooser(ZhiboWebActivity.this, false);
            }
            fileChooser.openChooser(uploadMsg, valueCallback);
        }
    }

    /**
     * Routes links from the page by prefix. The order of the checks decides which branch wins. For
     * example, an http URL containing isfullscreen=true opens WlwzWebActivity rather than
     * DefaultWeb.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        private String loadImagesPrefix = "aheading://loadimages/";
        private String showImagePrefix = "aheading://ShowImage/";

        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's stopAllMediaplay script after every page load, then reapplies the
            // vote configuration.
            webView.loadUrl("javascript:stopAllMediaplay()");
            setVoteConfig();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("aheading://mediaPlayer/")) {
                String prefix = "aheading://mediaPlayer/";
                String vedioString = url.substring(new String(prefix).length());
                // A tap within 2000 ms of the last launch is ignored but still consumed by the
                // return true below, so the web view never loads the custom URL.
                if ((System.currentTimeMillis() - lastClickTime) > 2 * 1000) {
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(ZhiboWebActivity.this, Video.class);
                    intent.putExtra("video_url", vedioString);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                return true;
            }
            if (url.toLowerCase().startsWith(loadImagesPrefix)) {
                url = url.substring(loadImagesPrefix.length(), url.length());
                String imgs[] = url.split(",");
                for (int i = 0; i < imgs.length; i++) {
                    albumImages.add(imgs[i]);
                }
            } else if (url.startsWith(showImagePrefix)) {
                url = url.substring(showImagePrefix.length(), url.length());
                // The text after the ShowImage prefix must be a decimal index into albumImages.
                // This test is case-sensitive, unlike loadimages.
                int currentimgindex = Integer.parseInt(url);
                Intent intent = new Intent(ZhiboWebActivity.this, AlbumActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", currentimgindex);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumImages);
                startActivity(intent);
            } else if (url.contains("aheading://NeedBindUid")) {
                new LoginDialog(ZhiboWebActivity.this, ZhiboWebActivity.this, null);
                return true;
            } else if (url.startsWith("http://vote/")) {
                // Applies the vote configuration only for a logged-in user. Either way the link is
                // consumed by the final return true.
                if (isLogin()) {
                    setVoteConfig();
                }
            } else if (url.startsWith("aheading://StartUp/DLD")) {
                Intent intent = new Intent(ZhiboWebActivity.this, DefaultWeb.class);
                intent.putExtra("INTENT_LINK_URL", "http://appstore.partner.example/appdownload/zjclue?mobileType=1&appType=3");
                startActivity(intent);
                // Tries to open an app through a custom scheme after starting the download page.
                // Any exception, such as no activity handling the scheme, is swallowed so the
                // download page stays open.
                try {
                    Intent intent2 = new Intent();
                    intent2.setData(Uri.parse("tianque://linkage"));
                    startActivity(intent2);
                } catch (Exception e) {
                }
            } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                // Stays empty when the link has no '?', and each getUrlParam lookup then runs on
                // an empty query. Only text after the first '?' is parsed.
                String query = "";
                if (url.contains("?")) {
                    query = url.substring(url.indexOf("?") + 1, url.length());
                }
                LogUtil.d("setpageshare", query);
                shareTitle = DeviceUtil.getUrlParam(query, "Title");
                shareDescription = DeviceUtil.getUrlParam(query, "Description");
                shareImageUrl = DeviceUtil.getUrlParam(query, "ImageUrl");
                shareUrl = DeviceUtil.getUrlParam(query, "HttpUrl");
                LogUtil.d("setpageshare", shareTitle + "----" + shareDescription + "----" + shareImageUrl + "----" + shareUrl);
            } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {
                // Reads currentArticle, so it expects fetchArticle to have already succeeded or
                // fallen back. The share fields come from the intent article or the latest
                // setpageshare link.
                DeviceUtil.openPageShare(ZhiboWebActivity.this, url, shareDescription, shareTitle, shareUrl, shareImageUrl, currentArticle.getTypeValue(), String.valueOf(currentArticle.getId()));
            } else if (url.contains("isfullscreen=true")) {
                Intent intent = new Intent(ZhiboWebActivity.this, WlwzWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("WLWZ_URL", url);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Non-http schemes that matched no branch above are consumed and dropped.
                if (!url.startsWith("http")) {
                    return true;
                }
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                int result = hitTestResult.getType();
                // A known hit type means the user tapped something, so the link opens in a
                // separate DefaultWeb screen. UNKNOWN_TYPE, as with script or redirect navigation,
                // returns false so the web view loads the URL in place.
                if (hitTestResult != null && result != WebView.HitTestResult.UNKNOWN_TYPE) {
                    Intent intent = new Intent(ZhiboWebActivity.this, DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                } else {
                    return false;
                }
            }
            // Every handled branch ends here, so the web view never tries to load these custom
            // URLs itself.
            return true;
        }
    };

    /**
     * Public entry point that collects only for a logged-in user; unlike the collect button, it
     * never cancels.
     */
    public void collection() {
        boolean isLogin = isLogin();
        if (isLogin) {
            collectArticle();
        }
    }

    /**
     * Takes TypeValue from currentArticle and TypeIndex from the intent article, so currentArticle
     * must already be set.
     */
    private void collectArticle() {
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", currentArticle.getTypeValue());
        map.put("TypeIndex", article.getId());
        map.put("UserIdx", UserSession.getInstance().getUserId());
        map.put("Token", UserSession.getInstance().getSessionId());
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this).getApiService().postCollection("https://cms.news.example/api/Article/PostCollection", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {

                    @Override
                    public void onSuccess(CollectResult result) {
                        if (result != null) {
                            // Only a true result marks the article collected and tints the icon
                            // with the theme colour. Any non-empty server message is shown either
                            // way.
                            if (result.getResult()) {
                                collectState = 1;
                                collectView.setColorFilter(Color.parseColor(themeColor));
                            }
                            if (result.getMessage() != null && result.getMessage().length() > 0) {
                                ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isCacheAvailable) throws Exception {
                        ToastUtil.makeText(ZhiboWebActivity.this, R.string.collection_failure).show();
                    }
                }));
    }

    /**
     * Builds a new share dialog on every call and stores it in dia so the click listener can
     * dismiss it.
     */
    public void showDialog() {
        LayoutInflater mInflater = getLayoutInflater();
        View layout = mInflater.inflate(R.layout.fenxiang, null);
        dia = new Dialog(ZhiboWebActivity.this, R.style.transparentFrameWindowStyle);
        dia.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dia.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Setting y to the display height pushes the full-width dialog down to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dia.onWindowAttributesChanged(wl);

        // 设置点击外围解散
        dia.setCanceledOnTouchOutside(true);
        dia.show();
        ImageView close = (ImageView) dia.findViewById(R.id.shut_quit);
        // The close button and every share target use the activity-wide clickListener, which
        // dispatches on view id.
        close.setOnClickListener(clickListener);
        RelativeLayout weix = (RelativeLayout) dia.findViewById(R.id.hweixin_click);
        weix.setOnClickListener(clickListener);
        RelativeLayout pengypyou = (RelativeLayout) dia.findViewById(R.id.hweixin_penyou);
        pengypyou.setOnClickListener(clickListener);
        RelativeLayout weibo = (RelativeLayout) dia.findViewById(R.id.hqq_haoyou);
        weibo.setOnClickListener(clickListener);
        RelativeLayout kongjian = (RelativeLayout) dia.findViewById(R.id.hkongjian_qq);
        kongjian.setOnClickListener(clickListener);
        RelativeLayout sina_weibo = (RelativeLayout) dia.findViewById(R.id.hsina_weibo);
        sina_weibo.setOnClickListener(clickListener);
        RelativeLayout ding = (RelativeLayout) dia.findViewById(R.id.hdingding);
        ding.setOnClickListener(clickListener);
    }

    public void showPop(View v) {

        CommentDialog dialog = new CommentDialog.Builder(this).setTitle(R.string.comment)
                .setCommentListener(new CommentDialog.CommentListener() {
                    @Override
                    public void onComment(String commentContent) {
                        boolean isLogin = isLogin();
                        commentText = commentContent;
                        if (isLogin) {
                            if (!TextUtils.isEmpty(commentText)) {
                                postComment();
                            } else {
                                ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                            }
                        }
                    }
                }).create(this);
        dialog.show();
    }

    /**
     * Reads article and currentArticle, so both must be set. The article id is sent as both idx
     * and ArticleId, and TypeValue is sent as a string.
     */
    private void postComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("idx", article.getId());
        map.put("Title", "");
        map.put("Detail", commentText);
        // The user id is narrowed to int before it is sent.
        map.put("U_Id", (int)UserSession.getInstance().getUserId());
        map.put("Token", UserSession.getInstance().getSessionId());
        map.put("Nid", "8905");
        map.put("ArticleId", article.getId());
        map.put("FlowIdx", 0);
        map.put("FloorIdx", 0);
        map.put("TypeValue", ""+currentArticle.getTypeValue());

        ApiClient.getInstance(this).getApiService().postComment("https://cms.news.example/api/Article/Comment", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<NewsCommentResult>() {
            @Override
            public void onSuccess(NewsCommentResult result) {
                if (result != null) {
                    // The result is compared as the string "true", unlike CollectResult, which
                    // returns a boolean.
                    if ("true".equals(result.getResult())) {
                        // A positive integral shows the points toast with its icon and amount;
                        // otherwise the server message is shown.
                        if (result.getIntegral() > 0) {
                            ToastUtil.makeText(ZhiboWebActivity.this, R.mipmap.icon_toast_fbpl,
                                    getString(R.string.post_comment), result.getIntegral()).show();
                        } else {
                            ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                        }
                    } else {
                        ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                    }
                } else {
                    ToastUtil.makeText(ZhiboWebActivity.this, R.string.err_service).show();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isCacheAvailable) throws Exception {
                ToastUtil.makeText(ZhiboWebActivity.this, R.string.err_service).show();
            }
        }));
    }

    /**
     * One listener serves the toolbar buttons, the share dialog views and the send-comment view,
     * dispatching on view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_zhibo:
                    // Back first walks the web view's own history and finishes the activity only
                    // when no history is left.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    break;
                case R.id.collect_zhibo:
                    if (isLogin()) {
                        // Works as a toggle based on collectState from the last server reply: 1
                        // sends a cancel request, anything else sends a collect request.
                        if (collectState == 1) {
                            cancelCollection(currentArticle);
                        } else {
                            collectArticle();
                        }
                    }
                    break;
                case R.id.shut_quit:
                    dia.dismiss();
                    break;
                case R.id.share_zhibo:
                    showDialog();
                    break;
                case R.id.hweixin_click:
                    // Each share target first dismisses the dialog, then builds a ShareHelper from
                    // currentArticle with baseUrl, so the shared link never carries the token.
                    dia.dismiss();
                    //分享微信
                    ShareHelper sharehelper = new ShareHelper(ZhiboWebActivity.this, currentArticle.getDescription(), currentArticle.getTitle(),
                            baseUrl, currentArticle.getImgSrc(), currentArticle.getTypeValue(), String.valueOf(currentArticle.getId()));
                    sharehelper.shareToWeChat();
                    break;
                case R.id.hweixin_penyou:
                    dia.dismiss();
                    //分享朋友圈
                    ShareHelper shapePyq = new ShareHelper(ZhiboWebActivity.this, currentArticle.getDescription(), currentArticle.getTitle(),
                            baseUrl, currentArticle.getImgSrc(), currentArticle.getTypeValue(), String.valueOf(currentArticle.getId()));
                    shapePyq.shareToWeChatMoments();
                    break;
                case R.id.hqq_haoyou:
                    dia.dismiss();
                    //分享qq好友
                    ShareHelper shareQq = new ShareHelper(ZhiboWebActivity.this, currentArticle.getDescription(), currentArticle.getTitle(),
                            baseUrl, currentArticle.getImgSrc(), currentArticle.getTypeValue(), String.valueOf(currentArticle.getId()));
                    shareQq.shareToQQ();
                    break;
                case R.id.hkongjian_qq:
                    dia.dismiss();
                    //分享qq空间
                    ShareHelper shareQqzone = new ShareHelper(ZhiboWebActivity.this, currentArticle.getDescription(), currentArticle.getTitle(),
                            baseUrl, currentArticle.getImgSrc(), currentArticle.getTypeValue(), String.valueOf(currentArticle.getId()));
                    shareQqzone.shareToQzone();
                    break;
                case R.id.hsina_weibo:
                    dia.dismiss();
                    //分享微博
                    ShareHelper shareSina = new ShareHelper(ZhiboWebActivity.this, currentArticle.getDescription(), currentArticle.getTitle(),
                            baseUrl, currentArticle.getImgSrc(), currentArticle.getTypeValue(), String.valueOf(currentArticle.getId()));
                    shareSina.shareToSina();
                    break;
                case R.id.hdingding:
                    dia.dismiss();
                    //分享钉钉
                    ShareHelper dingSina = new ShareHelper(ZhiboWebActivity.this, currentArticle.getDescription(), currentArticle.getTitle(),
                            baseUrl, currentArticle.getImgSrc(), currentArticle.getTypeValue(), String.valueOf(currentArticle.getId()));
                    dingSina.shareToDingTalk();
                    break;
                case R.id.comment_zhibo:
                    //评论
                    if (isLogin()) {
                        View viewMain = findViewById(R.id.zhibo_parent);
                        showPop(viewMain);
                    }
                    break;
                case R.id.videosend_comments:
                    // Posts the last stored commentText without opening the dialog; empty text
                    // shows a toast instead.
                    if (!TextUtils.isEmpty(commentText)) {
                        postComment();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Fetching on every resume refreshes currentArticle and the collect icon, for example
        // after returning from another screen.
        fetchArticle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is cleared and destroyed before the share API is released.
        webView.clearFormData();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        shareApi.release();
    }

    /**
     * Fetches the article by the intent article's id, cast to int, so the intent article must be
     * non-null.
     */
    private void fetchArticle() {
        Map<String, Object> map = new HashMap<>();
        map.put("NewsPaperGroupIdx", "8905");
        map.put("Token", UserSession.getInstance().getSessionId() + "");
        map.put("Id", (int)article.getId());
        ApiClient.getInstance(this).getApiService().getArticle("https://cms.news.example/api/Article/GetArticle/", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<Article>() {
            @Override
            public void onSuccess(Article result) {
                if (result != null) {
                    webView.setArticle(result);
                    currentArticle = result;
                    // Values other than 0 or 1 leave the icon tint as it was.
                    collectState = result.getIsCollected();
                    if (collectState == 1) {
                        collectView.setColorFilter(Color.parseColor(themeColor));
                    }
                    if (collectState == 0) {
                        collectView.clearColorFilter();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isCacheAvailable) throws Exception {
                // Falls back to the intent article only when no earlier fetch has succeeded; a
                // server copy that is already loaded is kept.
                if (currentArticle == null) {
                    currentArticle = article;
                }
            }
        }));
    }

    /**
     * The parameter shadows the article field; the type and id both come from the article passed
     * in, which the collect button passes as currentArticle.
     */
    private void cancelCollection(Article article){
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", article.getTypeValue());
        map.put("TypeIndex", article.getId());
        map.put("UserIdx", UserSession.getInstance().getUserId());
        map.put("Token", UserSession.getInstance().getSessionId());
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this).getApiService().postCollection("https://cms.news.example/api/Article/DeleteCollection",map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult result) {
                if (result != null) {
                    // Only a true result clears the collected state and the tint. On failure the
                    // request is silent, and the state and icon are left unchanged.
                    if (result.getResult()) {
                        collectState = 0;
                        collectView.clearColorFilter();
                        ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                    } else {
                        ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isCacheAvailable) throws Exception {
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with result code 6 reapplies the vote configuration. Every result is
        // also forwarded to the share API and, if one exists, to the current file chooser.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (fileChooser != null) fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled here as the chooser's camera request. Any other code goes to
        // the superclass.
        if (requestCode == 0) {
            // 权限请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the accept type from the most recent chooser request to decide between
                // recording video and taking a photo.
                if (acceptType.equals("video/*")) {
                    fileChooser.recordVideo();
                } else {
                    fileChooser.takePhoto();
                }
            } else {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
