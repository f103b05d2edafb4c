package com.raltetix.news.qinghairb.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.active.AllTravelIndexActivity;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.activity.shop.AllTravelSuareAct;
import com.raltetix.news.qinghairb.activity.shop.TimeQiangActivity;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.bean.news.Classifys;
import com.raltetix.news.qinghairb.bean.shop.GetServiceResult;
import com.raltetix.news.qinghairb.requestnet.ApiClient;
import com.raltetix.news.qinghairb.requestnet.RequestSubscriber;
import com.raltetix.news.qinghairb.requestnet.ResultCallback;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.statusbar.StatusBarHelper;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;
import com.raltetix.news.qinghairb.weiget.webview.UrlInterceptor;
import com.raltetix.news.qinghairb.weiget.webview.WebInterceptBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *
 * @Description: 旅游首页
 */
public class AllTravelActivity extends BaseWebActivity implements View.OnClickListener {

    /*
     * 返回按钮，分享按钮
     */
    private ImageView backButton, shareButton;
    /**
     * Read from the isshowfullscreen extra: true shows the floating back and share icons over a
     * transparent status bar, false shows the themed title bar instead.
     */
    private Boolean isFullScreen = false;
    private ImageView aboutBackButton;
    private ImageView shareImageButton;
    private TextView titleText;
    /**
     * Passed on as an int to the share helper and to category screens, so it must fit in an int;
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private Long flagId = 22L;
    /**
     * Loaded once by initWebView and also sent as the shared link; it stays empty when the intent
     * has no url extra.
     */
    private String pageUrl = "";
    /**
     * 栏目属性
     */
    private ArrayList<String> classifyNames = new ArrayList<>();
    /**
     * setClassfys appends to this list in step with classifyNames, classifyIdxs and classifyUrls,
     * so one index refers to one category in all four.
     */
    private ArrayList<String> classifyImages = new ArrayList<>();

    /**
     * The shop and product branches match a link's id against these values to choose a position,
     * and onResume treats an empty list as not yet loaded.
     */
    private ArrayList<Integer> classifyIdxs = new ArrayList<>();
    private ArrayList<String> classifyUrls = new ArrayList<>();
    /**
     * Holds the last category list returned by the merchant request; it is only handed on to
     * setClassfys.
     */
    private List<Classifys> classifyList = new ArrayList<>();
    private String requestToken = "";//商店接口固定token
    private String scenicPlaceName = "";
    // js回传的网页数据
    private String sourceImageUrl = "";
    /**
     * Holds the body text of the loaded page after BaseWebActivity.replaceAllBlank; the share
     * button sends it.
     */
    private String pageDescription = "";
    private String pageTitle = "";
    private String popupTitle="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws, so it sits
        // between super.onCreate and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_all_travel);
        LogUtil.d("height", "" + ScreenUtil.getScreenHeight((Context)this));
        backButton = (ImageView) findViewById(R.id.back);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        //适配手机的宽高
        DensityUtils.setMargins(this, backButton, 20, 15,0, 0, RelativeLayout.ALIGN_PARENT_LEFT);
        DensityUtils.setMargins(this, shareButton, 0, 15,20, 0, RelativeLayout.ALIGN_PARENT_RIGHT);
        webView = (DefineWebView) findViewById(R.id.web_view);
        UserSession.getInstance().getThemeColor();
        //设置状态栏颜色
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        titleText = (TextView) findViewById(R.id.title_txt);
        // The bar is hidden first; the full-screen check below decides whether it becomes visible
        // again.
        findViewById(R.id.title_bg).setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        aboutBackButton = (ImageView) this.findViewById(R.id.about_back);
        aboutBackButton.setOnClickListener(this);
        shareImageButton = (ImageView) this.findViewById(R.id.share_img);
        shareImageButton.setOnClickListener(this);
        if (null!=getIntent()&&getIntent().hasExtra("flag")) {
            // flagId keeps its field default of 22 unless the intent carries "flag"; the 22 default
            // here applies when the key exists but holds no long.
            flagId = getIntent().getLongExtra("flag", 22);
        }
        if (null!=getIntent()&&getIntent().hasExtra("url")) {
            pageUrl = getIntent().getStringExtra("url");
        }
        if (null!=getIntent()&&getIntent().hasExtra("isshowfullscreen")) {
            isFullScreen=getIntent().getBooleanExtra("isshowfullscreen",false);
        }
        // isFullScreen is a Boolean that stays false unless the intent has "isshowfullscreen".
        if (isFullScreen) {
            findViewById(R.id.title_bg).setVisibility(View.GONE);
            //透明状态栏
            StatusBarHelper.with(this).transparentStatusBar().statusBarDarkFont(true).init();
            backButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            findViewById(R.id.title_bg).setVisibility(View.VISIBLE);
            // When not full screen, the visible title bar is tinted with the theme color instead
            // of using a transparent status bar.
            initStatueBarColor(R.id.title_bg, themeColor, false);
        }
        // The page loads only after every extra is read, so pageUrl already holds the url extra
        // here.
        initWebView();
    }

    private void initWebView() {
        webView.initSettings(this, "newsapp");
        // The name java_obj must match the window.java_obj calls injected in onPageFinished.
        webView.addJavascriptInterface(new JsBridge(), "java_obj");
        webView.setDefaultWebViewClient(true);
        webView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptor() {
            @Override
            public boolean intercept(WebView webView, String  url) {
                // If decoding fails, the raw url is matched as it is.
                String decodedurl = url;
                try {
                    decodedurl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                LogUtil.d("VolunteerUrl", "url:" + decodedurl);
                // Matching uses a lower-cased copy, but the values are cut from decodedurl, so
                // their case is kept. The id runs from the first '=' to the first '&', and the
                // title from the last '=' to the end. For example, classifyidx=12&title=Food gives
                // id 12 and title Food. An '&' must follow the first '='.
                if (decodedurl.toLowerCase().startsWith("newsapp://article/articlelist?classifyidx=")
                        && decodedurl.toLowerCase().contains("title")) {
                    String classifyIdx = decodedurl.substring(decodedurl
                            .indexOf("=") + 1, decodedurl.indexOf("&"));
                    String title = decodedurl.substring(decodedurl
                            .lastIndexOf("=") + 1, decodedurl.length());
                    LogUtil.d("VolunteerUrl", "ClassifyIdx:" + classifyIdx + "  title:" + title);
                    openArticleList(title, classifyIdx,"");
                    return true;
                } else if (decodedurl.toLowerCase().startsWith("newsapp://article/taocity/isonlyshowshop")) {
                    // This branch needs the categories from requestMerchantData; before they
                    // arrive, or after a failed request, it only shows the no-data toast.
                    if (classifyIdxs.size() == 0 || classifyNames.size() == 0) {
                        ToastUtil.makeText(AllTravelActivity.this, R.string.no_data_now).show();
                        return false;
                    } else {
                        String classifyIdx = decodedurl.substring(decodedurl
                                .indexOf("=") + 1, decodedurl.indexOf("&"));
                        String title = decodedurl.substring(decodedurl
                                .lastIndexOf("=") + 1, decodedurl.length());
                        // If no category id equals the link's id, position stays 0 and the first
                        // category opens. For ids [5, 9, 12] and link id 9, position becomes 1 and
                        // the position extra is 2.
                        int position = 0;
                        for (int j = 0; j < classifyIdxs.size(); j++) {
                            if ((classifyIdxs.get(j) + "").equals(classifyIdx)) {
                                position = j;
                                break;
                            }
                        }
                        Intent intent = new Intent(AllTravelActivity.this,
                                AllTravelSuareAct.class);
                        // Adding 0 unboxes the Integer, so the extra is stored as an int.
                        intent.putExtra("Idx", (classifyIdxs.get(position) + 0));
                        intent.putExtra("name", classifyNames.get(position) + "");
                        intent.putExtra("Title", title);
                        intent.putExtra("edittext", "");
                        intent.putExtra("Seachname", "");

                        intent.putExtra("position", position + 1);
                        intent.putExtra("IsOnlyShowShop", true);
                        intent.putStringArrayListExtra("names",
                                classifyNames);
                        intent.putIntegerArrayListExtra("Idxs",
                                classifyIdxs);
                        intent.putStringArrayListExtra("Urls",
                                classifyUrls);
                        intent.putStringArrayListExtra("imgs",
                                classifyImages);
                        startActivity(intent);
                        return true;
                    }
                } else if (decodedurl.toLowerCase().startsWith("newsapp://taocity/isonlyshowproduct")) {
                    if (classifyIdxs.size() == 0 || classifyNames.size() == 0) {
                        ToastUtil.makeText(AllTravelActivity.this, R.string.no_data_now).show();
                        return false;
                    } else {
                        String classifyIdx = decodedurl.substring(decodedurl
                                .indexOf("=") + 1, decodedurl.indexOf("&"));
                        int position = 0;
                        for (int j = 0; j < classifyIdxs.size(); j++) {
                            if ((classifyIdxs.get(j) + "").equals(classifyIdx)) {
                                position = j;
                                break;
                            }
                        }
                        Intent intent = new Intent(AllTravelActivity.this,
                                AllTravelSuareAct.class);
                        intent.putExtra("Idx", (classifyIdxs.get(position) + 0));
                        intent.putExtra("name", classifyNames.get(position) + "");
                        intent.putExtra("edittext", "");
                        intent.putExtra("Seachname", "");
                        intent.putExtra("position", position + 1);
                        intent.putExtra("IsOnlyShowShop", false);
                        intent.putStringArrayListExtra("names",
                                classifyNames);
                        intent.putIntegerArrayListExtra("Idxs",
                                classifyIdxs);
                        intent.putStringArrayListExtra("Urls",
                                classifyUrls);
                        intent.putStringArrayListExtra("imgs",
                                classifyImages);
                        startActivity(intent);
                        return true;
                    }
                } else if (!TextUtils.isEmpty(decodedurl) && decodedurl.startsWith("http")) {
                    return false;
                } else if (decodedurl.toLowerCase().startsWith("newsapp://taocity/robcity")) {
                    // Only the text after the last '=' is used, passed on as qTitle.
                    String title = decodedurl.substring(decodedurl
                            .lastIndexOf("=") + 1, decodedurl.length());
                    Intent intent = new Intent(AllTravelActivity.this, TimeQiangActivity.class);
                    intent.putExtra("qTitle", title + "");
                    startActivity(intent);
                    return true;
                } else if (decodedurl.toLowerCase().startsWith("newsapp://activity/list?type")) {
                    // type runs from the first '=' to the first '&', and the title from the last
                    // '=' to the end; as above, an '&' must follow the first '='.
                    String type = decodedurl.substring(decodedurl
                            .indexOf("=") + 1, decodedurl.indexOf("&"));
                    String title = decodedurl.substring(decodedurl
                            .lastIndexOf("=") + 1, decodedurl.length());
                    Intent intent = new Intent(AllTravelActivity.this, AllTravelIndexActivity.class);
                    intent.putExtra("Type", type);
                    intent.putExtra("Title", title);
                    startActivity(intent);
                    return true;
                } else if (decodedurl.toLowerCase().startsWith("newsapp://volunteer/needhelp")) {
                    // Opens the article list with category id 0 and the help link itself as the
                    // mUrls value.
                    openArticleList(getString(R.string.ask_for_help), "0","newsapp://volunteer/needhelp");
                    return true;
                }
                return false;
            }
        }));
        webView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Each call reports back through JsBridge. If the page has no img element, reading
                // [0].src throws in the page script and showSource is not called, so
                // sourceImageUrl keeps its earlier value.
                webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('img')[0].src);");
                webView.loadUrl("javascript:window.java_obj.showDescription(document.body.innerText);");
                webView.loadUrl("javascript:window.java_obj.showTitle(document.title);");
            }
        });
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 请求商店接口
        if (classifyIdxs.size() == 0 || classifyNames.size() == 0) {
            // The request runs only while the lists are empty. A failed or empty load is retried
            // on the next resume, and a filled one is kept.
            requestMerchantData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // about_back has no statements of its own and falls through to finish, like back.
            case R.id.about_back:
            /* 返回按钮 */
            case R.id.back:
                finish();
                break;
            /*分享按钮*/
            case R.id.share_btn:
            case R.id.share_img:
                // Shares whatever JsBridge last reported; before the page finishes loading, the
                // description, title and image are still empty strings.
                showShareDialog(new ShareHelper(this, pageDescription, pageTitle, pageUrl,sourceImageUrl, Integer.parseInt(String.valueOf(flagId)), "0"));
                break;
            default:
                break;
        }
    }

    /**
     * Packs the category into a Bundle under the data extra. type is empty for category links and
     * carries the help link for needhelp.
     */
    private void openArticleList(String title, String columngetId,String type) {
        // 各种分类
        Intent i = new Intent(AllTravelActivity.this, AllTravelIndexActivity.class);
        Bundle b = new Bundle();
        // columngetId must be numeric; Long.valueOf throws NumberFormatException otherwise.
        b.putLong("columngetId", Long.valueOf(columngetId));
        b.putString("titlename", title);
        b.putString("mUrls", type);
        i.putExtra("data", b);
        i.putExtra("flag", Integer.parseInt(String.valueOf(flagId)));
        startActivity(i);
    }


    private void requestMerchantData() {
        // Sends fixed code and city values; requestToken goes out as t and is empty here.
        String number = "8905";
        int citycode = 0;
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperCodeIdx", number);
        params.put("MenuTypeInClassify", 1);//菜单类型
        params.put("CityID", citycode);
        params.put("t", requestToken);
        // The request runs on the io scheduler and the callbacks run on the main thread, where the
        // category lists are read.
        ApiClient.getInstance(this).getApiService().getMerchantIndex("https://api.example/api/Merchant/Index", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<GetServiceResult>() {


                    @Override
                    public void onSuccess(GetServiceResult getServiceResult) {
                        // The lists are cleared even when the result is null, leaving them empty
                        // so the next onResume asks again.
                        classifyNames.clear();
                        classifyIdxs.clear();
                        classifyUrls.clear();
                        if (getServiceResult != null) {
                            classifyList = getServiceResult.getClassifys();
                            //添加分类数据
                            setClassfys(classifyList);
                        }
                    }
                    // On failure the lists stay as they were, so the shop and product branches
                    // keep showing the no-data toast until a later resume succeeds.
                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {
                        //加载失败
                    }
                }));
    }

    /**
     * 设置商店分类数据
     *
     * @param classify
     */
    public void setClassfys(List<Classifys> classify) {
        // Appends without clearing, adding one entry per category to each of the four lists at the
        // same index; a null or empty list adds nothing.
        if (classify != null && classify.size() > 0) {
            for (int i = 0; i < classify.size(); i++) {
                classifyUrls.add(classify.get(i).getUrl());
                classifyNames.add(classify.get(i).getName());
                classifyIdxs.add(classify.get(i).getIdx());
                classifyImages.add(classify.get(i).getImage());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library receives the results of the screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Page script calls these methods through the java_obj name, and they may run off the main
     * thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void showSource(String url) {
            sourceImageUrl = url;
        }

        @JavascriptInterface
        public void showDescription(String html) {
            pageDescription = BaseWebActivity.replaceAllBlank(html);
        }

        @JavascriptInterface
        public void showTitle(final String title) {
            pageTitle=title;
            // A TextView may only be changed on the main thread, so the update is posted there,
            // while pageTitle is set on the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleText.setText(title);
                }
            });
        }
    }
}
