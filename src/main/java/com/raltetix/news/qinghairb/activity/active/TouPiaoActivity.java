package com.raltetix.news.qinghairb.activity.active;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.util.DeviceUtil;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.bean.news.CollectResult;
import com.raltetix.news.qinghairb.requestnet.ApiClient;
import com.raltetix.news.qinghairb.requestnet.RequestSubscriber;
import com.raltetix.news.qinghairb.requestnet.ResultCallback;
import com.raltetix.news.qinghairb.weiget.listener.ClickListener;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.raltetix.news.qinghairb.weiget.webview.WebInterceptBean;
import com.raltetix.news.qinghairb.weiget.webview.UrlInterceptor;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

//投票详情界面
public class TouPiaoActivity extends BaseWebActivity {
    /**
     * Read from the "IsTemp" preference at creation, defaulting to 0.
     */
    private int tempFlag;
    private SharedPreferences prefs;
    private boolean networkAvailable;
    /**
     * shareTitle and shareUrl are filled in initViews as copies of activityName and linkUrl.
     */
    private String shareTitle, linkUrl, shareUrl, imageUrl, pageTitle;
    private FrameLayout titleBar;
    private Button forwardButton, backButton, reloadButton, returnButton, extraButton;
    private UMShareAPI shareApi = null;
    private TextView titleTextView;
    private ImageView shareIcon, collectIcon;
    private String activityName;
    /**
     * articleId is -1 when the Intent has no "Id" extra, and is then sent as "-1" in collect and
     * share requests. pageIndex only selects button icons in the forward and back listeners.
     */
    private int articleId, pageIndex;
    private static final String TAG = "WebServiceActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao);
        //跟随主题
        prefs = getSharedPreferences("PrefsFile", 0);
        shareApi = UMShareAPI.get(this);
        titleTextView = findViewById(R.id.web_showtextview);
        // Must be read before initViews, which copies it into shareUrl and the web view.
        linkUrl = (getIntent().getStringExtra("INTENT_LINK_URL"));
        tempFlag = prefs.getInt("IsTemp", 0);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Checked only once, at creation; initWebView either loads the link or shows a toast based
        // on this value.
        networkAvailable = NetworkUtils.isNetworkAvailable(TouPiaoActivity.this);
        initViews();
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key first walks the web history. Only on the first page does the default
            // handling run and leave the screen.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        activityName=(getIntent().getStringExtra("ActivityName"));
        shareTitle=activityName;
        shareUrl=linkUrl;
        imageUrl=getIntent().getStringExtra("Imageurl");
        articleId = getIntent().getIntExtra("Id", -1);
        collectIcon = findViewById(R.id.toupiao_soucang);
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryCollect();
            }
        });
        shareIcon = findViewById(R.id.toupiao_share);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        webView=findViewById(R.id.web_service);
        returnButton =  findViewById(R.id.web_return);
        backButton =  findViewById(R.id.web_back);
        reloadButton =  findViewById(R.id.web_reflash);
        forwardButton =  findViewById(R.id.web_march);
        //设置分享时链接地址和分享语句
        webView.setArticalUrl(shareUrl);
        webView.setArticalImageurl(imageUrl);//设置头图
        webView.setArticalDescription(shareTitle);
        // The article id and fixed type 12 here match the values in postCollection and
        // ShareHelper.
        webView.setId(articleId);
        webView.setTypeValue(12);//固定类型值
    }


    /**
     * If there is no session, isLogin has already opened login with request code 0. That code is
     * not handled in onActivityResult, so the collect is not retried after logging in.
     */
    protected void tryCollect() {
        if (isLogin()) {
            postCollection();
        }
    }

    private void showShareDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.fenxiang, null);

        // A transparent dialog styled as a bottom sheet that holds the share targets.
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        dialog.setContentView(inflate, new Gallery.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the screen height pushes the window down to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The views are looked up through the dialog because they belong to its content, not to
        // the activity layout.
        ImageView close_img=dialog.findViewById(R.id.shut_quit);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RelativeLayout hweixin_friends=dialog.findViewById(R.id.hweixin_click);
        hweixin_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Each target dismisses the sheet and then builds a new ShareHelper with identical
                // arguments. Only the share method called differs.
                new ShareHelper(TouPiaoActivity.this, shareTitle, activityName, shareUrl, imageUrl, 12,String.valueOf(articleId)).shareToWeChat();
            }
        });
        RelativeLayout hweixin_pengyou=dialog.findViewById(R.id.hweixin_penyou);
        hweixin_pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ShareHelper(TouPiaoActivity.this, shareTitle, activityName, shareUrl, imageUrl, 12,String.valueOf(articleId)).shareToWeChatMoments();
            }
        });
        RelativeLayout hqq_haoyou=dialog.findViewById(R.id.hqq_haoyou);
        hqq_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ShareHelper(TouPiaoActivity.this, shareTitle, activityName, shareUrl, imageUrl, 12,String.valueOf(articleId)).shareToQQ();
            }
        });
        RelativeLayout hqq_kongjian=dialog.findViewById(R.id.hkongjian_qq);
        hqq_kongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ShareHelper(TouPiaoActivity.this, shareTitle, activityName, shareUrl, imageUrl, 12,String.valueOf(articleId)).shareToQzone();
            }
        });
        RelativeLayout hsina_wb=dialog.findViewById(R.id.hsina_weibo);
        hsina_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ShareHelper(TouPiaoActivity.this, shareTitle, activityName, shareUrl, imageUrl, 12,String.valueOf(articleId)).shareToSina();
            }
        });
        RelativeLayout hding_ding=dialog.findViewById(R.id.hdingding);
        hding_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ShareHelper(TouPiaoActivity.this, shareTitle, activityName, shareUrl, imageUrl, 12,String.valueOf(articleId)).shareToDingTalk();
            }
        });
    }

    @Override
    public boolean isLogin() {
        // A non-null, non-empty session id counts as logged in. An empty string counts as logged
        // out, just like null.
        if (UserSession.getInstance().getSessionId() != null && UserSession.getInstance().getSessionId().length() > 0) {
            return true;
        }
        // Uses request code 0, which onActivityResult passes only to the share API.
        startActivityForResult(new Intent(TouPiaoActivity.this, LoginActivity.class), 0);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }

    private void postCollection() {

        Map<String, Object> map = new HashMap<>();
        // The session token, type 12, the article id and the user id are sent as strings, along
        // with the device key.
        map.put("Token", UserSession.getInstance().getSessionId());
        map.put("TypeValue", 12);
        map.put("TypeIndex", String.valueOf(articleId));
        map.put("UserIdx", String.valueOf(UserSession.getInstance().getUserId()));
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        String url_commentPost = "https://api.example/api/Article/PostCollection";
        // The request runs on an IO thread, and its result is delivered on the main thread so the
        // toast can be shown.
        ApiClient.getInstance(this)
                .getApiService().postCollection(url_commentPost, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(TouPiaoActivity.this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult data) {
                        // Shows the server's message as returned, whether the item was added or
                        // not.
                        ToastUtil.makeText(TouPiaoActivity.this, data.getMessage()).show();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {

                    }

                }));
    }


    /**
     * The forward listener sets the "you" icon first and then switches to "youy" when pageIndex is
     * 1 or more.
     */
    ClickListener forwardListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            TouPiaoActivity.this.webView.goForward();
            forwardButton.setBackgroundResource(R.mipmap.you);
            if (pageIndex >= 1) {
                forwardButton.setBackgroundResource(R.mipmap.youy);
            }
        }
    };
    /**
     * initWebView registers this listener on reloadButton, so it goes back in history and changes
     * that button's own icon: "zuo" when pageIndex is 0, "zuoz" otherwise.
     */
    ClickListener backListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            TouPiaoActivity.this.webView.goBack();
            if (pageIndex == 0)
                reloadButton.setBackgroundResource(R.mipmap.zuo);
            else {
                reloadButton.setBackgroundResource(R.mipmap.zuoz);
            }
        }
    };
    /**
     * Steps back one page while there is history; otherwise it closes the activity.
     */
    ClickListener closeListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            if (TouPiaoActivity.this.webView.canGoBack())
                TouPiaoActivity.this.webView.goBack();
            else
                TouPiaoActivity.this.finish();
        }
    };
    ClickListener reloadListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            TouPiaoActivity.this.webView.reload();
        }
    };


    private void initWebView() {
        //注册事件监听器
        returnButton.setOnClickListener(closeListener);
        // The button found as web_back gets the reload action, and the one found as web_reflash
        // gets the back action.
        backButton.setOnClickListener(reloadListener);
        reloadButton.setOnClickListener(backListener);
        forwardButton.setOnClickListener(forwardListener);
        webView.initSettings(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        if (networkAvailable) {
            webView.loadUrl(linkUrl);
        } else {
            // When offline, nothing is loaded here. A page appears only after a later reload
            // through the web view.
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
        LogUtil.d(TAG, linkUrl + ">loadUrl>mLinkUrl");
        webView. setDefaultWebViewClient(true);
        // 拦截投票链接，登录后执行投票
        WebInterceptBean urlInterceptor = new WebInterceptBean("", new UrlInterceptor() {
            @Override
            public boolean intercept(WebView w, String s) {
                if (s.startsWith("http://vote/")) {
                    if (checkLoginForVote()) {
                        setVoteConfig();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.setWebInterceptBean(urlInterceptor);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Mirrors each page's title into the title bar as new pages load.
                titleTextView.setText(title);
                super.onReceivedTitle(view, title);
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The vote resumes only for the login opened by checkLoginForVote (code 101), and only
        // when it returns result 6. A cancelled login leaves the vote undone.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        // Every result is also forwarded to the share SDK so that its callbacks complete.
        shareApi.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Uses the same session check as isLogin, but starts login with request code 101 so that
     * onActivityResult can resume the vote.
     */
    private boolean checkLoginForVote() {
        if (UserSession.getInstance().getSessionId() != null && UserSession.getInstance().getSessionId().length() > 0) {
            return true;
        }
        startActivityForResult(new Intent(TouPiaoActivity.this, LoginActivity.class), 101);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }

}
