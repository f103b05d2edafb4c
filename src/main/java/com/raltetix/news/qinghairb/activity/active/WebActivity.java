/*
 * Shows an article page in a custom web view and adds a title bar with back, share and collect
 * buttons. onCreate reads the intent extras, binds the views, and loads the page with the user's
 * id and token as request headers. If a session exists, it then asks the server whether the
 * article is already collected. The `collected` flag and the button tint change only inside the
 * three collection request callbacks, which all run on the main thread. Sign-up links and one
 * fixed page address are intercepted and open other activities instead. The share dialog's rows
 * send clicks back through onClick to shareTo, which passes the article fields to ShareHelper.
 */
package com.raltetix.news.qinghairb.activity.active;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.activity.web.ListCommentActivity;
import com.raltetix.news.qinghairb.activity.web.WebServiceActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.util.DeviceUtil;
import com.raltetix.news.qinghairb.bean.news.CollectResult;
import com.raltetix.news.qinghairb.requestnet.ApiClient;
import com.raltetix.news.qinghairb.requestnet.RequestSubscriber;
import com.raltetix.news.qinghairb.requestnet.ResultCallback;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.raltetix.news.qinghairb.weiget.webview.UrlInterceptor;
import com.raltetix.news.qinghairb.weiget.webview.WebInterceptBean;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebActivity extends BaseWebActivity implements View.OnClickListener {


    private final static String TAG = "WebActivity";

    private String address;
    private String url;
    private String activityName;
    private String activityDescription;
    private String imageUrl;
    private String articleUrl;
    private int articleId;
    /**
     * Read from the base class's settings under "IsTemp" with a default of 0. Its only reader is
     * startSignUp, where it picks the branch.
     */
    private int isTemp;
    /**
     * Sampled once in onCreate before the page is loaded and never refreshed. If the device was
     * offline at launch, the page stays unloaded even after the network returns.
     */
    private boolean netAvailable;

    private EditText editText;

    private IWXAPI wxApi;

    private Tencent tencent;

    private QQShare qqShare = null;

    private ImageView shareButton;

    private ImageView backButton;
    private ImageView collectionButton;

    private Dialog shareDialog;

    /**
     * Mirrors the server's answer and is written only by the request callbacks. It starts false,
     * so a tap before checkCollection answers, or with no session, posts a new collection instead
     * of a delete.
     */
    private boolean collected;
    private FrameLayout titleBg;

    /**
     * The order matters here. loadWebView needs `url` from loadIntentData and `webView` from
     * initViews. checkCollection needs `articleId` and `collectionButton`. The setters at the end
     * give the web view the article metadata and the same type value 12 that the collection
     * requests and ShareHelper use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT); //设置窗口透明式样
        setContentView(R.layout.baseweb);
        initStatueBarColor(R.id.top_view, "#ffffff", true, 0.2f);
        // `settings` is inherited from BaseWebActivity. A missing key yields 0, which selects the
        // direct sign-up branch.
        isTemp = settings.getInt("IsTemp", 0);
        netAvailable = NetworkUtils.isNetworkAvailable(this);
        loadIntentData();
        initViews();
        loadWebView();
        // The collection check runs only when the session id is non-null and non-empty. Without a
        // session the button keeps its untinted look.
        if (UserSession.getInstance().getSessionId() != null && UserSession.getInstance().getSessionId().length() > 0) {
            checkCollection();
        }
        webView.setArticalDescription(activityDescription);
        webView.setArticalUrl(articleUrl);
        webView.setArticalImageurl(imageUrl);
        webView.setId(articleId);
        webView.setTypeValue(12);
        webView.setArticalName(activityName);
        webView.setArticalDescription(activityDescription);
    }

    /**
     * The description is copied from the name and `articleUrl` from "Url", so both can be null if
     * the extras are absent. A missing "Id" becomes -1, and that value then travels as "-1" into
     * requests, shares and the intents started from here.
     */
    private void loadIntentData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        address = getIntent().getStringExtra("address");
        activityName = getIntent().getStringExtra("ActivityName");
        activityDescription = activityName;
        imageUrl = getIntent().getStringExtra("Imageurl");
        url = getIntent().getStringExtra("Url");
        articleUrl = url;
        articleId = getIntent().getIntExtra("Id", -1);
    }

    /**
     * Assigns the inherited `webView` field, which loadWebView and the back handling depend on.
     * This activity is the listener for all three buttons, and onClick separates them by view id.
     */
    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(ContextCompat.getColor(WebActivity.this,R.color.color_ffffff));
        shareButton = (ImageView) findViewById(R.id.baoming_share);
        backButton = (ImageView) findViewById(R.id.baoming_back);
        webView = (DefineWebView) findViewById(R.id.addbase_web);
        collectionButton = (ImageView) findViewById(R.id.button_collection);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
    }

    /**
     * Creates a new SDK instance and a new Dialog on every share tap, replacing the `shareDialog`
     * field. Every row's listener is this activity, so row taps arrive in onClick and then reach
     * shareTo.
     */
    private void showShareDialog() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        qqShare = new QQShare(this, tencent.getQQToken());
        View shareView = getLayoutInflater().inflate(
                R.layout.fenxiang, null);
        shareDialog = new Dialog(WebActivity.this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(shareView, new Gallery.LayoutParams(
                Gallery.LayoutParams.FILL_PARENT,
                Gallery.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // The width and height changes only take effect because these attributes are passed back
        // through onWindowAttributesChanged below.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // The rows are looked up on the dialog's own view tree, not the activity's. Their ids only
        // exist inside the inflated share layout.
        ImageView shut = (ImageView) shareDialog.findViewById(R.id.shut_quit);
        RelativeLayout wxClick = (RelativeLayout) shareDialog
                .findViewById(R.id.hweixin_click);
        RelativeLayout wxFriend = (RelativeLayout) shareDialog
                .findViewById(R.id.hweixin_penyou);
        RelativeLayout qqHaoY = (RelativeLayout) shareDialog
                .findViewById(R.id.hqq_haoyou);
        RelativeLayout qqKongJian = (RelativeLayout) shareDialog
                .findViewById(R.id.hkongjian_qq);
        RelativeLayout sinaWeibo = (RelativeLayout) shareDialog
                .findViewById(R.id.hsina_weibo);
        RelativeLayout hDIngDing = (RelativeLayout) shareDialog.findViewById(R.id.hdingding);
        shut.setOnClickListener(this);
        wxClick.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        qqHaoY.setOnClickListener(this);
        qqKongJian.setOnClickListener(this);
        sinaWeibo.setOnClickListener(this);
        hDIngDing.setOnClickListener(this);
    }

    /**
     * initSettings receives a single space-separated feature string. The headers go only with this
     * first loadUrl call. Because `String.valueOf` is applied to the session id, a missing session
     * is sent as the text "null" under UserToken.
     */
    @SuppressLint("JavascriptInterface")
    private void loadWebView() {
        // 用这个addJavascriptInterface 添加js代码
        webView.initSettings(this, "qianchen Aheading VideoCanFullScreen SetPageShare");

        Map<String, String> mapHead = new HashMap<String, String>();
        mapHead.put("UserIdx", String.valueOf(UserSession.getInstance().getUserId()));
        mapHead.put("UserToken", String.valueOf(UserSession.getInstance().getSessionId()));
        mapHead.put("user-agent", "qianchen");
        //加载需要显示的网页
        if (netAvailable) {
            webView.loadUrl(url, mapHead);
        } else {
            ToastUtil.makeText(WebActivity.this, R.string.bad_net).show();
        }
        webView.setDefaultWebViewClient(true);


        // Returning true consumes the URL so the web view does not navigate. Both matched cases
        // return true even when isLogin() is false, so the current page stays in place either way.
        webView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptor() {
            @Override
            public boolean intercept(WebView view, String url) {
                // The match is a case-insensitive substring test. For example,
                // ".../Activity/SignActivityUp?id=3" lowercases to contain
                // "activity/signactivityup" and is routed to SignUpWebActivity. The sign-up screen
                // receives the intercepted URL plus this article's fields under its own key names.
                if (url.toLowerCase().contains("activity/signactivityup")) {
                    if (isLogin()) {
                        Intent intent = new Intent(WebActivity.this, SignUpWebActivity.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        intent.putExtra("ActivitName",activityName);
                        intent.putExtra("ActivityDescription",activityDescription);
                        intent.putExtra("ImageUrl",imageUrl);
                        intent.putExtra("Fine_Url",articleUrl);
                        intent.putExtra("ActionId",articleId);
                        startActivity(intent);
                    }
                    return true;
                }
                // This is an exact string comparison. The same address with a query string or
                // without the trailing slash falls through and loads normally.
                if (url.equals("http://www.portal.example/")) {
                    if (isLogin()) {
                        Intent intent = new Intent(WebActivity.this, ListCommentActivity.class);
                        intent.putExtra("Id", articleId);
                        intent.putExtra("TypeValue_key", "12");
                        startActivity(intent);
                    }
                    return true;
                }
                // Any other URL is left to the web view's default handling.
                return false;
            }
        }));

    }


    /**
     * One handler serves both the title-bar buttons and the share-dialog rows. The dialog ids can
     * only arrive after showShareDialog has set their listeners, so `shareDialog` is non-null
     * whenever those cases run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps back through web history first and finishes the activity only on the first
            // page, the same rule as onKeyDown.
            case R.id.baoming_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.baoming_share:
                showShareDialog();
                break;
            case R.id.button_collection:
                toggleCollection();
                break;
            case R.id.shut_quit:
                shareDialog.dismiss();
                break;
            case R.id.hweixin_click:
                shareTo("wx");
                break;
            case R.id.hweixin_penyou:
                shareTo("wxcircle");
                break;
            case R.id.hqq_haoyou:
                shareTo("qq");
                break;
            case R.id.hkongjian_qq:
                shareTo("qzone");
                break;
            case R.id.hsina_weibo:
                shareTo("Sina");
                break;
            case R.id.bao_ming:
                startSignUp();
                break;
            case R.id.hdingding:
                shareTo("DingDing");
                break;
            default:
                break;
        }

    }

    /**
     * Proceeds only when isLogin() is true. When `isTemp` is 0, the vote id, token, group id and
     * user name are appended as-is into the query string. That URL opens in WebServiceActivity
     * under the R.string.baom title; any other `isTemp` value opens a LoginDialog instead.
     */
    private void startSignUp() {
        if (isLogin()) {
            if (isTemp == 0) {
                // 报名直接跳转
                Intent intent1 = new Intent(this, WebServiceActivity.class);
                String url = "https://voteapi.example/Activity/SignActivityPost" + "?VoteTypeId=" + articleId + "&Token="
                        + UserSession.getInstance().getSessionId() + "&NewsPaperGroupId=" + "8905" + "&UserName="
                        + UserSession.getInstance().getUserName();
                intent1.putExtra("title", getString(R.string.baom));
                intent1.putExtra("INTENT_LINK_URL", url);
                startActivity(intent1);
            } else {
                new LoginDialog(this, this, null);
            }
        }
    }

    // 点击分享
    private void shareTo(String flag_nation) {
        // Dismissed first so the dialog is already gone when the share SDK screen opens. shareTo
        // is only reached from dialog rows, so `shareDialog` is set.
        shareDialog.dismiss();
        // A new helper is built per tap from the current fields, with 12 and the article id as a
        // string, matching the collection requests. Unknown flags do nothing, though the dialog is
        // still closed.
        ShareHelper shareHelper = new ShareHelper(this, activityDescription, activityName, articleUrl,
                imageUrl, 12, String.valueOf(articleId));
        switch (flag_nation) {
            case "wx":
                shareHelper.shareToWeChat();
                break;
            case "wxcircle":
                shareHelper.shareToWeChatMoments();
                break;
            case "qq":
                shareHelper.shareToQQ();
                break;
            case "qzone":
                shareHelper.shareToQzone();
                break;
            case "Sina":
                shareHelper.shareToSina();
                break;
            case "DingDing":
                shareHelper.shareToDingTalk();
                break;
            default:
                break;
        }
    }


    /**
     * Fills the view with a shape that has 7 px rounded corners in `themeColor`. Color.parseColor
     * throws IllegalArgumentException if `themeColor` is not a parseable color string.
     */
    public void setShape(View view) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(7);
        shape.setColor(Color.parseColor(themeColor));
        view.setBackgroundDrawable(shape);
    }


    /**
     * Chooses delete or post from the local `collected` flag rather than a fresh server query.
     * When isLogin() is false, no request is sent.
     */
    protected void toggleCollection() {
        if (isLogin()) {
            if (collected) {
                cancelCollection();
            } else {
                collectArticle();
            }
        }
    }

    /**
     * 收藏新闻
     */
    private void collectArticle() {

        // The same five parameters are sent by collectArticle, checkCollection and
        // cancelCollection. Only the endpoint differs between the three.
        Map<String, Object> finalHttpParams = new HashMap<>();

        finalHttpParams.put("Token", UserSession.getInstance().getSessionId());
        finalHttpParams.put("TypeValue", 12);
        finalHttpParams.put("TypeIndex", String.valueOf(articleId));
        finalHttpParams.put("UserIdx", String.valueOf(UserSession.getInstance().getUserId()));
        finalHttpParams.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        // The request runs on the io scheduler, and results return on the main thread. That is why
        // the callbacks can change `collectionButton` directly.
        ApiClient.getInstance(this).getApiService()
                .postCollection("https://cmsweb.example/api/Article/PostCollection", finalHttpParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(CollectResult result) {
                        // The server message is shown whatever the outcome. A false result also
                        // clears the flag and tint, so the button follows the server's answer.
                        ToastUtil.makeText(WebActivity.this, result.getMessage()).show();
                        if (result.getResult()) {
                            collected = true;
                            collectionButton.setColorFilter(Color.parseColor(themeColor));
                        } else {
                            collected = false;
                            collectionButton.clearColorFilter();
                        }
                    }

                    // A failure leaves `collected` and the tint unchanged, and no message is
                    // shown.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));


    }


    // 判断文章是否被收藏过
    private void checkCollection() {

        Map<String, Object> finalHttpParams = new HashMap<>();
        finalHttpParams.put("Token", UserSession.getInstance().getSessionId());
        finalHttpParams.put("TypeValue", 12);
        finalHttpParams.put("TypeIndex", String.valueOf(articleId));
        finalHttpParams.put("UserIdx", String.valueOf(UserSession.getInstance().getUserId()));
        finalHttpParams.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        ApiClient.getInstance(this).getApiService()
                .isCollection("https://cmsweb.example/api/Article/IsCollection", finalHttpParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(CollectResult result) {
                        // A null result changes nothing, so the state stays as it was before the
                        // check.
                        if (result != null) {
                            if (result.getResult()) {
                                collected = true;
                                collectionButton.setColorFilter(Color.parseColor(themeColor));
                            } else {
                                collected = false;
                                collectionButton.clearColorFilter();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));


    }



    // 取消收藏
    private void cancelCollection() {

        Map<String, Object> finalHttpParams = new HashMap<>();
        finalHttpParams.put("Token", UserSession.getInstance().getSessionId());
        finalHttpParams.put("TypeValue", 12);
        finalHttpParams.put("TypeIndex", String.valueOf(articleId));
        finalHttpParams.put("UserIdx", String.valueOf(UserSession.getInstance().getUserId()));
        finalHttpParams.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        // The delete reuses the postCollection service method and differs only by the
        // DeleteCollection endpoint.
        ApiClient.getInstance(this).getApiService()
                .postCollection("https://cmsweb.example/api/Article/DeleteCollection", finalHttpParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(CollectResult result) {
                        // Only a true result changes state. On false, `collected` stays true, so
                        // the next tap tries the delete again.
                        if (result.getResult()) {
                            ToastUtil.makeText(WebActivity.this, result.getMessage()).show();
                            collected = false;
                            collectionButton.clearColorFilter();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));

    }



    /**
     * Every result is first passed to UMShareAPI so the share SDK can finish its callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A 101/6 pair calls setVoteConfig from the base class.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        // A 0/6 pair repeats onCreate's session-gated collection check, which resets the flag and
        // tint from the server.
        if (requestCode == 0 && resultCode == 6) {
            if (UserSession.getInstance().getSessionId() != null && UserSession.getInstance().getSessionId().length() > 0) {
                checkCollection();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back button. Returning true
        // stops the activity from finishing while web history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
