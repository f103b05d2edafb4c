/*
 * Shows an article page in a web view with a bottom toolbar for commenting, liking, collecting,
 * sharing and text size, and keeps that toolbar in step with the server's copy of the article.
 * onCreate reads the passed Article and link, themes the views (dark when the media type is "3"),
 * loads the page with the session token appended, and wires the buttons. onResume then fetches the
 * article and refreshes the like, collect and comment badges. Each toolbar action posts to the API
 * on an io thread and handles the result on the main thread, usually calling loadArticle(false) so
 * the counts and the page reload. The page reports refresh, open-comment and praise events through
 * the intercept listener, and receives font size and media commands as javascript: URLs.
 */
package com.raltetix.news.qinghairb.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.util.DeviceUtil;
import com.raltetix.news.qinghairb.util.FileChooser;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.bean.news.Article;
import com.raltetix.news.qinghairb.bean.news.CollectResult;
import com.raltetix.news.qinghairb.bean.news.NewsCommentResult;
import com.raltetix.news.qinghairb.bean.news.PraiseJsonResult;
import com.raltetix.news.qinghairb.requestnet.ApiClient;
import com.raltetix.news.qinghairb.requestnet.RequestSubscriber;
import com.raltetix.news.qinghairb.requestnet.ResultCallback;
import com.raltetix.news.qinghairb.weiget.BadgeView;
import com.raltetix.news.qinghairb.weiget.SlideSelectView;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.listener.ClickListener;
import com.raltetix.news.qinghairb.weiget.dialog.CommentDialog;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.raltetix.news.qinghairb.weiget.webview.WebInterceptListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * State comes from two sources: fields copied from the intent at creation, and the Article
 * returned by loadArticle, which replaces article and the share fields on every resume.
 */
public class WebNewsHasCommentActivity extends BaseWebActivity{
    protected static final String TAG = "WebNewsHasCommentActivity";
    private WebInterceptListener webInterceptListener;
    /**
     * Current article used by every toolbar request. It starts as the intent's Article and is
     * replaced by each successful loadArticle response, so ids and collected/praised flags follow
     * the server once it answers.
     */
    private Article article = new Article();
    /**
     * Article exactly as passed in the intent extra; it becomes null if the extra is missing,
     * which initViews checks before using it.
     */
    private Article passedArticle = new Article();
    private WebView webView;
    private DefineWebView defineWebView;
    /**
     * Sampled once in onCreate; when false the initial page load is skipped and only a toast is
     * shown.
     */
    private boolean isNetworkAvailable;
    /**
     * URL used for sharing: the article URL with any query string removed, and without the Token
     * parameter that initWebView adds later.
     */
    private String pageUrl;
    private ImageView shareButton;
    private TextView commentInput;
    private RelativeLayout webviewBar;
    private LinearLayout toolLayout;
    private ImageView collectButton;
    private BadgeView commentBadge;
    private ImageView zanButton;
    private BadgeView zanBadge;
    /**
     * Set true by a praise from the page or by a server response with isPraised 1. Nothing in this
     * class sets it back to false, and while it is true the like button only shows a toast.
     */
    private boolean isPraised = false;
    private String sessionId;
    /**
     * URL actually loaded: first the intent's linkURL extra, then the article URL, then that URL
     * with Token appended.
     */
    private String linkUrl = "";
    private UMShareAPI shareApi = null;
    private String title;
    private String description;
    private String imageUrl;
    private String columnName;
    private long columnId;
    private String typeValue;
    private int newsId;
    private String mediaType;
    /**
     * Like count shown on the badge; loadArticle resets it from the server and page praises add to
     * it locally.
     */
    private int zanCount;
    private String currentUrl;
    private ImageView commentButton;
    private FileChooser mediaPicker;
    private long lastTime = 0;
    /**
     * Text of the comment being posted; the comment dialog writes it just before postComment reads
     * it.
     */
    String commentContent;
    private ImageView backButton;
    private ArrayList<String> urlHistory = new ArrayList<String>();
    private ImageView fontButton;
    private SlideSelectView fontSlideView;
    private String[] fontSizeNames;
    private Dialog dialog;
    private String mimeType;


    public void setWebInterceptEventListener(WebInterceptListener listener) {
        webInterceptListener = listener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_newhascomment);
        shareApi = UMShareAPI.get(this);
        isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
        Intent it = getIntent();
        // Fallback link only; initViews replaces it whenever the passed Article is present.
        linkUrl = it.getStringExtra("linkURL");
        // Order matters: initViews needs passedArticle and mediaType from readIntentData,
        // initWebView needs the web view and linkUrl from initViews, and bindListeners needs both
        // the views and newsId.
        readIntentData();
        initViews();
        initWebView();
        bindListeners();

    }

    /**
     * Copies the session id, column extras and the passed Article into fields. Any exception, such
     * as a missing article extra leaving passedArticle null, is caught and leaves the remaining
     * fields at their defaults.
     */
    private void readIntentData() {
        try {
            UserSession userSession = UserSession.getInstance();
            sessionId = userSession.getSessionId();
            columnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
            columnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
            passedArticle = (Article) this.getIntent().getSerializableExtra("NEWS_DATA_LIST");
            // Type value and media type are stored as strings by appending "", so later checks
            // compare them with text such as "3".
            typeValue = passedArticle.getTypeValue() + "";
            mediaType=passedArticle.getMediaType()+"";
            newsId = (int) passedArticle.getId();
            article = passedArticle;

            title = passedArticle.getTitle();
            description = passedArticle.getDescription();
            imageUrl = passedArticle.getImgSrc();
            // Provisional value; initViews overwrites pageUrl with the query-stripped link.
            pageUrl = passedArticle.getUrl();
        } catch (Exception e) {
        }

    }


    @SuppressLint("ResourceAsColor")
    private void initViews() {
        // The article URL takes priority over the linkURL extra whenever an Article was passed.
        if (passedArticle != null) {
            linkUrl = passedArticle.getUrl()+"";

        }

        currentUrl = linkUrl;
        if (currentUrl.contains("?")) {
            int indexOf = currentUrl.indexOf("?");
            pageUrl = currentUrl.substring(0, indexOf);
        } else {
            pageUrl = currentUrl;
        }

        webviewBar = (RelativeLayout) findViewById(R.id.webview_bar);
        toolLayout = (LinearLayout) findViewById(R.id.tool_rllayout);
        View line1=(View)findViewById(R.id.line1);
        commentInput = (TextView) findViewById(R.id.shuoliangju);
        RelativeLayout rl=(RelativeLayout) findViewById(R.id.relateve_head);
        backButton = (ImageView) findViewById(R.id.web_news_return);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        collectButton = (ImageView) findViewById(R.id.collect_btn);
        fontButton = (ImageView) findViewById(R.id.font_btn);
        zanButton = (ImageView) findViewById(R.id.webviewfor_zan);
        commentButton = (ImageView) findViewById(R.id.listview_webcomment);
        defineWebView = (DefineWebView) findViewById(R.id.web_news);

        // Media type "3" gets a black toolbar and header with white icons and text and a dark
        // status bar. Every other value gets the white theme with gray hint text.
        if("3".equals(mediaType)){
            toolLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.color_000000));
            line1.setVisibility(View.GONE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this,R.color.color_000000));
            rl.setBackgroundColor(ContextCompat.getColor(this,R.color.color_000000));
            commentInput.setTextColor(ContextCompat.getColor(this,R.color.color_ffffff));
            zanButton.setImageResource(R.mipmap.icon_comment_zan_white);
            backButton.setColorFilter(ContextCompat.getColor(this,R.color.color_ffffff));
            shareButton.setColorFilter(ContextCompat.getColor(this,R.color.color_ffffff));
            fontButton.setColorFilter(ContextCompat.getColor(this,R.color.color_ffffff));
            collectButton.setColorFilter(ContextCompat.getColor(this,R.color.color_ffffff));
            commentButton.setColorFilter(ContextCompat.getColor(this,R.color.color_ffffff));
            commentInput.setBackgroundResource(R.drawable.bg_black);
            initStatueBarColor(R.id.relateve_head,"#000000",false);
        }else{
            toolLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.color_ffffff));
            line1.setVisibility(View.VISIBLE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this,R.color.color_ffffff));
            rl.setBackgroundColor(ContextCompat.getColor(this,R.color.color_ffffff));
            commentInput.setTextColor(Color.parseColor("#999999"));
            zanButton.setImageResource(R.mipmap.icon_comment_zan_gray);
            commentInput.setBackgroundResource(R.drawable.bg_gray);

            initStatueBarColor(R.id.relateve_head,"#ffffff",true,0.2f);
        }



    }


    /**
     * Puts the comment icon on the right of the given text view, using the white variant when szm
     * is true. setCompoundDrawables uses the drawable's bounds as they are, so the bounds are
     * first set to the drawable's minimum size.
     */
    private void setCommentDrawable(boolean szm,TextView tv) {
        Drawable mDrawable;
        if(szm==true){
            mDrawable = getResources().getDrawable(R.mipmap.pinglun_img_new_white);
        }else{
            mDrawable = getResources().getDrawable(R.mipmap.pinglun_img_new);
        }

        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, mDrawable, null);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        defineWebView.initSettings(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        // Appends the session token and picks the separator by whether a query already exists:
        // "a.html?id=5" becomes "a.html?id=5&Token=<session>" and "a.html" becomes
        // "a.html?Token=<session>". pageUrl was taken before this step, so shared links carry no
        // token.
        if (linkUrl.contains("?")) {
            linkUrl = linkUrl + "&Token=" + UserSession.getInstance().getSessionId();

        } else {

            linkUrl = linkUrl + "?Token=" + UserSession.getInstance().getSessionId();

        }

        if (isNetworkAvailable) {
            defineWebView.loadUrl(linkUrl);
        } else {
            ToastUtil.makeText(this,R.string.bad_net).show();

        }
        defineWebView.setDefaultWebViewClient(true);

        // Page callbacks: refresh reloads with a fresh vote config when the user is logged in,
        // open-comment goes to the comment list, and praise updates the like button locally
        // without a server call.
        defineWebView.setWebInterceptEventListener(new WebInterceptListener() {
            @Override
            public void onRefresh() {
                if (isLogin()) {
                    setVoteConfig();
                    defineWebView.reload();
                }
            }

            @Override
            public void onOpenComment() {
                openCommentList();
            }

            @Override
            public void onPraise(String url) {
                if (!isLogin()) return;

                // the number of added likes is the last path segment of the url
                url = url.toLowerCase();
                // Reads the text after the last slash as the number of likes to add, so a URL
                // ending in "/3" adds 3. A non-numeric tail is logged and adds 0, but the button
                // still turns red and isPraised is still set.
                int index = url.lastIndexOf("/");
                int countToAdd = 0;
                if (index != -1) {
                    try {
                        countToAdd = Integer.parseInt(url.substring(index + 1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                zanButton.setImageResource(R.mipmap.icon_comment_zan_red);
                isPraised = true;
                zanButton.startAnimation(AnimationUtils.loadAnimation(WebNewsHasCommentActivity.this, R.anim.trans_click_a_like_web));
                zanCount += countToAdd;
                // The local total shows at once; the next loadArticle replaces it with the
                // server's count.
                updateZanCount(zanCount);
            }
        });
        defineWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false leaves every navigation to the web view itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                setVoteConfig();

                if (url.startsWith("http://vote/")) {
                    if (isLogin()) {
                        setVoteConfig();
                    }
                }
                // Reapplies the saved text scale from the session, the same value the font dialog
                // stores, so every page opens at the chosen size.
                defineWebView.loadUrl("javascript:fontZoom(" + UserSession.getInstance().getmFont() + ")");

                defineWebView.loadUrl("javascript:stopAllMediaplay()");
                // hide the page's ad footer
                view.loadUrl("JavaScript:" + "function setTop(){" +
                        "document.querySelector('.ad-footer').style.display=\"none\";" +
                        "}"
                        + "setTop();");

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the user returns, for example from the comment
        // list, so the counts stay fresh. Passing true keeps the page itself from reloading.
        loadArticle(true);

    }


    /**
     * Fetches the article by newsId with the session token and applies it to the toolbar on the
     * main thread. With isFristload false the web view also reloads, which is how praise and
     * comment posts refresh the page. Failures are ignored and leave the current toolbar state.
     */
    private void loadArticle(final boolean isFristload) {
        Map<String, Object> map = new HashMap();
        map.put("NewsPaperGroupIdx", "8905");
        map.put("Token", UserSession.getInstance().getSessionId() + "");
        map.put("Id", newsId);
        ApiClient.getInstance(this).getApiService().getArticle("https://api.example/api/Article/GetArticle/", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<Article>() {
                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {
                    }
                    @Override
                    public void onSuccess(Article data) {
                        // A null response changes nothing.
                        if (data != null) {

                            if (!isFristload) {
                                // Only follow-up loads reload the page, since the first load
                                // already shows the page from initWebView.
                                defineWebView.reload();

                            }
                            // Replacing article here means later collect, praise and comment
                            // requests use the server's id and flags.
                            article = data;


                            typeValue = article.getTypeValue() + "";
                            defineWebView.setArticle(article);

                            // A praised article shows the red icon. Otherwise the unpraised icon
                            // follows the theme, white for media type "3" and gray for the rest,
                            // and isPraised is left as it was.
                            if ( 1 == article.getIsPraised()) {
                                isPraised = true;
                                zanButton.setImageResource(R.mipmap.icon_comment_zan_red);


                            } else {
                                if("3".equals(mediaType)){
                                    zanButton.setImageResource(R.mipmap.icon_comment_zan_white);
                                }else{
                                    zanButton.setImageResource(R.mipmap.icon_comment_zan_gray);
                                }


                            }
                            // A yellow tint marks a collected article; otherwise the tint goes
                            // back to the theme, white for "3" and none for the rest.
                            if (article.getIsCollected() == 1) {

                                collectButton.setColorFilter(Color.parseColor("#ffd800"));
                            } else {
                                if("3".equals(mediaType)){
                                    collectButton.setColorFilter(ContextCompat.getColor(WebNewsHasCommentActivity.this,R.color.color_ffffff));
                                }else{
                                    collectButton.clearColorFilter();
                                }
                            }
                            if (1 == data.getIsPraised()) {
                                isPraised = true;
                                zanButton.setImageResource(R.mipmap.icon_comment_zan_red);
                            }
                            // The server count replaces any local increments from page praises.
                            zanCount = data.getZambiaCount();
                            updateZanCount(zanCount);


                            // The badge is created once and reused on later loads, so repeated
                            // resumes don't stack badges on the button.
                            if (commentBadge == null) {
                                commentBadge = new BadgeView(WebNewsHasCommentActivity.this, commentButton);
                            }
                            commentBadge.setTextSize(10);
                            commentBadge.setBadgePosition(2);
                            // show() runs first and a zero count then hides the badge again; a
                            // nonzero count such as 12 shows as "12".
                            commentBadge.show();
                            if (article.getCommentCount() != 0) {

                                commentBadge.setText(data.getCommentCount() + "");
                            } else {
                                commentBadge.setVisibility(View.GONE);
                            }

                            // Share fields are refreshed from the server copy. sharedia reads them
                            // at click time, so shares use these values.
                            title = data.getTitle();
                            description = data.getDescription();
                            imageUrl = data.getImgSrc();
                        }
                    }
                }));


    }
    /**
     * Lazily creates the like badge on the like button and shows count as text. A count of 0 or
     * below hides the badge, so 0 likes shows no badge rather than "0".
     */
    private void updateZanCount(int count) {
        if (zanBadge == null) {
            zanBadge = new BadgeView(WebNewsHasCommentActivity.this, zanButton);
        }
        zanBadge.setText(count + "");

        zanBadge.setTextSize(10);

        zanBadge.setBadgePosition(2);
        zanBadge.show();
        if (count > 0) {
            zanBadge.setVisibility(View.VISIBLE);
        } else {
            zanBadge.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // Tears down the web view after super in a fixed order: detach it, clear form data and
        // content, remove its children, then destroy it. The share API is released last.
        super.onDestroy();
        toolLayout.removeView(defineWebView);
        defineWebView.clearFormData();
        defineWebView.clearView();
        defineWebView.removeAllViews();
        defineWebView.destroy();
        shareApi.release();
    }

    private void bindListeners() {
        // Publishes the article id on the application object; parsing String.valueOf(newsId) gives
        // back the same int.
        ReaderApplication.getInstace().PinLunID = Integer.parseInt(String.valueOf(newsId));

        // Only logged-in users get the comment dialog.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    showCommentDialog();
                }
            }
        });
        // The comment icon opens the list without a login check, unlike openCommentList, which the
        // page uses.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebNewsHasCommentActivity.this, ListCommentActivity.class);
                // Turns the article id into an int extra through its text; if that text doesn't
                // fit an int, parseInt throws NumberFormatException.
                intent.putExtra("Id", Integer.parseInt(String.valueOf(article.getId())));
                intent.putExtra("TypeValue_key", typeValue);
                startActivity(intent);
            }
        });

        zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // A second like is refused locally; only the first click reaches
                    // praiseArticle.
                    if (isPraised) {
                        ToastUtil.makeText(WebNewsHasCommentActivity.this,R.string.have_given_thumbs_up).show();
                    } else {
                        praiseArticle();
                    }
                }
            }
        });

        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Back walks the web view's history first and leaves the activity only when there
                // is no history left; the system back key in onBackPressed finishes at once
                // instead.
                if (defineWebView.canGoBack()) {
                    // 让WebView返回上一界面
                    defineWebView.goBack();
                } else {
                    defineWebView.onPause();
                    finish();
                }

            }
        });
        // Attaches the share click handler.
        sharedia();
        collectButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Toggles on the stored flag: collected (1) cancels and anything else collects.
                // Both requests update the flag on success, so the next click goes the other way.
                if (article.getIsCollected() == 1) {
                    cancelCollect(article);
                } else {

                    collectArticle();
                }
            }
        });


        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showFontSizeDialog();
            }
        });
    }
    /**
     * Shows the text size picker as a full-width dialog at the bottom of the screen, set to the
     * current session scale, and applies each choice to the page right away.
     */
    private void showFontSizeDialog() {


        View textSizeView = getLayoutInflater().inflate(
                R.layout.setingphoto_textsizescroll, null);

        final Dialog dialog = new Dialog(this, R.style.MyDialog);

        dialog.setContentView(textSizeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();


        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the dialog to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        fontSizeNames = getResources()
                .getStringArray(R.array.typeface_size);
        fontSlideView = (SlideSelectView) textSizeView.findViewById(R.id.slideSelectView);
        // Maps the saved scale to a slider position: "0.8"→0, "1"→1, "1.2"→2, "1.4"→3, "1.6"→4.
        // Any other stored value leaves position 1.
        int currentFont = 1;

        if (UserSession.getInstance().getmFont().equals("0.8")) {
            currentFont = 0;
        } else if (UserSession.getInstance().getmFont().equals("1")) {
            currentFont = 1;

        } else if (UserSession.getInstance().getmFont().equals("1.2")) {
            currentFont = 2;

        } else if (UserSession.getInstance().getmFont().equals("1.4")) {
            currentFont = 3;

        } else if (UserSession.getInstance().getmFont().equals("1.6")) {
            currentFont = 4;

        }
        fontSlideView.setCurrentPosition(currentFont);

        // The arrow buttons step the slider, which fires the same select listener as dragging.
        ImageView pre_slide_btn = (ImageView) textSizeView.findViewById(R.id.btn_pre);
        ImageView next_slide_btn = (ImageView) textSizeView.findViewById(R.id.btn_next);
        pre_slide_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSlideView.previous();
            }
        });
        next_slide_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSlideView.next();
            }
        });

        Button cancelBtn = (Button) textSizeView.findViewById(R.id.cancel);
        fontSlideView.setString(fontSizeNames);
        // Each position sends its scale to the page and saves it in the session, where
        // onPageFinished reads it for later pages. Positions outside 0–4 do nothing.
        fontSlideView.setOnSelectListener(new SlideSelectView.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (pos == 0) {
                    defineWebView.loadUrl("javascript:fontZoom(0.8)");
                    UserSession.getInstance().setmFont("0.8");


                } else if (pos == 1) {
                    defineWebView.loadUrl("javascript:fontZoom(1)");
                    UserSession.getInstance().setmFont("1");
                } else if (pos == 2) {
                    defineWebView.loadUrl("javascript:fontZoom(1.2)");
                    UserSession.getInstance().setmFont("1.2");

                } else if (pos == 3) {
                    defineWebView.loadUrl("javascript:fontZoom(1.4)");
                    UserSession.getInstance().setmFont("1.4");
                } else if (pos == 4) {
                    defineWebView.loadUrl("javascript:fontZoom(1.6)");
                    UserSession.getInstance().setmFont("1.6");
                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The collect request is sent only when isLogin returns true.
     */
    protected void collectArticle() {
        if (isLogin()) {
            requestCollect();
        }
    }

    /**
     * Posts the collect request for the current article. A true result turns the button yellow and
     * marks article as collected; a false result shows nothing, and a network failure shows a
     * toast.
     */
    private void requestCollect() {
        Map<String,Object> map=new HashMap();
        // Sends the string typeValue field, while cancelCollect sends article.getTypeValue()
        // directly.
        map.put("TypeValue",typeValue);
        map.put("TypeIndex",article.getId());
        map.put("UserIdx",UserSession.getInstance().getUserId());
        map.put("Token",UserSession.getInstance().getSessionId());
        map.put("DeviceKey",DeviceUtil.getDeviceKey(this));
        ApiClient.getInstance(this).getApiService().postCollection("https://api.example/api/Article/PostCollection",map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult data) {
                        if (data != null) {
                            if (data.getResult() == true) {
                                collectButton.setColorFilter(Color.parseColor("#ffd800"));
                                // Setting the flag locally lets the next click cancel without
                                // waiting for a reload.
                                article.setIsCollected(1);
                                ToastUtil.makeText(WebNewsHasCommentActivity.this,R.string.collection_success).show();
                            }
                        }
                    }
                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {
                        ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.collection_failure).show();
                    }
                }));
    }

    /**
     * Deletes the collection for the given article, which the only caller here passes as the
     * current article. A true result clears the flag and resets the tint by theme; in both cases
     * the server message is shown. Network failures are silent.
     */
    private void cancelCollect(Article article) {
        Map<String,Object> map=new HashMap();
        map.put("TypeValue",article.getTypeValue());
        map.put("TypeIndex",article.getId());
        map.put("UserIdx",UserSession.getInstance().getUserId());
        map.put("Token",UserSession.getInstance().getSessionId());
        map.put("DeviceKey",DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this).getApiService().postCollection("https://api.example/api/Article/DeleteCollection", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {

                    }

                    @Override
                    public void onSuccess(CollectResult data) {
                        if (data != null) {
                            if (data.getResult() == true) {
                                // Qualified with the outer class because the parameter named
                                // article hides the field, and the field is the one that must
                                // change.
                                WebNewsHasCommentActivity.this.article.setIsCollected(0);
                                if("3".equals(mediaType)){
                                    collectButton.setColorFilter(ContextCompat.getColor(WebNewsHasCommentActivity.this,R.color.color_ffffff));
                                }else{
                                    collectButton.clearColorFilter();
                                }

                                ToastUtil.makeText(WebNewsHasCommentActivity.this,data.getMessage()).show();
                            } else {
                                ToastUtil.makeText(WebNewsHasCommentActivity.this,data.getMessage()).show();

                            }

                        }
                    }
                }));
    }


    /**
     * Registers the share button handler. ShareHelper is built at click time, so it uses the
     * latest title, description and image set by loadArticle, together with the token-free
     * pageUrl.
     */
    public void sharedia() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                ShareHelper helper = new ShareHelper(WebNewsHasCommentActivity.this,
                        description, title, pageUrl, imageUrl, article.getTypeValue(), String.valueOf(article.getId()));
                showShareDialog(helper);
            }
        });
    }

    /**
     * Sends the like to the server. A response counts only if it has a non-empty message. On
     * success it shows a points toast when integral is positive (otherwise the message), refetches
     * the article with a page reload, and for media types other than "3" also reloads the page at
     * once. The like state itself comes from the refetched article.
     */
    private void praiseArticle() {
        Map<String,Object> map=new HashMap();
        map.put("TypeValue",typeValue);
        map.put("TypeIndex",article.getId());
        map.put("UserIdx",UserSession.getInstance().getUserId());
        map.put("Token",UserSession.getInstance().getSessionId());
        map.put("DeviceKey",DeviceUtil.getDeviceKey(this));
        map.put("NewspaperGroupIdx","8905");
        ApiClient.getInstance(this).getApiService().postArticleZambia("https://api.example/api/Article/PostArticleZambia", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<PraiseJsonResult>() {
                    @Override
                    public void onSuccess(PraiseJsonResult data) {
                        if (data != null) {
                            if (data.getMessage() != null && data.getMessage().length() > 0) {
                                if (data.Result) {
                                    if (data.getIntegral() > 0) {
                                        ToastUtil.makeText(WebNewsHasCommentActivity.this, R.mipmap.icon_toast_xwdz, getString(R.string.news_highlights), data.getIntegral()).show();
                                    } else {
                                        ToastUtil.makeText(WebNewsHasCommentActivity.this, data.Message).show();
                                    }
                                    loadArticle(false);
                                    if (!"3".equals(mediaType)){
                                        defineWebView.reload();
                                    }

                                } else {
                                    ToastUtil.makeText(WebNewsHasCommentActivity.this, data.Message).show();
                                }

                            }
                        }
                    }
                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {

                    }
                }));
    }


    /**
     * Opens the comment list for the current article in response to the page's open-comment event;
     * requires login.
     */
    private void openCommentList() {
        if (isLogin()) {
            Intent commentListIntent = new Intent(this, ListCommentActivity.class);
            commentListIntent.putExtra("Id", Integer.parseInt(String.valueOf(article.getId())));
            LogUtil.d(TAG, "gotoNewsCommentList--mArticle.getId()" + article.getId());
            commentListIntent.putExtra("TypeValue_key", typeValue);
            startActivity(commentListIntent);
        }
    }

    // 显示评论对话框
    private void showCommentDialog() {
        // The dialog hands back the text. A null or empty comment only shows a toast; otherwise
        // the text is stored in commentContent, which postComment then reads.
        new CommentDialog.Builder(this)
                .setTitle(R.string.comment)
                .setCommentListener(new CommentDialog.CommentListener() {
                    @Override
                    public void onComment(String comments) {
                        if (isLogin()) {
                            commentContent = comments;
                            if (commentContent != null
                                    && commentContent.length() > 0) {
                                postComment();
                            } else {
                                ToastUtil.makeText(WebNewsHasCommentActivity.this, getResources().getText(R.string.needcentpn) + "").show();

                            }
                        }
                    }
                }).create(WebNewsHasCommentActivity.this).show();
    }


    /**
     * Encodes the bitmap as PNG into a byte array; PNG is lossless, so the quality value 60 has no
     * effect. Recycling comes after compress because a recycled bitmap can no longer be encoded,
     * and callers must not use bmp afterwards when needRecycle is true.
     */
    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Posts commentContent for the current article; typeValue falls back to "4" when null.
     */
    private void postComment() {
        String typevaule = typeValue;
        if (typeValue == null) {
            typevaule = String.valueOf(4);
        }

        Map<String, Object> commentMap = new HashMap();
        commentMap.put("Title", article.getTitle());
        commentMap.put("Detail", commentContent);
        commentMap.put("U_Id", UserSession.getInstance().getUserId());
        commentMap.put("Token", UserSession.getInstance().getSessionId());
        commentMap.put("Nid", "8905");
        commentMap.put("ArticleId", article.getId());
        commentMap.put("FlowIdx", "0");
        commentMap.put("FloorIdx", "0");
        commentMap.put("TypeValue", typevaule);
        commentMap.put("idx", article.getId());

        ApiClient.getInstance(this).getApiService().postComment("https://api.example/api/Article/Comment", commentMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult data) {
                        if (data != null) {
                            // The result is compared with the text "true". On success a points
                            // toast or the message is shown and loadArticle(false) refreshes the
                            // counts and reloads the page, so the new comment appears.
                            if ("true".equals(data.getResult())) {
                                if (data.getIntegral() > 0) {

                                    ToastUtil.makeText(WebNewsHasCommentActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment), data.getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(WebNewsHasCommentActivity.this, data.getMessage()).show();
                                }

                                loadArticle(false);
                            } else {
                                ToastUtil.makeText(WebNewsHasCommentActivity.this, data.getMessage()).show();

                            }

                        } else {
                            // A null body and a network failure both show the same service error
                            // toast.
                            ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.err_service).show();

                        }

                    }
                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {
                        ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.err_service).show();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both code pairs lead to a reload; for 101 with result 6 the vote config is set first, so
        // the reloaded page receives it.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
            defineWebView.reload();
        }
        if (requestCode == 123456 && resultCode == 123) {
            defineWebView.reload();
        }

        // Results always go to the share API, and to the media picker when one exists, whichever
        // codes matched above.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if(mediaPicker!=null){
            mediaPicker.onActivityResult(requestCode,resultCode,data);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(mimeType.equals("video/*")){
                    mediaPicker.recordVideo();
                }else{
                    mediaPicker.takePhoto();
                }

            } else{
                ToastUtil.makeText(this,R.string.permission_camera_unusable).show();

            }

        }else{
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is asked to pause its media before the web view itself is paused.
        defineWebView.loadUrl("javascript:MediaPause()");

        defineWebView.onPause();
        LogUtil.d("hhhhhhhhhhhhhhhh", "onpause");
    }

    @Override
    public void onBackPressed() {

        // Closes without walking the web view's history, unlike the on-screen back button.
        finish();
    }


}
