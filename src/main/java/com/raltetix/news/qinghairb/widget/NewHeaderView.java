/*
 * Shows a carousel header of headline items at the top of a news list and opens the matching
 * screen when one is tapped. Each constructor reads banner and theme settings from the application
 * singleton, picks placeholder images, calls initView to inflate and size the Banner, cards and
 * indicators, then decides whether read counts and publish times are shown. setData must come
 * next: it attaches a BannerItemAdapter over the list, places the indicators and computes
 * themeColor, which the adapter reads when it binds each page. In transparent mode an average
 * colour per image URL is stored in the application-wide fllowBannerBgColorMap, filled by an
 * image-host request or by Palette. Page changes read that map and pass the colour to
 * followBannerScroll. onMeasure sets the height from the width and ratio in gallery mode.
 */
package com.raltetix.news.qinghairb.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.CacheCallback;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DynamicHeightImageView;
import com.aliplayer.model.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.founder.common.theme.ThemeUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleInEqualdicator;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header widget that hosts the Banner carousel. It implements the ViewPager page-change callbacks
 * for its own dot views, while the Banner's page changes are handled by the listener added in
 * addPageChangeListener.
 */
public class NewHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Number of real pages. onPageSelected reduces the pager position modulo this value, so it
     * must be above zero before that method runs.
     */
    private int pageCount = 0;
    LinearLayout normalLayout, galleryLayout;
    FrameLayout noPaddingLayout;
    private TextView noPaddingTitle;
    private TextView noPaddingCount;
    private boolean noPaddingStyle;
    /**
     * Two full-width spaces. They are used as invisible leading padding in titles, and the
     * no-padding ellipsis trim subtracts their length.
     */
    private String indentText = "　　";
    /**
     * Size in dip for the invisible leading span in older-version mode; the normal mode uses 10
     * instead.
     */
    private int indentSize = 15;

    /**
     * Backing list of headline maps. setData replaces it, and openArticle and the transparent-mode
     * page listener index into it by banner position.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    LayoutInflater inflater;

    BannerItemAdapter bannerAdapter;
    Banner banner;
    RectangleIndicator rectangleIndicator;
    CircleInEqualdicator circleIndicator;
    CardView cardView;
    public TextView title;
    TextView bottomTitle;
    public TextView bottomTitle2, bottomTag;
    public ImageView topImage;
    public TextView tagText;
    public FrameLayout tagFrame;

    public CornerTipView cornerTip; //角标view
    public TextView tagTv; //底部内容tag具体内容文字
    public TextView tagTg; //底部内容tag具体内容文字
    private TextView leftTag; //活动、投票等置顶标签提示信息文字
    private TextView leftOriginal; //原创、转载、亮点等置顶标签文字
    public TextView readCount, readCount2;
    public TextView time, time2;
    public TextView copyright;
    private View contentView;
    public FrameLayout viewLayout;
    private View bottomLine;
    /**
     * Dot views indexed by page position, used only by onPageSelected to restyle the selected and
     * previously selected dots.
     */
    private ArrayList<View> dotViews = null;
    private DynamicHeightImageView vignetteView;
    /**
     * currentPosition and lastPosition are reset to 0 by setData. lastPosition is the dot that
     * onPageSelected restyles as unselected.
     */
    private int currentPosition = 0;
    private int lastPosition = 0;
    private boolean showReadCount = true;//是否显示阅读数
    private boolean showLiveReadCount = true;//直播是否显示阅读数
    private boolean showPublishTime = true;
    private boolean autoScroll = true;
    /**
     * Auto-scroll interval read from the banner settings; initView passes the same setting
     * straight to banner.setLoopTime.
     */
    private int autoScrollTime;
    /**
     * 1 selects the article-content bottom layout with left tags; any other value selects the
     * alternate bottom layout. A value of 0 also hides the bottom divider line.
     */
    private int indicatorStyle = 1;
    /**
     * X position of the indicator's right edge, measured in setData's layout listener. It stays 0
     * until that first layout pass has run.
     */
    private int indicatorCenterX;
    /**
     * Banner width measured together with indicatorCenterX. Each bound page compares its bottom
     * row against it to decide whether the time and read count fit.
     */
    private int bannerWidth;
    private CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
    public LinearLayout bottomLayout1,bottomLayout1Inner;
    public FrameLayout bottomLayout2;
    FrameLayout bottomLayout1Parent;
    /**
     * 4:3 占位图
     */
    private Drawable holderDrawable43;
    /**
     * 16:9 占位图
     */
    private Drawable holderDrawable169;
    /**
     * The application context cast to ThemeData. It supplies the gray mode, theme colour, WiFi
     * flag, placeholder setting and the hide-all switches.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    public boolean grayExempt = false;//灰度豁免，不进行处理

    //透明模式
    private boolean transparentMode;
    //设置背景色首次自动触发的标志
    private boolean firstScrollPending = true;
    /**
     * Headline maps passed to the longer constructors. In transparent mode initView reads the
     * first three to prefetch background colours.
     */
    ArrayList<HashMap<String, String>> headlines;
    /**
     * inListMode is stored by the longer constructors. isTopQuick removes the top margins and the
     * marginSize share of the indicator offsets in several layouts.
     */
    boolean inListMode;
    boolean isTopQuick;

    /**
     * Layout-inflation constructor. It does not call initView, so the views, context and ratio
     * keep their field defaults.
     */
    public NewHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Column that owns the banner. Its showColRead and showColPubTime flags can hide read counts
     * and times, and openArticle passes it on and reads its name for analytics.
     */
    Column column;
    Activity hostActivity;
    private ItemClickListener clickListener;
    /**
     * Position of this header in the outer list, passed to analytics and to the article openers.
     */
    private int listPosition;
    /**
     * Width-to-height ratio of the banner. Every shown full constructor overwrites it with the
     * global banner ratio, and initView may reduce it in no-padding style.
     */
    private double ratio = 1.333299994468689;
    /**
     * Side margin in pixels, converted from the header_marin_size setting. It feeds the banner
     * height, card margins, indicator offsets and onMeasure.
     */
    private float marginSize;
    //底部分割线上间距
    private int splitLineMarginTop;
    /**
     * Resolved accent colour computed in setData. It is used for tag strokes, the order number, ad
     * read counts and selected dots.
     */
    private int themeColor;

    /**
     * Builds the header for a column. The order matters: ratio and auto-scroll settings must be
     * set before initView, because initView sizes views from ratio.
     */
    public NewHeaderView(Context context, int pageCount, int listPosition, boolean hideReadCount, Column column,
                         ItemClickListener clickListener, Activity hostActivity) {
        super(context);

        this.column = column;

        this.listPosition = listPosition;
        this.pageCount = pageCount;
        // Overrides the field default. With a global ratio of 1.5 and a 1080 px screen, initView
        // later gives the banner about 720 px of height before margins.
        ratio = ConfigBean.getGlobalBannerRatio();
        this.hostActivity = hostActivity;
        this.clickListener = clickListener;
        // Only stored here; initView also passes the same setting directly to banner.isAutoLoop,
        // and onWindowVisibilityChanged uses autoScroll to start or stop the banner.
        if (ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScroll) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
        autoScrollTime = ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScrollTime;

        // Uses the downloaded 4:3 placeholder only when the theme names a placeholder image and
        // the file exists on disk; otherwise it falls back to the bundled drawable.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) &&
                new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
            holderDrawable43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
        } else {
            holderDrawable43 = context.getResources().getDrawable(R.drawable.holder_big_43);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) &&
                new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
            holderDrawable169 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
        } else {
            holderDrawable169 = context.getResources().getDrawable(R.drawable.holder_big_169);
        }
        // Called before the read-count and publish-time flags are worked out, because those flags
        // are only read later when pages bind.
        initView(context);

        // Settings arrive as strings, and "0" means hide; an empty or missing value counts as
        // show.
        String isHeadViewShowReadCount = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewShowReadCount;
        String isHeadViewLiveShowReadCount = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewLiveShowReadCount;
        // Order of precedence: the global hide-all switch, then the column's showColRead "1", then
        // the banner settings. When themeData is non-null the hideReadCount argument is ignored.
        if (themeData != null && themeData.isHideAllReadCount) {
            showReadCount = false;
            showLiveReadCount = false;
        } else if (themeData != null && !themeData.isHideAllReadCount) {
            if (column != null && column.showColRead != null && column.showColRead.equals("1")) {//根据单个栏目设置
                showReadCount = false;
                showLiveReadCount = false;
            } else {
                if (!StringUtils.isEmpty(isHeadViewShowReadCount) && isHeadViewShowReadCount.equals("0")) {
                    showReadCount = false;
                } else {
                    showReadCount = true;
                }
                if (!StringUtils.isEmpty(isHeadViewLiveShowReadCount) && isHeadViewLiveShowReadCount.equals("0")) {
                    showLiveReadCount = false;
                } else {
                    showLiveReadCount = true;
                }
            }
        } else {
            // Reached only when themeData is null. Here hideReadCount decides unless the banner
            // setting is "0". For example, with an empty setting and hideReadCount true, the read
            // count is hidden.
            if (!StringUtils.isEmpty(isHeadViewShowReadCount) && isHeadViewShowReadCount.equals("0")) {
                showReadCount = false;
            } else {
                showReadCount = !hideReadCount;
            }
            if (!StringUtils.isEmpty(isHeadViewLiveShowReadCount) && isHeadViewLiveShowReadCount.equals("0")) {
                showLiveReadCount = false;
            } else {
                showLiveReadCount = !hideReadCount;
            }
        }
        // Same precedence for the publish time: the global hide-all switch, then the column's
        // showColPubTime "1", then the setting "0".
        String isHeadViewShowPublishTime = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewShowPublishTime;
        if (themeData != null && themeData.isHideAllPublishDate) {
            showPublishTime = false;
        } else if (themeData != null && !themeData.isHideAllPublishDate) {
            if (column != null && column.showColPubTime != null && column.showColPubTime.equals("1")) {
                showPublishTime = false;
                // Returns early, but this is already the last step of the constructor, so nothing
                // is skipped.
                return;
            } else {
                if (!StringUtils.isEmpty(isHeadViewShowPublishTime) && isHeadViewShowPublishTime.equals("0")) {
                    showPublishTime = false;
                } else {
                    showPublishTime = true;
                }
            }
        } else {
            if (!StringUtils.isEmpty(isHeadViewShowPublishTime) && isHeadViewShowPublishTime.equals("0")) {
                showPublishTime = false;
            } else {
                showPublishTime = true;
            }
        }
    }

    /**
     * Variant that also stores the list mode and the headline list. Its setup and visibility rules
     * match the first full constructor step for step.
     */
    public NewHeaderView(Context context, int pageCount, int listPosition, boolean hideReadCount, Column column,
                         ItemClickListener clickListener, boolean inListMode, ArrayList<HashMap<String, String>> headlines,
                         Activity hostActivity) {
        super(context);

        this.listPosition = listPosition;
        this.pageCount = pageCount;
        ratio = ConfigBean.getGlobalBannerRatio();
        this.clickListener = clickListener;
        this.inListMode = inListMode;
        this.column = column;
        this.headlines = headlines;
        this.hostActivity = hostActivity;
        if (ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScroll) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
        autoScrollTime = ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScrollTime;

        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) &&
                new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
            holderDrawable43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
        } else {
            holderDrawable43 = context.getResources().getDrawable(R.drawable.holder_big_43);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) &&
                new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
            holderDrawable169 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
        } else {
            holderDrawable169 = context.getResources().getDrawable(R.drawable.holder_big_169);
        }
        initView(context);

        String isHeadViewShowReadCount = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewShowReadCount;
        String isHeadViewLiveShowReadCount = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewLiveShowReadCount;
        if (themeData != null && themeData.isHideAllReadCount) {
            showReadCount = false;
            showLiveReadCount = false;
        } else if (themeData != null && !themeData.isHideAllReadCount) {
            if (column != null && column.showColRead != null && column.showColRead.equals("1")) {//根据单个栏目设置
                showReadCount = false;
                showLiveReadCount = false;
            } else {
                if (!StringUtils.isEmpty(isHeadViewShowReadCount) && isHeadViewShowReadCount.equals("0")) {
                    showReadCount = false;
                } else {
                    showReadCount = true;
                }
                if (!StringUtils.isEmpty(isHeadViewLiveShowReadCount) && isHeadViewLiveShowReadCount.equals("0")) {
                    showLiveReadCount = false;
                } else {
                    showLiveReadCount = true;
                }
            }
        } else {
            if (!StringUtils.isEmpty(isHeadViewShowReadCount) && isHeadViewShowReadCount.equals("0")) {
                showReadCount = false;
            } else {
                showReadCount = !hideReadCount;
            }
            if (!StringUtils.isEmpty(isHeadViewLiveShowReadCount) && isHeadViewLiveShowReadCount.equals("0")) {
                showLiveReadCount = false;
            } else {
                showLiveReadCount = !hideReadCount;
            }
        }
        String isHeadViewShowPublishTime = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewShowPublishTime;
        if (themeData != null && themeData.isHideAllPublishDate) {
            showPublishTime = false;
        } else if (themeData != null && !themeData.isHideAllPublishDate) {
            if (column != null && column.showColPubTime != null && column.showColPubTime.equals("1")) {
                showPublishTime = false;
                return;
            } else {
                if (!StringUtils.isEmpty(isHeadViewShowPublishTime) && isHeadViewShowPublishTime.equals("0")) {
                    showPublishTime = false;
                } else {
                    showPublishTime = true;
                }
            }
        } else {
            if (!StringUtils.isEmpty(isHeadViewShowPublishTime) && isHeadViewShowPublishTime.equals("0")) {
                showPublishTime = false;
            } else {
                showPublishTime = true;
            }
        }
    }

    /**
     * Full variant that also sets transparent mode, indicator style and isTopQuick before
     * initView. Transparent mode and isTopQuick both change margins inside initView, so they must
     * be assigned first.
     */
    public NewHeaderView(Context context, boolean transparentMode, int pageCount, int listPosition, boolean hideReadCount, int indicatorStyle,
                         Column column, ItemClickListener clickListener, boolean inListMode, ArrayList<HashMap<String, String>> headlines
            , boolean isTopQuick, Activity hostActivity) {
        super(context);

        this.transparentMode = transparentMode;
        this.listPosition = listPosition;
        this.pageCount = pageCount;
        ratio = ConfigBean.getGlobalBannerRatio();
        this.column = column;
        this.indicatorStyle = indicatorStyle;
        this.clickListener = clickListener;
        this.inListMode = inListMode;
        this.headlines = headlines;
        this.isTopQuick = isTopQuick;
        this.hostActivity = hostActivity;
        if (ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScroll) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
        autoScrollTime = ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScrollTime;

        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) &&
                new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
            holderDrawable43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
        } else {
            holderDrawable43 = context.getResources().getDrawable(R.drawable.holder_big_43);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) &&
                new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
            holderDrawable169 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
        } else {
            holderDrawable169 = context.getResources().getDrawable(R.drawable.holder_big_169);
        }
        initView(context);

        String isHeadViewShowReadCount = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewShowReadCount;
        String isHeadViewLiveShowReadCount = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewLiveShowReadCount;
        if (themeData != null && themeData.isHideAllReadCount) {
            showReadCount = false;
            showLiveReadCount = false;
        } else if (themeData != null && !themeData.isHideAllReadCount) {
            if (column != null && column.showColRead != null && column.showColRead.equals("1")) {//根据单个栏目设置
                showReadCount = false;
                showLiveReadCount = false;
            } else {
                if (!StringUtils.isEmpty(isHeadViewShowReadCount) && isHeadViewShowReadCount.equals("0")) {
                    showReadCount = false;
                } else {
                    showReadCount = true;
                }
                if (!StringUtils.isEmpty(isHeadViewLiveShowReadCount) && isHeadViewLiveShowReadCount.equals("0")) {
                    showLiveReadCount = false;
                } else {
                    showLiveReadCount = true;
                }
            }
        } else {
            if (!StringUtils.isEmpty(isHeadViewShowReadCount) && isHeadViewShowReadCount.equals("0")) {
                showReadCount = false;
            } else {
                showReadCount = !hideReadCount;
            }
            if (!StringUtils.isEmpty(isHeadViewLiveShowReadCount) && isHeadViewLiveShowReadCount.equals("0")) {
                showLiveReadCount = false;
            } else {
                showLiveReadCount = !hideReadCount;
            }
        }
        String isHeadViewShowPublishTime = ReaderApplication.getInstace().configBean.BannerSetting.isHeadViewShowPublishTime;
        if (themeData != null && themeData.isHideAllPublishDate) {
            showPublishTime = false;
        } else if (themeData != null && !themeData.isHideAllPublishDate) {
            if (column != null && column.showColPubTime != null && column.showColPubTime.equals("1")) {
                showPublishTime = false;
                return;
            } else {
                if (!StringUtils.isEmpty(isHeadViewShowPublishTime) && isHeadViewShowPublishTime.equals("0")) {
                    showPublishTime = false;
                } else {
                    showPublishTime = true;
                }
            }
        } else {
            if (!StringUtils.isEmpty(isHeadViewShowPublishTime) && isHeadViewShowPublishTime.equals("0")) {
                showPublishTime = false;
            } else {
                showPublishTime = true;
            }
        }
    }

    /**
     * Inflates the header layout into this view and sizes everything from ratio and the banner
     * settings. In transparent mode it first starts background-colour lookups for the leading
     * headlines. It casts the context to Activity, so the context must be an Activity.
     */
    private void initView(Context context) {
        //透明模式
        if (transparentMode) {

            // Prefetches colours for at most the first three items. With five headlines the loop
            // runs for indices 0 to 2; with an empty list it does nothing. headlines must be
            // non-null in transparent mode.
            int needSize = headlines.size() > 3 ? 3 : headlines.size();
            for (int i = 0; i < needSize; i++) {
                HashMap<String, String> infoMap = headlines.get(i);
                String pic;
                // Image key by type: "21" prefers pic2 and falls back to pic1, "8" uses imgUrl,
                // and everything else uses pic1. The bound page uses pic1 for type 21, so the two
                // keys can differ.
                String articleType = infoMap.get("articleType");
                if (articleType != null && articleType.equals("21")) {
                    pic = infoMap.get("pic2");
                    if (StringUtils.isEmpty(pic)) {
                        pic = infoMap.get("pic1");
                    }
                } else if (articleType != null && articleType.equals("8")) {
                    pic = infoMap.get("imgUrl");
                } else {
                    pic = infoMap.get("pic1");
                }
                if (StringUtils.isBlank(pic)) {//图片为空，没有背景色
                    continue;
                }

                // Adds the average-hue processing parameter with the right separator. "a.jpg"
                // becomes "a.jpg?x-oss-process=…" and "a.jpg?w=1" becomes
                // "a.jpg?w=1&x-oss-process=…". The cache map is keyed by the plain URL.
                String picAvgWithParams = pic + (pic.contains("?") ? "&" : "?") + "x-oss-process=image/average-hue";
                if (ReaderApplication.getInstace().fllowBannerBgColorMap.get(pic) == null &&
                        (picAvgWithParams.contains("newaircloud") || picAvgWithParams.contains("xhdsb")
                                || picAvgWithParams.contains("xkycs"))) { //走获取均值接口的才获取颜色

                    String finalPic = pic;
                    // Uses the cached GET, and the callback's cache path receives the JSON body.
                    // The network callback is empty, so calling it on failure stores nothing.
                    RequestManager.getInstance().simpleGetCached(picAvgWithParams, new CacheCallback<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCacheResult(boolean isSuccess, String json) {
                            if (!StringUtils.isEmpty(json)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String rgb = jsonObject.optString("RGB");
                                    // Reads the RGB field, replaces the "0x" prefix with "#" so
                                    // Color.parseColor accepts it, and stores 0 when the field is
                                    // blank. A malformed value that is not JSON-escaped would
                                    // throw from parseColor, outside the JSONException catch.
                                    int color = StringUtils.isBlank(rgb) ? 0 : Color.parseColor(rgb.replace("0x", "#"));

                                    // Shared across all headers, so a colour fetched here is
                                    // reused by bound pages and by the page-change listener
                                    // without another request.
                                    ReaderApplication.getInstace().fllowBannerBgColorMap.put(finalPic, color);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onNetworkResult(false, "");
                                }
                            } else {
                                onNetworkResult(false, "");
                            }
                        }

                        @Override
                        public void onNetworkResult(boolean isSuccess, String json) {
                        }
                    });
                }
            }
        }

        // headerView is this view and serves as the inflation parent, so the layout is attached
        // directly into this LinearLayout.
        headerView = this;
        this.context = context;
        // Direct cast; a non-Activity context such as the application context would throw
        // ClassCastException here.
        this.activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        // The older-version flag swaps in a layout variant, and both variants must contain every
        // id looked up below.
        contentView = inflater.inflate(ReaderApplication.getInstace().olderVersion ?
                R.layout.new_headerview_older : R.layout.new_headerview, headerView);

        normalLayout = (LinearLayout) contentView.findViewById(R.id.layout_normal);
        galleryLayout = (LinearLayout) contentView.findViewById(R.id.layout_gallery);
        noPaddingLayout = (FrameLayout) contentView.findViewById(R.id.no_padding_style_layout);
        noPaddingTitle = (TextView) contentView.findViewById(R.id.no_padding_style_title);
        noPaddingCount = (TextView) contentView.findViewById(R.id.no_padding_style_count);

        // Layout precedence: gallery when header_gallery is 1 and header_abel is 0, otherwise
        // no-padding style when enabled, otherwise the normal layout. Exactly one of the three is
        // visible.
        noPaddingStyle = ReaderApplication.getInstace().configBean.BannerSetting.header_no_padding_new_style;
        if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1 &&
                ReaderApplication.getInstace().configBean.BannerSetting.header_abel == 0) {
            normalLayout.setVisibility(View.GONE);
            galleryLayout.setVisibility(View.VISIBLE);
            noPaddingLayout.setVisibility(View.GONE);
        } else if (noPaddingStyle) {
            normalLayout.setVisibility(View.GONE);
            galleryLayout.setVisibility(View.GONE);
            noPaddingLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            galleryLayout.setVisibility(View.GONE);
            noPaddingLayout.setVisibility(View.GONE);
        }

        // Binds the header-level views; the Banner receives the auto-loop flag and interval
        // straight from the settings.
        bottomTitle = (TextView) contentView.findViewById(R.id.header_bottom_title);
        bannerLayout = contentView.findViewById(R.id.header_banner_layout);
        banner = contentView.findViewById(R.id.header_banner);
        banner.isAutoLoop(ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScroll);
        banner.setLoopTime(ReaderApplication.getInstace().configBean.BannerSetting.headrViewIsAutoScrollTime);
        bannerFragmentLayout = contentView.findViewById(R.id.header_bannner_fragment);
        circleIndicator = contentView.findViewById(R.id.circle_indicator);
        rectangleIndicator = contentView.findViewById(R.id.rectang_indicator);
        cardView = contentView.findViewById(R.id.headed_newcardView);
        LinearLayout f_fragment = contentView.findViewById(R.id.header_fragment);

        // A 4 dp allowance that is subtracted from the gallery height only when the bottom line is
        // enabled.
        int calculationHeight = ((ReaderApplication.getInstace().configBean.BannerSetting.header_bottom_line_show ?
                DensityUtils.dp2px(context, 4) : 0));
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Card corner radius from settings in dp. It is reapplied after the second lookup below
        // and reset to 0 in gallery mode.
        cardView.setRadius(DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_round_size));
        //控制最后显示高度 高度系数
        if (noPaddingStyle) {
            // No-padding style makes the banner taller by lowering the ratio: 1.33 becomes 1.13,
            // 1.78 becomes 1.38 and 3 becomes 2. Other ratios are left as they are. Because ratio
            // is a field, the adapter's placeholder choice sees the reduced value.
            if (ratio >= 1.3 && ratio <= 1.4) {
                ratio = ratio - 0.2;
            } else if (ratio >= 1.7 && ratio <= 1.8) {
                ratio = ratio - 0.4;
            } else if (ratio == 3) {
                ratio = ratio - 1;
            }
        } else if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1) {
        }
        //两边间距
        marginSize = DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_marin_size);
        //底部分割线上下距离
        int bottomLineMargin = ReaderApplication.getInstace().configBean.BannerSetting.header_splite_line_margin_top_size > 10 ?
                10 : ReaderApplication.getInstace().configBean.BannerSetting.header_splite_line_margin_top_size;
        // The split-line top margin in dp is capped at 10 before conversion, so a setting of 14
        // still gives 10 dp.
        splitLineMarginTop = DensityUtils.dp2px(context, bottomLineMargin);

        // Base banner height: screen width divided by ratio, minus the side margin, plus the
        // split-line gap. For 1080 px, ratio 1.5, marginSize 36 and a gap of 0, the result is 720
        // − 36 = 684 px.
        int bannerHeight = (int) ((int) (screenWidth / ratio) - marginSize + splitLineMarginTop);
        // The fragment container wraps its content while the banner layout and the Banner itself
        // get the fixed computed height.
        ViewGroup.LayoutParams f_fragmentParams = f_fragment.getLayoutParams();
        f_fragmentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        f_fragment.setLayoutParams(f_fragmentParams);
        ViewGroup.LayoutParams bannerLayoutParams = bannerLayout.getLayoutParams();
        bannerLayoutParams.height = bannerHeight;
        bannerLayout.setLayoutParams(bannerLayoutParams);
        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
        bannerParams.height = bannerHeight;
        banner.setLayoutParams(bannerParams);

        //画廊模式下主图的高度要减
        if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1) {
            // The new gallery style also shrinks the cards beside the current one (scale 0.85).
            banner.setBannerGalleryEffect(6, 10, ReaderApplication.getInstace().configBean.BannerSetting.header_gallery_new_style ? 0.85f : 1f);
            // Gallery with side margin: the height uses the width minus 16 dp and drops the
            // bottom-line allowance. At density 3, (1080 − 48) / 1.5 − 12 + 0 = 676 px.
            if (marginSize > 0) {
                int bannerGalleryHeight = (int) ((screenWidth - DensityUtils.dp2px(context, 16)) / ratio) - calculationHeight + splitLineMarginTop;
                ViewGroup.LayoutParams bannerParams2 = banner.getLayoutParams();
                bannerParams2.height = bannerGalleryHeight;
                banner.setLayoutParams(bannerParams2);
                // The card takes the same height as the banner so the rounded frame matches the
                // pages.
                ViewGroup.MarginLayoutParams cardViewParams = (MarginLayoutParams) cardView.getLayoutParams();
                cardViewParams.height = bannerGalleryHeight;
                cardView.setLayoutParams(cardViewParams);

                // Indicator offsets add the card margin setting, the side margin unless
                // isTopQuick, and 10 dp more in older-version theme mode.
                ViewGroup.MarginLayoutParams circleIndicatorParams = (MarginLayoutParams) circleIndicator.getLayoutParams();
                if (isTopQuick) {
                    circleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size) +
                            (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0));
                } else {
                    circleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size) + marginSize +
                            (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0));
                }
                circleIndicator.setLayoutParams(circleIndicatorParams);

                ViewGroup.MarginLayoutParams rectangleIndicatorParams = (MarginLayoutParams) rectangleIndicator.getLayoutParams();
                if (isTopQuick) {
                    rectangleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size) +
                            (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0));
                } else {
                    rectangleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size) + marginSize +
                            (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0));
                }
                rectangleIndicator.setLayoutParams(rectangleIndicatorParams);

                // In gallery mode the card has no side margins, because the gallery effect spaces
                // the pages, and it has a top margin of marginSize unless isTopQuick.
                ViewGroup.MarginLayoutParams mCardViewParams = (MarginLayoutParams) cardView.getLayoutParams();
                mCardViewParams.leftMargin = 0;
                mCardViewParams.rightMargin = 0;
                mCardViewParams.topMargin = (int) marginSize;

                if (isTopQuick) {
                    mCardViewParams.topMargin = 0;
                }
                cardView.setLayoutParams(mCardViewParams);

                // On the home screen's first tab with banner-following enabled, the banner
                // background is made transparent so the colour painted behind it shows through.
                if (null != hostActivity && hostActivity instanceof HomeActivity
                        && ((HomeActivity) hostActivity).currentIndex == 0) {
                    if (ReaderApplication.getInstace().configBean.TopNewSetting.follow_banner_change) {
                        banner.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            } else {
                // Gallery without side margin: the height uses the width minus 5 dp. Indicators
                // sit at fixed offsets of 23 dp for circles and 13 dp for rectangles.
                ViewGroup.MarginLayoutParams bannerMarginParams = (MarginLayoutParams) banner.getLayoutParams();
                bannerMarginParams.height = (int) ((screenWidth - DensityUtils.dp2px(context, 5)) / ratio) + splitLineMarginTop;
                banner.setLayoutParams(bannerMarginParams);

                ViewGroup.MarginLayoutParams circleIndicatorParams = (ViewGroup.MarginLayoutParams) circleIndicator.getLayoutParams();
                circleIndicatorParams.bottomMargin = DensityUtils.dp2px(context, 23) +
                        (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0);
                // The application's older-version flag adds another 10 dp to the circle indicator,
                // stacked on the theme's own older-version 10 dp when both flags are set.
                if (ReaderApplication.getInstace().olderVersion){
                    circleIndicatorParams.bottomMargin = circleIndicatorParams.bottomMargin + DensityUtils.dp2px(context, 10) +
                            (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0);
                }
                circleIndicator.setLayoutParams(circleIndicatorParams);

                ViewGroup.MarginLayoutParams rectangleIndicatorParams = (MarginLayoutParams) rectangleIndicator.getLayoutParams();
                rectangleIndicatorParams.bottomMargin = DensityUtils.dp2px(context, 13) +
                        (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0);
                rectangleIndicator.setLayoutParams(rectangleIndicatorParams);
            }
        } else {
            // Non-gallery: the Banner gets its own left and right margins from
            // header_left_right_magin, separate from marginSize.
            ViewGroup.MarginLayoutParams marginParams = (MarginLayoutParams) banner.getLayoutParams();
            marginParams.leftMargin = DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_left_right_magin);
            marginParams.rightMargin = DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_left_right_magin);
            banner.setLayoutParams(marginParams);

            // With a side margin the card is inset on all sides. Its top margin is dropped when
            // isTopQuick is set or in transparent mode, and its bottom margin is 4 dp less than
            // marginSize.
            if (marginSize > 0) {
                ViewGroup.MarginLayoutParams cardViewParams = (MarginLayoutParams) cardView.getLayoutParams();

                if (isTopQuick) {
                    cardViewParams.topMargin = 0;
                } else {
                    cardViewParams.topMargin = transparentMode ? 0 : (int) marginSize;
                }
                cardViewParams.leftMargin = (int) marginSize;
                cardViewParams.rightMargin = (int) marginSize;
                // With marginSize 36 px at density 3, the bottom margin is 36 − 12 = 24 px.
                cardViewParams.bottomMargin = ((int) marginSize) - DensityUtils.dp2px(context, 4);

                cardView.setLayoutParams(cardViewParams);

                // Both isTopQuick branches give the circle indicator the same offset. The
                // rectangle indicator below also adds marginSize in both branches.
                ViewGroup.MarginLayoutParams circleIndicatorParams = (ViewGroup.MarginLayoutParams) circleIndicator.getLayoutParams();

                if (isTopQuick) {
                    circleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size)
                            + (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0));
                } else {
                    circleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size)
                            + (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0));
                }
                circleIndicator.setLayoutParams(circleIndicatorParams);

                ViewGroup.MarginLayoutParams rectangleIndicatorParams = (ViewGroup.MarginLayoutParams) rectangleIndicator.getLayoutParams();
                if (isTopQuick) {
                    rectangleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size)
                            + marginSize) + (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0);
                } else {
                    rectangleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size)
                            + marginSize) + (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0);
                }
                rectangleIndicator.setLayoutParams(rectangleIndicatorParams);
            } else {
                // Without a side margin both indicators share one offset: the card margin plus
                // marginSize, which is 0 here, plus the older-version 10 dp.
                ViewGroup.MarginLayoutParams circleIndicatorParams = (MarginLayoutParams) circleIndicator.getLayoutParams();
                circleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size)
                        + marginSize) + (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0);
                circleIndicator.setLayoutParams(circleIndicatorParams);

                ViewGroup.MarginLayoutParams rectangleIndicatorParams = (MarginLayoutParams) rectangleIndicator.getLayoutParams();
                rectangleIndicatorParams.bottomMargin = (int) (DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_cardView_marin_size)
                        + marginSize) + (themeData.olderVersion ? DensityUtils.dp2px(context, 10) : 0);
                rectangleIndicator.setLayoutParams(rectangleIndicatorParams);
            }
        }
        // Registers the Banner listener that drives background following. It is added during
        // initView, before any data is set.
        addPageChangeListener();
        title = (TextView) contentView.findViewById(R.id.title);
        bottomTitle2 = (TextView) contentView.findViewById(R.id.header_bottom_title2);
        topImage = (ImageView) contentView.findViewById(R.id.img_top_news_image);
        tagText = (TextView) contentView.findViewById(R.id.header_tag);
        tagFrame = contentView.findViewById(R.id.header_tag_fl);
        cornerTip = contentView.findViewById(R.id.header_tag_ctv);
        bottomTag = (TextView) contentView.findViewById(R.id.tv_bottom_tag);
        tagTv = (TextView) contentView.findViewById(R.id.header_tag_tv);
        tagTg = (TextView) contentView.findViewById(R.id.header_tag_tg);
        readCount = (TextView) contentView.findViewById(R.id.read_count);
        readCount2 = contentView.findViewById(R.id.read_count_2);
        time = (TextView) contentView.findViewById(R.id.time);
        time2 = (TextView) contentView.findViewById(R.id.time_2);
        copyright = (TextView) contentView.findViewById(R.id.tv_news_item_copyright);
        viewLayout = (FrameLayout) contentView.findViewById(R.id.header_view_lay);

        // Looks up the card again and reapplies the radius. Gallery mode then sets the radius to 0
        // so only the per-page cards show corners.
        cardView = contentView.findViewById(R.id.headed_newcardView);
        cardView.setRadius(DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_round_size));
        // Title size in sp from the normal or older-version setting, applied to all title views in
        // the header.
        int topNewsFont = ReaderApplication.getInstace().olderVersion ?
                ReaderApplication.getInstace().configBean.BannerSetting.list_banner_title_size_older :
                ReaderApplication.getInstace().configBean.BannerSetting.list_banner_title_size_normal;
        noPaddingTitle.setTextSize(topNewsFont);
        bottomTitle.setTextSize(topNewsFont);
        bottomTitle2.setTextSize(topNewsFont);
        title.setTextSize(topNewsFont);
        if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1) {
            cardView.setRadius(0);
        }

        // Transparent mode clears the card background so the colour painted behind the banner
        // shows through.
        cardView.setCardBackgroundColor(context.getResources().getColor(transparentMode ?
                R.color.transparent : R.color.white));

        bottomLayout1 = (LinearLayout) contentView.findViewById(R.id.header_bottom_lay1);
        bottomLayout2 = (FrameLayout) contentView.findViewById(R.id.header_bottom_lay2);
        bottomLine = contentView.findViewById(R.id.header_view_bottom_v); //下方分割线
        leftOriginal = (TextView) contentView.findViewById(R.id.header_left_original);
        leftTag = (TextView) contentView.findViewById(R.id.header_left_tag);
        bottomLayout1Parent = (FrameLayout) contentView.findViewById(R.id.header_bottom_lay1_parent);
        bottomLayout1Inner = contentView.findViewById(R.id.header_bottom_lay1_1);
        // The bottom divider is hidden when indicatorStyle is 0. Otherwise it follows
        // header_bottom_line_show.
        bottomLine.setVisibility(indicatorStyle == 0 ? View.GONE :
                (ReaderApplication.getInstace().configBean.BannerSetting.header_bottom_line_show ?
                        View.VISIBLE : View.GONE));
        //底部分割线上下间距单独调整
        if (bottomLine.getVisibility() == View.VISIBLE &&
                ReaderApplication.getInstace().configBean.BannerSetting.header_splite_line_margin_top_size > 0) {
            // Applies the capped split-line gap only to a visible divider with a positive setting.
            ViewGroup.MarginLayoutParams temp = (MarginLayoutParams) bottomLine.getLayoutParams();
            temp.topMargin = splitLineMarginTop;
            bottomLine.setLayoutParams(temp);
        }

        // The extra view container starts hidden; setData hides it again after binding.
        viewLayout.setVisibility(View.GONE);
        vignetteView = (DynamicHeightImageView) contentView.findViewById(R.id.vignetting);
        // The vignette height is width / ratio; with ratio 1.5 it is two thirds of its width.
        vignetteView.setHeightRatio((double) 1 / ratio);
    }

    /**
     * Banner click entry point. The data argument is ignored and the position is passed to
     * openArticle.
     */
    private void onBannerClick(Object data, int position) {
        openArticle(position);
    }

    /**
     * 头部数据适配器
     */
    public class BannerItemAdapter extends BannerAdapter<HashMap<String, String>, ItemViewHolder> {

        /**
         * Adapter over the same list that setData stores in dataList, so page positions match
         * dataList indices.
         */
        public BannerItemAdapter(List<HashMap<String, String>> datas) {
            //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
            super(datas);
        }

        /**
         * Inflates one page, choosing the older-version layout when that flag is set. The holder
         * looks up every id the bind step uses.
         */
        @Override
        public ItemViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).
                    inflate(ReaderApplication.getInstace().olderVersion ?
                            R.layout.top_new_viewpager_item_older : R.layout.top_new_viewpager_item, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Binds one headline map into a recycled page. Every visibility it sets must be set on
         * each path, because holders are reused across items. It reads themeColor, ratio,
         * marginSize and the banner width values set elsewhere, so setData and initView must have
         * run first.
         */
        @Override
        public void onBindView(ItemViewHolder holder, HashMap<String, String> clonedata, int position, int size) {
            holder.cardView.setRadius(DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.BannerSetting.header_round_size));
            // Gallery pages, except in isTopQuick mode, get a bottom margin of marginSize inside
            // their own card.
            if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery != 0 && !isTopQuick) {
                ViewGroup.MarginLayoutParams cardViewParams = (MarginLayoutParams) holder.cardView.getLayoutParams();
                cardViewParams.bottomMargin = (int) marginSize;
                holder.cardView.setLayoutParams(cardViewParams);
            }
            // The same layout precedence as initView, applied per page: gallery, then no-padding,
            // then normal. The normal layout is made visible only when header_abel is 1.
            if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1
                    && ReaderApplication.getInstace().configBean.BannerSetting.header_abel == 0) {
                holder.galleryLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);

                holder.bottomTitle.setText(clonedata.get("title"));
                // A header_title_show value of 1 hides the gallery title.
                if (ReaderApplication.getInstace().configBean.BannerSetting.header_title_show == 1) {
                    holder.bottomTitle.setVisibility(View.GONE);
                }
            } else if (noPaddingStyle) {
                holder.galleryLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.noPaddingLayout.setVisibility(View.VISIBLE);

                holder.noPaddingTitle.setText(clonedata.get("title"));
                //显示排序
                int num = position + 1;
                // Two-digit order label: position 0 gives "01", position 9 gives "10", and
                // position 11 gives "12".
                String orderNum = num < 10 ? "0" + num : "" + num;
                holder.noPaddingCount.setTextColor(themeColor);
                holder.noPaddingCount.setText(orderNum);

                // The trim needs the laid-out text, so it waits for one layout pass and then
                // removes itself so it runs once.
                holder.noPaddingTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.noPaddingTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Layout layout = holder.noPaddingTitle.getLayout();
                        if (layout != null) {
                            int ellipsisCount = layout.getEllipsisCount(holder.noPaddingTitle.getLineCount() - 1); //最后一行省略字符数
                            // Trims the ellipsised characters, the indent length and one more
                            // character, then adds "...". For a 30-character title with 5
                            // ellipsised characters: 30 − 5 − 2 − 1 = 22 characters are kept, then
                            // the dots.
                            if (ellipsisCount > 0) {
                                //获取标题内容
                                String titleStr = holder.noPaddingTitle.getText().toString();
                                //将最后一行底部省略的字符个数隐藏
                                String subTitle = titleStr.substring(0, holder.noPaddingTitle.getText().length() - ellipsisCount - indentText
                                        .length() - 1) + "...";
                                holder.noPaddingTitle.setText(subTitle);
                            }
                        }
                    }
                });
            } else {
                // The non-gallery branch only turns the gallery layout off. The normal layout
                // keeps its inflated state unless header_abel is 1.
                holder.galleryLayout.setVisibility(View.GONE);
                if (ReaderApplication.getInstace().configBean.BannerSetting.header_abel == 1) {
                    holder.normalLayout.setVisibility(View.VISIBLE);
                }
            }

            String articleType = clonedata.get("articleType");

            // Starting text is the raw count plus the "read people" string. When countClick is
            // non-empty it is replaced by the formatted count with a join label for type "6" and a
            // read label otherwise. A non-empty countClick must parse as a float.
            String readCountText = clonedata.get("countClick") + context.getString(R.string.home_read_people);
            if (!StringUtils.isEmpty(clonedata.get("countClick"))) {
                if ("6".equals(articleType)) {
                    readCountText = StringUtils.formatCount(Float.valueOf(clonedata.get("countClick")))
                            + context.getString(R.string.people_join);
                } else {
                    readCountText = StringUtils.formatCount(Float.valueOf(clonedata.get("countClick")))
                            + context.getString(R.string.people_read);
                }
            }
            // Dates are formatted only when present, so the time views can stay empty for items
            // without publishTime.
            String publishTime = clonedata.get("publishTime");
            String publishTimeText = null;
            if (!StringUtils.isEmpty(publishTime)) {
                publishTimeText = DateUtils.formatDate(publishTime);
            }
            // The real publish time is used only for type "3" items, where it overwrites the time
            // text further down.
            String realPublishTime = clonedata.get("realPublishTime");
            String realPublishTimeText = null;
            if (realPublishTime != null && !realPublishTime.equals("")) {
                realPublishTimeText = DateUtils.formatDate(realPublishTime);
            }
            String isCopyright = null;
            if (clonedata.containsKey("isCopyright")) {
                isCopyright = clonedata.get("isCopyright");
            }
            // Image fallback order: pic1, then pic2, then pic3. Ads use imgUrl instead.
            String imgUri = clonedata.get("pic1");
            if (StringUtils.isEmpty(imgUri)) {
                imgUri = clonedata.get("pic2");
            }
            if (StringUtils.isEmpty(imgUri)) {
                imgUri = clonedata.get("pic3");
            }
            String imgUri2 = clonedata.get("imgUrl");
            String info = clonedata.get("title");

            int topNewsFont = ReaderApplication.getInstace().olderVersion ?
                    ReaderApplication.getInstace().configBean.BannerSetting.list_banner_title_size_older :
                    ReaderApplication.getInstace().configBean.BannerSetting.list_banner_title_size_normal;

            holder.bottomTitle.setTextSize(topNewsFont);
            holder.title.setTextSize(topNewsFont);
            holder.bottomTitle2.setTextSize(topNewsFont);
            holder.noPaddingTitle.setTextSize(topNewsFont);

            // The alpha setting is a numeric string. 0.5 keeps the layout's own backgrounds; 1
            // uses one shape; any other non-zero value uses the other shape at that alpha; 0
            // clears the backgrounds.
            float alpha = Float.parseFloat(ReaderApplication.getInstace().configBean.BannerSetting.headerBottomBgAlpha);
            if (alpha != 0.5f) {
                Drawable drawable = null;
                if (alpha == 1) {
                    drawable = getResources().getDrawable(R.drawable.news_top_shape_bg3);
                } else if (alpha != 0) {
                    drawable = context.getResources().getDrawable(R.drawable.news_top_shape_bg2);
                }
                holder.galleryBottomBg.setBackground(drawable);
                holder.galleryBottomBg2.setBackground(drawable);
                holder.bottomLayout1Inner.setBackground(drawable);

                holder.galleryBottomBg.setAlpha(alpha);
                holder.galleryBottomBg2.setAlpha(alpha);
                holder.bottomLayout1Inner.setAlpha(alpha);
            }

            // The ad subscript defaults to an empty string so later length and emptiness checks
            // need no null test.
            String adSubscript = "";
            if (!StringUtils.isEmpty(MapUtils.getString(clonedata, "adSubscript"))) {
                adSubscript = MapUtils.getString(clonedata, "adSubscript");
            }

            // Style 1 shows the second bottom layout and hides all three parts of the first. Ads
            // get one title line so the subscript fits, and other items get two.
            if (indicatorStyle == 1) {
                holder.bottomLayout1.setVisibility(View.GONE);
                holder.bottomLayout2.setVisibility(View.VISIBLE);
                holder.bottomLayout1Inner.setVisibility(View.GONE);
                holder.bottomLayout1Parent.setVisibility(View.GONE);
                if ("8".equalsIgnoreCase(articleType)) {
                    holder.bottomTitle2.setMaxLines(1);
                } else {
                    holder.bottomTitle2.setMaxLines(2);
                }
            } else {
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.bottomLayout2.setVisibility(View.GONE);
                holder.bottomLayout1Inner.setVisibility(View.VISIBLE);
                holder.bottomLayout1Parent.setVisibility(View.VISIBLE);
            }

            // The plain title is always set. The code below builds the styled title of the second
            // bottom layout.
            holder.title.setText(clonedata.get("title"));
            if (indicatorStyle == 1) { //文章内容
                // The original-content tag is shown only when isCopyright is exactly "1"
                // (case-insensitive), stroked in the theme colour.
                if (!StringUtils.isEmpty(isCopyright)) {
                    if ("1".equalsIgnoreCase(isCopyright)) {
                        holder.leftOriginal.setVisibility(View.VISIBLE);
                        setTagStroke(holder.leftOriginal, themeColor);
                    } else {
                        holder.leftOriginal.setVisibility(View.GONE);
                    }
                } else {
                    holder.leftOriginal.setVisibility(View.GONE);
                }
                // Left status tags apply to types 20, 3, 6, 0 and 4. Type 3 always gets the topic
                // label. Type 6 gets a live status. The others get an activity or vote status only
                // when the matching start and end fields are present.
                if ("20".equals(articleType)
                        || "3".equals(articleType)
                        || "6".equals(articleType)
                        || "0".equals(articleType)
                        || "4".equals(articleType)) {
                    holder.leftTag.setVisibility(View.VISIBLE);
                    String showtext = "";

                    if ("3".equals(articleType)) {
                        setTagStroke(holder.leftTag, themeColor);
                        showtext = "专题";
                    } else if ("6".equals(articleType)) {
                        // Live status codes from getLiveStatus: 0 before start, 1 running, 2
                        // ended. A missing or unparsable status leaves the text empty, and the tag
                        // is then hidden below.
                        HashMap<String, String> resMap = getLiveStatus(clonedata, "living");
                        if (!StringUtils.isEmpty(resMap.get("livingStatus"))) {
                            int livingStatus = -1;
                            try {
                                livingStatus = Integer.parseInt(resMap.get("livingStatus"));
                            } catch (Exception e) {
                                livingStatus = -1;
                            }
                            if (0 == livingStatus) {
                                showtext = "预告 " + DateUtils.formatTime(clonedata.get("startTime"),
                                        "yyyy-MM-dd HH:mm", "MM-dd HH:mm");
                                setTagStroke(holder.leftTag, themeColor);
                            } else if (1 == livingStatus) {
                                // An empty countClick counts as 0 before formatting, unlike the
                                // read-count text above.
                                showtext = "直播 " + StringUtils.formatCount(StringUtils.isEmpty(clonedata.get("countClick")) ?
                                        0f : Float.valueOf(clonedata.get("countClick"))) + "人参与";
                                setTagStroke(holder.leftTag, themeColor);
                            } else if (2 == livingStatus) {
                                showtext = "回顾 " + StringUtils.formatCount(StringUtils.isEmpty(clonedata.get("countClick")) ?
                                        0f : Float.valueOf(clonedata.get("countClick"))) + "人已看";
                                // Ended states use a fixed gray stroke instead of the theme
                                // colour.
                                setTagStroke(holder.leftTag, Color.parseColor("#FF999999"));
                            }
                        }
                    } else if (!StringUtils.isEmpty(clonedata.get("activeStartTime"))
                            && !StringUtils.isEmpty(clonedata.get("activeEndTime"))) {
                        // The activity status is derived from the activity start and end times,
                        // with getLiveStatus falling back between the two key names.
                        HashMap<String, String> resMap = getLiveStatus(clonedata, "active");
                        if (!StringUtils.isEmpty(resMap.get("livingStatus"))) {
                            int livingStatus = -1;
                            try {
                                livingStatus = Integer.parseInt(resMap.get("livingStatus"));
                            } catch (Exception e) {
                                livingStatus = -1;
                            }
                            if (0 == livingStatus) {
                                setTagStroke(holder.leftTag, themeColor);
                                showtext = "活动未开始";
                            } else if (1 == livingStatus) {
                                setTagStroke(holder.leftTag, themeColor);
                                showtext = "活动进行中";
                            } else if (2 == livingStatus) {
                                setTagStroke(holder.leftTag, Color.parseColor("#FF999999"));
                                showtext = "活动已结束";
                            }
                        }
                    } else if (!StringUtils.isEmpty(clonedata.get("投票开始时间"))
                            && !StringUtils.isEmpty(clonedata.get("投票结束时间"))) {
                        // Vote status is taken only when both vote time keys are present in the
                        // map.
                        HashMap<String, String> resMap = getLiveStatus(clonedata, "vote");
                        if (!StringUtils.isEmpty(resMap.get("livingStatus"))) {
                            int livingStatus = -1;
                            try {
                                livingStatus = Integer.parseInt(resMap.get("livingStatus"));
                            } catch (Exception e) {
                                livingStatus = -1;
                            }
                            if (0 == livingStatus) {
                                setTagStroke(holder.leftTag, themeColor);
                                showtext = "投票未开始";
                            } else if (1 == livingStatus) {
                                setTagStroke(holder.leftTag, themeColor);
                                showtext = "投票进行中";
                            } else if (2 == livingStatus) {
                                setTagStroke(holder.leftTag, Color.parseColor("#FF999999"));
                                showtext = "投票已结束";
                            }
                        }
                    }

                    // The tag is drawn twice: in the tag view, and as transparent, smaller text at
                    // the start of the title. The hidden copy reserves room so the first title
                    // line begins after the visible tag.
                    if (!StringUtils.isEmpty(showtext)) {
                        holder.leftTag.setText(showtext);

                        String originalTexts = "";
                        if (holder.leftOriginal.getVisibility() == View.VISIBLE) {
                            // When the original tag is visible its text plus a spacer is also
                            // hidden in the title, so the title clears both tags.
                            originalTexts = holder.leftOriginal.getText().toString() + "　 "; //有原创这首尾空格间隔不一样
                        }
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(holder.leftTag.getText() + originalTexts + "　 " + info);
                        //不设置颜色字体不显示
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                        // A transparent colour makes the hidden prefix invisible while it still
                        // takes up width.
                        spannableString.setSpan(foregroundColorSpan, 0, holder.leftTag.getText().length() + originalTexts.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Shrinks the hidden prefix to indentSize dip (older version) or 10 dip so
                        // the gap matches the smaller tag text.
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ReaderApplication.getInstace().olderVersion ?
                                indentSize : 10, true);
                        spannableString.setSpan(absoluteSizeSpan, 0, holder.leftTag.getText().length() + originalTexts.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.bottomTitle2.setText(spannableString);

                        // Runs after the title is laid out so the line count is known. On screens
                        // under 2200 px tall a two-line title pushes the tags down 2 dp and 4 dp.
                        holder.bottomTitle2.post(new Runnable() {
                            @Override
                            public void run() {
                                //标题有两行时，小屏下将标签往下移动
                                int lineCount = holder.bottomTitle2.getLineCount();
                                boolean isBigScreen = ReaderApplication.getInstace().screenHeight >= 2200;
                                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams)
                                        holder.leftTag.getLayoutParams();
                                leftParams.topMargin = DensityUtils.dp2px(context, lineCount >= 2 && !isBigScreen ? 2 : 0);
                                holder.leftTag.setLayoutParams(leftParams);
                                if (holder.leftOriginal.getVisibility() == View.VISIBLE) {
                                    LinearLayout.LayoutParams leftParams2 = (LinearLayout.LayoutParams)
                                            holder.leftOriginal.getLayoutParams();
                                    leftParams2.topMargin = DensityUtils.dp2px(context, lineCount >= 2 && !isBigScreen ? 4 : 0);
                                    holder.leftOriginal.setLayoutParams(leftParams2);
                                }
                            }
                        });
                    } else {
                        // No status text: the tag is hidden. The title still reserves space for
                        // the original tag when that tag is visible.
                        holder.leftTag.setVisibility(View.GONE);

                        if (holder.leftOriginal.getVisibility() == View.VISIBLE) {
                            // Hidden prefix is the original-tag text plus the two full-width
                            // indent spaces, all transparent and reduced in size.
                            String originalText = holder.leftOriginal.getText().toString() + indentText; //有原创这首尾空格间隔不一样
                            SpannableStringBuilder spannableString = new SpannableStringBuilder(originalText + info);
                            //不设置颜色字体不显示
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                            spannableString.setSpan(foregroundColorSpan, 0, originalText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ReaderApplication.getInstace().olderVersion ?
                                    indentSize : 10, true);
                            spannableString.setSpan(absoluteSizeSpan, 0, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.bottomTitle2.setText(spannableString);
                        } else {
                            holder.bottomTitle2.setText(StringUtils.formatTitle(info, context));
                        }
                    }
                } else if ("8".equals(articleType)) {//广告
                    holder.leftTag.setVisibility(View.GONE);
                    // Copied into a final local so the layout callback can read it.
                    String finalAdSubscript = adSubscript;
                    holder.bottomTitle2.setText(StringUtils.formatTitle(info, context));
                    // Waits for one layout pass to learn whether the single-line ad title is
                    // ellipsised, then removes itself.
                    holder.bottomTitle2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            holder.bottomTitle2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Layout layout = holder.bottomTitle2.getLayout();
                            if (layout != null) {
                                int ellipsisCount = layout.getEllipsisCount(holder.bottomTitle2.getLineCount() - 1); //最后一行省略字符数
                                if (ellipsisCount > 0) {
                                    // Ellipsised case: shows the separate subscript view and drops
                                    // the subscript's length from the visible text. For 40
                                    // characters, 6 ellipsised and a 2-character subscript, 32
                                    // characters are kept, then "...".
                                    if (!StringUtils.isEmpty(finalAdSubscript)) {
                                        int adSubscriptSize = finalAdSubscript.length();
                                        holder.tagTg.setVisibility(View.VISIBLE);
                                        holder.bottomTitle2.setText(holder.bottomTitle2.getText().toString().substring(0, holder.bottomTitle2.getText().length() - ellipsisCount - adSubscriptSize) + "...");
                                    }
                                } else { //一行结束
                                    if (!StringUtils.isEmpty(finalAdSubscript)) {
                                        // The title fits: the subscript is appended inline after a
                                        // space and styled with the tab text appearance, and the
                                        // separate subscript view is hidden.
                                        String showSubTitle = " " + finalAdSubscript;
                                        holder.tagTg.setVisibility(View.GONE);
                                        SpannableString spannableString = new SpannableString(info + showSubTitle);
                                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.header_view_title_start_tab_style), info.length(),
                                                info.length() + showSubTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        holder.bottomTitle2.setText(spannableString, TextView.BufferType.SPANNABLE);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Other types: no status tag, but the original-tag prefix is still reserved
                    // when that tag is visible.
                    holder.leftTag.setVisibility(View.GONE);
                    if (holder.leftOriginal.getVisibility() == View.VISIBLE) {
                        String originalText = holder.leftOriginal.getText().toString() + indentText;
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(originalText + info);
                        //不设置颜色字体不显示
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                        spannableString.setSpan(foregroundColorSpan, 0, originalText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ReaderApplication.getInstace().olderVersion ?
                                indentSize : 10, true);
                        spannableString.setSpan(absoluteSizeSpan, 0, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.bottomTitle2.setText(spannableString);
                    } else {
                        holder.bottomTitle2.setText(StringUtils.formatTitle(info, context));
                    }
                }
            }

            // A gray mode of 0 with no theme colour is promoted to 2, which setData maps to the
            // configured theme colour.
            if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
                themeData.themeGray = 2;
            }

            // Title row setting: 1 allows two lines and centres the first bottom layout
            // vertically; 0 forces a single line. Other values leave the layout defaults.
            if (ReaderApplication.getInstace().configBean.BannerSetting.news_head_title_rows == 1) {
                holder.title.setMaxLines(2);
                holder.bottomTitle2.setMaxLines(2);
                holder.bottomLayout1.setGravity(Gravity.CENTER_VERTICAL);
            } else if (ReaderApplication.getInstace().configBean.BannerSetting.news_head_title_rows == 0) {
                holder.title.setSingleLine();
                holder.bottomTitle2.setSingleLine();
            }

            // Tags apply only outside style 1. Position 0 shows a bottom tag cut to 6 characters
            // ("ABCDEFGH" becomes "ABCDEF"). Other positions show the full tag in the corner tip
            // with a theme-coloured background.
            if (!StringUtils.isEmpty(clonedata.get("tag")) && indicatorStyle != 1) {
                if (ReaderApplication.getInstace().configBean.BannerSetting.headerTagPosition == 0) {
                    holder.tagText.setVisibility(View.GONE);
                    holder.tagFrame.setVisibility(View.GONE);
                    holder.bottomTag.setVisibility(View.VISIBLE);

                    String tag = clonedata.get("tag");
                    if (tag != null && tag.length() > 6) {
                        tag = tag.substring(0, 6);
                    }
                    holder.bottomTag.setText(tag);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                    holder.tagFrame.setVisibility(View.VISIBLE);
                    holder.cornerTip.setText(clonedata.get("tag"));
                    holder.tagTv.setText(clonedata.get("tag"));
                    holder.cornerTip.setTipBackgroundColor(themeColor);
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
                holder.tagFrame.setVisibility(View.GONE);
            }
            // Ads and items without a type show the ad subscript in the theme colour. The extra
            // subscript view appears only in style 1 for items whose type is null.
            if (articleType == null || articleType.equals("8")) {
                holder.readCount.setVisibility(View.VISIBLE);
                holder.readCount.setTextColor(themeColor);
                holder.readCount.setText(adSubscript);
                holder.tagTg.setVisibility(indicatorStyle == 1 && !"8".equals(articleType) ?
                        View.VISIBLE : View.GONE);
                if (indicatorStyle == 1) {
                    holder.tagTg.setText(adSubscript);
                }
            } else {
                // Regular items follow showReadCount, and live items (type "6") follow
                // showLiveReadCount. The gallery read count is added only in the new gallery style
                // without header_abel.
                if (!StringUtils.isEmpty(readCountText) && showReadCount && !articleType.equals("6")) {
                    holder.readCount.setVisibility(View.VISIBLE);
                    holder.readCount.setTextColor(context.getResources().getColor(R.color.white));
                    holder.readCount.setText(readCountText);
                    holder.readCount2.setVisibility(View.VISIBLE);
                    holder.readCount2.setText(readCountText);
                    if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery_new_style &&
                            ReaderApplication.getInstace().configBean.BannerSetting.header_abel == 0) {
                        holder.galleryReadCount.setText(readCountText);
                        holder.galleryReadCount.setVisibility(View.VISIBLE);
                    }
                } else if (!StringUtils.isEmpty(readCountText) && showLiveReadCount && articleType.equals("6")) {
                    //直播类型的阅读数
                    holder.readCount.setVisibility(View.VISIBLE);
                    holder.readCount.setTextColor(context.getResources().getColor(R.color.white));
                    holder.readCount.setText(readCountText);
                    holder.readCount2.setVisibility(View.VISIBLE);
                    holder.readCount2.setText(readCountText);
                    if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery_new_style &&
                            ReaderApplication.getInstace().configBean.BannerSetting.header_abel == 0) {
                        holder.galleryReadCount.setText(readCountText);
                        holder.galleryReadCount.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Hidden when the matching flag is off, so a recycled holder does not keep
                    // another item's count.
                    holder.galleryReadCount.setVisibility(View.GONE);
                    holder.readCount.setVisibility(View.GONE);
                    holder.readCount2.setVisibility(View.GONE);
                }
            }
            // The time is shown only with a date and showPublishTime. The new gallery style also
            // fills the gallery time and pads its child layout 6 dp on three sides and 12 dp at
            // the bottom.
            if (!StringUtils.isEmpty(publishTimeText) && showPublishTime) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(publishTimeText);
                holder.time2.setVisibility(View.VISIBLE);
                holder.time2.setText(publishTimeText);
                if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery_new_style &&
                        ReaderApplication.getInstace().configBean.BannerSetting.header_abel == 0) {
                    holder.galleryTime.setVisibility(View.VISIBLE);
                    holder.galleryTime.setText(publishTimeText);
                    int paddingSize = DensityUtils.dp2px(context, 6);
                    int paddingBottom = DensityUtils.dp2px(context, 12);
                    holder.galleryChildLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingBottom);
                } else if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1
                        && ReaderApplication.getInstace().configBean.BannerSetting.header_indicator == 0) {
                    // The gallery layout without indicators gets a larger top padding of 20 dp
                    // instead.
                    int sidePadding = DensityUtils.dp2px(context, 6);
                    int top = DensityUtils.dp2px(context, 20);
                    int bottom = DensityUtils.dp2px(context, 5);
                    holder.galleryChildLayout.setPadding(sidePadding, top, sidePadding, bottom);
                }
                //底部内容与指示点重叠时隐藏时间，仍重叠则隐藏阅读数
                holder.readCount2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // One-shot overlap check once the bottom row is measured: if the row
                        // starting at the indicator's right edge would reach the banner width, the
                        // time is hidden, and then the read count too if it still does not fit.
                        holder.readCount2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int bottomLayoutWidth;
                        int timeWidth = holder.time2.getMeasuredWidth();
                        int readCountWidth = holder.rightBottomLayout.getMeasuredWidth();
                        bottomLayoutWidth = readCountWidth;
                        // With indicatorCenterX 550, banner width 1000, row width 500 and time
                        // width 200: 1050 ≥ 1000 hides the time, and 850 < 1000 keeps the read
                        // count.
                        if (indicatorCenterX + bottomLayoutWidth >= bannerWidth) {
                            holder.time2.setVisibility(View.GONE);

                            if (indicatorCenterX + (bottomLayoutWidth - timeWidth) >= bannerWidth) {
                                holder.readCount2.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                holder.time.setVisibility(View.GONE);
                holder.time2.setVisibility(View.GONE);
            }

            // Topic items replace the time text with the real publish time, even when that text is
            // null.
            if (articleType != null && articleType.equals("3")) {
                holder.time.setText(realPublishTimeText);
                holder.time2.setText(realPublishTimeText);
            }

            holder.copyright.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                setTagStyle(holder.copyright);
            }
            /**
             * 背景图片地址
             *  articleType = 21 取pic1
             *  articleType = 8 //广告
             */
            final String picUrl;
            // Background image by type: type 21 uses pic1, ads use imgUrl, and others use the
            // pic1/pic2/pic3 fallback.
            if (articleType != null && articleType.equals("21")) {
                picUrl = clonedata.get("pic1");
            } else if (articleType != null && articleType.equals("8")) {
                picUrl = imgUri2;
            } else {
                picUrl = imgUri;
            }

            // Placeholder by ratio: 3.0 gives 3:1, [1.3, 1.7) gives 4:3, [1.7, 1.8) gives 16:9,
            // and anything else keeps 4:3. GIF and static URLs pick the same drawable in each
            // range.
            if (picUrl != null && !picUrl.equals("")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.holder_43);
                if (ratio == 3.0) {
                    if (picUrl.endsWith(".gif") || picUrl.endsWith(".GIF")) {
                        drawable = context.getResources().getDrawable(R.drawable.holder_31);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.holder_31);
                    }
                } else if (ratio >= 1.3 && ratio < 1.7) {
                    if (picUrl.endsWith(".gif") || picUrl.endsWith(".GIF")) {
                        drawable = context.getResources().getDrawable(R.drawable.holder_43);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.holder_43);
                    }
                } else if (ratio >= 1.7 && ratio < 1.8) {//16：9
                    if (picUrl.endsWith(".gif") || picUrl.endsWith(".GIF")) {
                        drawable = context.getResources().getDrawable(R.drawable.holder_big_169);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.holder_big_169);
                    }
                }
                if (!themeData.isWiFi) {//非WiFi环境显示占位图
                    holder.topImage.setImageDrawable(drawable);
                } else {
                    // Without WiFi only the placeholder is shown. With WiFi transparent mode loads
                    // a bitmap so a colour can be taken from it; the other path loads normally.
                    if (transparentMode) {
                        String picAvgWithParams = picUrl + (picUrl.contains("?") ? "&" : "?") + "x-oss-process=image/average-hue";
                        // Fetches the average colour only for uncached URLs on the three listed
                        // host fragments, the same rule initView uses.
                        if (ReaderApplication.getInstace().fllowBannerBgColorMap.get(picUrl) == null &&
                                (picAvgWithParams.contains("newaircloud") || picAvgWithParams.contains("xhdsb")
                                        || picAvgWithParams.contains("xkycs"))) { //走获取均值接口的才获取颜色
                            String finalPicUrl = picUrl;
                            RequestManager.getInstance().simpleGetCached(picAvgWithParams, new CacheCallback<String>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onCacheResult(boolean isSuccess, String json) {
                                    if (!StringUtils.isEmpty(json)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String rgb = jsonObject.optString("RGB");
                                            int color = StringUtils.isBlank(rgb) ? 0 : Color.parseColor(rgb.replace("0x", "#"));

                                            ReaderApplication.getInstace().fllowBannerBgColorMap.put(finalPicUrl, color);
                                            // Only the first colour resolved for page 0 is pushed
                                            // to the follower, once per header instance, because
                                            // the flag is cleared before notifying.
                                            if (firstScrollPending && position == 0) {
                                                firstScrollPending = false;
                                                ReaderApplication.BannerScrollListener followBannerScroll = ReaderApplication.getInstace().followBannerScroll;
                                                if (null != followBannerScroll) {
                                                    // A colour of 0 is passed on as -1.
                                                    int showColor = color != 0 ? color : -1;
                                                    followBannerScroll.onScroll(finalPicUrl, showColor, position, isTopQuick);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            onNetworkResult(false, "");
                                        }
                                    } else {
                                        onNetworkResult(false, "");
                                    }
                                }

                                @Override
                                public void onNetworkResult(boolean isSuccess, String json) {
                                }
                            });
                        }

                        // Loads as a Bitmap so Palette can read the pixels. The listener returns
                        // false, so Glide still puts the image into the view.
                        Glide.with(context).asBitmap().load(picUrl).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Palette is the fallback for URLs outside the three host
                                // fragments that have no cached colour. URLs on those hosts wait
                                // for the request above instead.
                                Integer tempColor = ReaderApplication.getInstace().fllowBannerBgColorMap.get(picUrl);
                                if (tempColor == null && !StringUtils.isBlank(picUrl) &&
                                        !picAvgWithParams.contains("newaircloud") && !picAvgWithParams.contains("xhdsb")
                                        && !picAvgWithParams.contains("xkycs")) { //接口获取不到颜色，走系统默认
                                    extractPaletteColor(resource, picUrl, position);
                                }
                                return false;
                            }
                        }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(drawable).into(holder.topImage);
                    } else {
                        // Non-transparent mode: plain load with the resource disk cache and the
                        // ratio-based placeholder.
                        Glide.with(context).load(picUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(drawable).into(holder.topImage);
                    }
                    // Gray theme mode makes the loaded image gray unless this header is exempt.
                    if (themeData.themeGray == 1 && !grayExempt && !grayExempt) { //当前APP灰色且头部大图没勾选豁免
                        ThemeUtils.applyGray(holder.topImage);
                    }
                }
            } else {
                //背景设置默认图片
                Drawable drawable = context.getResources().getDrawable(R.drawable.holder_43);
                // No image URL: the same ratio table, plus 2:1 for a ratio of exactly 2.
                if (ratio == 3) {
                    drawable = context.getResources().getDrawable(R.drawable.holder_31);
                } else if (ratio >= 1.3 && ratio < 1.7) {
                    drawable = context.getResources().getDrawable(R.drawable.holder_43);
                } else if (ratio == 2) {
                    drawable = context.getResources().getDrawable(R.drawable.holder_big_21);
                } else if (ratio >= 1.7 && ratio < 1.8) {
                    drawable = context.getResources().getDrawable(R.drawable.holder_big_169);
                }
                holder.topImage.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Gets a background colour from the loaded bitmap, caches it by URL and, for page 0, notifies
     * the follower once, as the request path does.
     */
    private void extractPaletteColor(Bitmap resource, final String picUrl, final int position) {
        // Uses at most 10 colours and generates asynchronously. The callback runs after
        // generation, so the map may be filled after the page is already visible.
        Palette.from(resource).maximumColorCount(10).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // 取各种 Swatch
                Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
                palette.getDarkVibrantSwatch();
                palette.getLightMutedSwatch();
                palette.getMutedSwatch();
                palette.getDominantSwatch();
                palette.getVibrantSwatch();
                // Prefers the dark muted swatch, then light vibrant, and stores 0 when neither
                // exists.
                int color = darkMuted != null ? darkMuted.getRgb() :
                        lightVibrant != null ? lightVibrant.getRgb() : 0;
                ReaderApplication.getInstace().fllowBannerBgColorMap.put(picUrl, color);
                // A colour of 0 is passed on as -1, the same as in the request path.
                if (firstScrollPending && position == 0) {
                    firstScrollPending = false;
                    ReaderApplication.BannerScrollListener followBannerScroll = ReaderApplication.getInstace().followBannerScroll;
                    if (null != followBannerScroll) {
                        int showColor = color != 0 ? color : -1;
                        followBannerScroll.onScroll(picUrl, showColor, position, isTopQuick);
                    }
                }
            }
        });
    }

    /**
     * Holds one page's views. Some ids exist only in certain layout styles, and the bind step
     * changes visibility of each group it uses.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView bottomTitle, bottomTitle2;
        TextView bottomTag;
        ImageView topImage;
        TextView tagText;
        TextView readCount, readCount2;
        TextView time, time2;
        TextView copyright;
        TextView tagTv; //底部内容tag具体内容文字
        TextView tagTg; //底部内容tag具体内容文字
        TextView leftTag; //活动、投票等置顶标签提示信息文字
        TextView leftOriginal; //原创、转载、亮点等置顶标签文字
        LinearLayout bottomLayout1, bottomLayout1Inner;
        FrameLayout bottomLayout2, bottomLayout1Parent;
        FrameLayout tagFrame;
        CornerTipView cornerTip; //角标view

        //部分样式属性
        FrameLayout noPaddingLayout;
        LinearLayout galleryLayout, normalLayout;
        TextView noPaddingTitle;
        TextView noPaddingCount;
        TextView galleryTime;
        TextView galleryReadCount;
        FrameLayout fragmentLayout, galleryBottomBg, galleryBottomBg2;
        CardView cardView;
        LinearLayout galleryChildLayout;
        LinearLayout rightBottomLayout;

        /**
         * Looks up every view once at creation so binding works on cached references.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            noPaddingLayout = itemView.findViewById(R.id.no_padding_style_layout);
            noPaddingTitle = itemView.findViewById(R.id.no_padding_style_title);
            noPaddingCount = itemView.findViewById(R.id.no_padding_style_count);
            galleryLayout = itemView.findViewById(R.id.layout_gallery);
            normalLayout = itemView.findViewById(R.id.layout_normal);
            galleryTime = itemView.findViewById(R.id.gallery_time);
            galleryReadCount = itemView.findViewById(R.id.gallery_read_count);
            galleryChildLayout = itemView.findViewById(R.id.gallery_child_layout);
            galleryBottomBg = itemView.findViewById(R.id.gallery_bottom_bg_layout);
            galleryBottomBg2 = itemView.findViewById(R.id.gallery_bottom_bg_layout2);
            bottomTitle = itemView.findViewById(R.id.header_bottom_title);
            cardView = itemView.findViewById(R.id.header_cardView);
            fragmentLayout = itemView.findViewById(R.id.header_fragment);
            leftOriginal = (TextView) itemView.findViewById(R.id.header_left_original);
            leftTag = (TextView) itemView.findViewById(R.id.header_left_tag);
            title = (TextView) itemView.findViewById(R.id.title);
            bottomTitle2 = (TextView) itemView.findViewById(R.id.header_bottom_title2);
            tagTg = (TextView) itemView.findViewById(R.id.header_tag_tg);
            topImage = (ImageView) itemView.findViewById(R.id.img_top_news_image);
            tagText = (TextView) itemView.findViewById(R.id.header_tag);
            bottomTag = (TextView) itemView.findViewById(R.id.tv_bottom_tag);
            tagFrame = itemView.findViewById(R.id.header_tag_fl);
            cornerTip = itemView.findViewById(R.id.header_tag_ctv);
            copyright = (TextView) itemView.findViewById(R.id.tv_news_item_copyright);
            tagTv = (TextView) itemView.findViewById(R.id.header_tag_tv);
            readCount = (TextView) itemView.findViewById(R.id.read_count);
            readCount2 = itemView.findViewById(R.id.read_count_2);
            time = (TextView) itemView.findViewById(R.id.time);
            time2 = itemView.findViewById(R.id.time_2);
            bottomLayout1 = (LinearLayout) itemView.findViewById(R.id.header_bottom_lay1);
            bottomLayout2 = (FrameLayout) itemView.findViewById(R.id.header_bottom_lay2);
            bottomLayout1Parent = (FrameLayout) itemView.findViewById(R.id.header_bottom_lay1_parent);
            bottomLayout1Inner = (LinearLayout) itemView.findViewById(R.id.header_bottom_lay1_1);
            rightBottomLayout = (LinearLayout) itemView.findViewById(R.id.right_bottom_layout);
        }
    }

    /**
     * Banner container and fragment layout, both assigned in initView.
     */
    RelativeLayout bannerLayout;
    FrameLayout bannerFragmentLayout;

    /**
     * 设置底部标签选中标签样式， 不含调色板功能
     */
    private void setTagStroke(TextView textView, int themeColor) {
        // Colours the text and the outline of a tag.
        textView.setTextColor(themeColor);
        // Assumes the tag's background is a GradientDrawable from its layout. Any other background
        // type would throw ClassCastException.
        GradientDrawable gd = (GradientDrawable) textView.getBackground();
        gd.setStroke(DensityUtils.dp2px(context, 0.5f), themeColor);
    }

    /**
     * Builds a new rounded, outlined background for a label, in gray when the theme is gray and
     * not exempt, else in the theme colour string or the configured colour.
     */
    private void setTagStyle(TextView tag) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(DensityUtils.dp2px(context, 0.5f),
                themeData.themeGray == 1 && !grayExempt ? context.getResources().getColor(R.color.one_key_grey) :
                        Color.parseColor(!StringUtils.isEmpty(themeData.themeColor) ? themeData.themeColor :
                                ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
        // 3 dp corners with a 0.5 dp stroke, matching the tag outlines drawn by setTagStroke.
        gd.setCornerRadius(DensityUtils.dp2px(context, 3f));
        tag.setBackgroundDrawable(gd);
        // Text colour uses the same gray or theme choice as the stroke. Both colour strings must
        // be valid for Color.parseColor.
        tag.setTextColor(themeData.themeGray == 1 && !grayExempt ? context.getResources().getColor(R.color.one_key_grey) :
                Color.parseColor(!StringUtils.isEmpty(themeData.themeColor) ? themeData.themeColor :
                        ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
        tag.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the screen for the tapped item by articleType after recording the click. Each type
     * maps to one ArticleJumper call or intent, and unknown types only record the click.
     */
    private void openArticle(int position) {
        // The position must be a valid dataList index; the banner passes the page position.
        HashMap<String, String> infoMap = dataList.get(position);
        String articleType = MapUtils.getString(infoMap, "articleType");
        int id2 = MapUtils.getInt(infoMap, "fileID");
        // Analytics gets the file id, the list position, the column name and the item's full
        // column path; column must be non-null here.
        AnalyticsManager.getInstance().recordClick(
                id2 + "", listPosition + "", column.getColumnName(),
                MapUtils.getString(infoMap, "columnFullColumn"));

        // articleType must be present, since it is compared without a null check; a missing type
        // throws here.
        if (articleType.equalsIgnoreCase("0")) {
            ArticleJumper.openArticle(context, infoMap, listPosition, column);
        } else if (articleType.equalsIgnoreCase("2")) {
            ArticleJumper.openColumnArticle(context, infoMap, column);
        } else if (articleType.equalsIgnoreCase("1")) {
            ArticleJumper.openImageArticle(context, infoMap, listPosition, column);
        } else if (articleType.equalsIgnoreCase("3")) {
            //专题跳转
            ArticleJumper.openVideoArticle(context, infoMap, column);
        } else if (articleType.equalsIgnoreCase("4")) {
            ArticleJumper.openSpecial(context, infoMap, articleType, column);
        } else if (articleType.equalsIgnoreCase("6")) {
            ArticleJumper.openSubscribeArticle(context, infoMap, column);
        } else if (articleType.equals("7")) {
            // Type 7 opens the same way as type 0.
            ArticleJumper.openArticle(context, infoMap, listPosition, column);
        } else if (articleType.equals("8")) {
            //广告
            int adLinkType = MapUtils.getInt(infoMap, "adLinkType");
            if (adLinkType == 1) { //跳转链接
                if (!StringUtils.isEmpty((String) infoMap.get("contentUrl"))) {
                    // Links containing the listed substring open the credit screen. When the host
                    // activity has a logged-in account, its uid is appended after "&", so the
                    // stored URL is expected to already have a query.
                    if (((String) infoMap.get("contentUrl")).toLowerCase().contains("duiba")) {
                        Bundle bundle = new Bundle();
                        // hostActivity must be a BaseActivity for both ad paths.
                        Account account = ((BaseActivity) hostActivity).getAccountInfo();
                        String url = (String) infoMap.get("contentUrl");
                        if (account != null) {//进行追加
                            url = url + "&uid=" + account.getUid();
                        }
                        bundle.putString("url", url);
                        Intent intent = new Intent(context, CreditActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        ArticleJumper.openSpecial(context, infoMap, articleType, column);
                    }
                }
            } else if (adLinkType == 2) {//站内跳转
                // In-app ad link: the bundle id is articleLinkID for ad types 6 and 3, and aid is
                // articleLinkID for type 20. Other types use articleID for both. The host activity
                // turns the bundle into an intent.
                int adArticleType = MapUtils.getInt(infoMap, "adArticleType");
                int articleLinkID = MapUtils.getInt(infoMap, "articleLinkID");
                int articleID = MapUtils.getInt(infoMap, "articleID");
                String article = MapUtils.getString(infoMap, "title");
                String contentUrl = MapUtils.getString(infoMap, "contentUrl");
                Bundle bundle = new Bundle();
                bundle.putInt("id", adArticleType == 6 || adArticleType == 3 ? articleLinkID : articleID);
                bundle.putInt("aid", adArticleType == 20 ? articleLinkID : articleID);
                bundle.putString("ti", article);
                bundle.putInt("ty", adArticleType);
                bundle.putString("link", contentUrl);
                Intent intent = ((BaseActivity) hostActivity).getActivityFromLinkType(bundle);
                // A null intent means the host could not resolve the link, and nothing is started.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        } else if (articleType.equals("21")) {
            ArticleJumper.openLive(context, infoMap, column);
        } else if (articleType.equals("20")) {
            //活动列表数据
            String activeListType = (String) infoMap.get("activeListType");
            // Activity entries read activeListType as an int, using -1 when it is empty or
            // missing. A non-numeric value throws from Integer.valueOf.
            String activityID = (String) infoMap.get("fileID");
            int type = (activeListType != null && !StringUtils.isEmpty(activeListType)) ? Integer.valueOf(activeListType) : -1;
            String title = (String) infoMap.get("activityFileID");
            String columnId = "0";
            String linkurl = (String) infoMap.get("columnFullColumn");
            String sharePic = (String) infoMap.get("sharePic");
            ArticleJumper.openActivity(context, activityID, type, title, columnId, linkurl, sharePic, column);
        } else if ("22".equalsIgnoreCase(articleType)) {
            // 音频
            Intent intent = new Intent(context, AudioDialogActivity.class);
            // Audio items open the audio dialog with link-entry and loading flags; fileID must
            // parse as an int.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLinkInto", true);
            bundle.putString("columnID", "" + infoMap.get("originColumnID"));
            bundle.putInt("playingID", Integer.parseInt(infoMap.get("fileID")));
            bundle.putBoolean("showLoading", true);//显示加载页
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 获取时间转状态信息
     */
    private HashMap<String, String> getLiveStatus(HashMap<String, String> map, String type) {
        // Maps an item's start and end times to a status. "0" is before start, "1" is running and
        // "2" is ended. The map has no entry when the times are missing or unparsable.
        String liveStartTimeStr = "";
        String liveEndTimeStr = "";

        // Key pairs by type: living, active (with English fallback keys), vote and ask. Any other
        // type leaves both empty, so the map stays empty.
        if ("living".equalsIgnoreCase(type)) {
            liveStartTimeStr = map.get("直播开始时间");
            liveEndTimeStr = map.get("直播结束时间");
        } else if ("active".equalsIgnoreCase(type)) {
            liveStartTimeStr = map.get("活动开始时间");
            if (StringUtils.isBlank(liveStartTimeStr)) {
                liveStartTimeStr = map.get("activeStartTime");
            }
            liveEndTimeStr = map.get("活动结束时间");
            if (StringUtils.isBlank(liveEndTimeStr)) {
                liveEndTimeStr = map.get("activeEndTime");
            }
        } else if ("vote".equalsIgnoreCase(type)) {
            liveStartTimeStr = map.get("投票开始时间");
            liveEndTimeStr = map.get("投票结束时间");
        } else if ("ask".equals(type)) {
            liveStartTimeStr = map.get("提问开始时间");
            liveEndTimeStr = map.get("提问结束时间");
        }

        HashMap<String, String> resHashMap = new HashMap<String, String>();
        // All times are compared at minute precision, including "now".
        if (!StringUtils.isEmpty(liveStartTimeStr) && !StringUtils.isEmpty(liveEndTimeStr)) {
            Date nowTime = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm");
            Date startTime = DateUtils.parseDate(liveStartTimeStr, "yyyy-MM-dd HH:mm");
            Date endTime = DateUtils.parseDate(liveEndTimeStr, "yyyy-MM-dd HH:mm");

            if (startTime != null && endTime != null) {
                // Normal range: start 10:00, end 12:00. At 09:00 the status is "0", at 11:00 it is
                // "1" and at 13:00 it is "2". Exactly 10:00 or 12:00 matches no strict comparison,
                // so the status is an empty string.
                if (endTime.after(startTime)) {
                    //未开始
                    if (nowTime.before(startTime)) {
                        String timeString = DateUtils.getTimeDiff(null, nowTime, startTime);
                        resHashMap.put("livingStatus", "0");
                        resHashMap.put("showTime", timeString);
                    }
                    //进行中
                    else if (nowTime.after(startTime) && nowTime.before(endTime)) {
                        String timeString = DateUtils.getTimeDiff(null, nowTime, endTime);
                        resHashMap.put("livingStatus", "1");
                        resHashMap.put("showTime", timeString);
                    }
                    //已结束
                    else if (nowTime.after(endTime)) {
                        String timeString = DateUtils.getTimeDiff(null, nowTime, endTime);
                        resHashMap.put("livingStatus", "2");
                    }
                    else {
                        resHashMap.put("livingStatus", "");
                    }
                } else {
                    // End not after start: only identical time strings count as ended. Any other
                    // inverted range leaves the map empty.
                    if (liveStartTimeStr.equalsIgnoreCase(liveEndTimeStr)) {
                        String timeString = DateUtils.getTimeDiff(null, nowTime, endTime);
                        resHashMap.put("livingStatus", "2");
                    }
                }
            }
        }
        // Callers read only livingStatus. showTime is put only for the "0" and "1" cases.
        return resHashMap;
    }

    /**
     * headerView, context and activity are set in initView and used by the adapter and helpers;
     * they stay null for the layout-inflation constructors.
     */
    private NewHeaderView headerView = null;
    private Context context = null;
    public Activity activity = null;

    //设置数据，显示页面
    public void setData(final ArrayList<HashMap<String, String>> list) {
        // Replaces the list and attaches a new adapter on every call, so earlier pages are
        // discarded.
        dataList = list;

        bannerAdapter = new BannerItemAdapter(dataList);
        banner.setAdapter(bannerAdapter);

        // Banner spacing: no data leaves zero margins in no-padding style; rectangle dots outside
        // isTopQuick get 10 dp top margin and bottom padding in gallery mode; otherwise both are
        // zero. setISTopQuick repeats the same rules.
        if (null == dataList || dataList.size() < 1) {
            if (noPaddingStyle) {
                ViewGroup.MarginLayoutParams bannerParams = (MarginLayoutParams) banner.getLayoutParams();
                bannerParams.topMargin = DensityUtils.dp2px(context, 0);
                banner.setLayoutParams(bannerParams);
                banner.setPadding(0, 0, DensityUtils.dp2px(context, 0), 0);
            }
        } else if (!isTopQuick && ReaderApplication.getInstace().configBean.BannerSetting.header_bottom_dot_style == 1) {
            ViewGroup.MarginLayoutParams bannerParams = (MarginLayoutParams) banner.getLayoutParams();
            bannerParams.topMargin = ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1 ?
                    DensityUtils.dp2px(context, 10) : 0;
            banner.setLayoutParams(bannerParams);
            banner.setPadding(0, 0, 0, ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1 ?
                    DensityUtils.dp2px(context, 10) : 0);
        } else {
            ViewGroup.MarginLayoutParams bannerParams = (MarginLayoutParams) banner.getLayoutParams();
            bannerParams.topMargin = DensityUtils.dp2px(context, 0);
            banner.setLayoutParams(bannerParams);
            banner.setPadding(0, 0, DensityUtils.dp2px(context, 0), 0);
        }

        // Each tap goes through onBannerClick to openArticle with the page position.
        banner.setOnBannerListener((data, position) -> onBannerClick(data, position));

        // Dot style 0 uses circle dots with a 5 dp selected width. Other styles use rectangles
        // that are 15 dp when selected and 10 dp otherwise. No-padding style hides either kind.
        if (ReaderApplication.getInstace().configBean.BannerSetting.header_bottom_dot_style == 0) {
            circleIndicator.setVisibility(noPaddingStyle ? View.GONE : View.VISIBLE);
            rectangleIndicator.setVisibility(View.GONE);
            banner.setIndicator(circleIndicator, false);

            banner.setIndicatorSelectedColor(Color.WHITE);
            banner.setIndicatorNormalColor(getResources().getColor(R.color.B0F));
            banner.setIndicatorSelectedWidth(BannerUtils.dp2px(5));
        } else {
            circleIndicator.setVisibility(View.GONE);
            rectangleIndicator.setVisibility(noPaddingStyle ? View.GONE : View.VISIBLE);
            banner.setIndicator(rectangleIndicator, false);
            banner.setIndicatorSelectedColor(Color.WHITE);
            banner.setIndicatorNormalColor(getResources().getColor(R.color.B0F));


            banner.setIndicatorSelectedWidth(BannerUtils.dp2px(15));
            banner.setIndicatorNormalWidth(BannerUtils.dp2px(10));
        }
        // Gallery mode with header_indicator 0 hides both indicators regardless of the dot style.
        if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1 &&
                ReaderApplication.getInstace().configBean.BannerSetting.header_indicator == 0) {
            circleIndicator.setVisibility(View.GONE);
            rectangleIndicator.setVisibility(View.GONE);
        }
        // Waits for the first layout to measure the banner and indicator, then removes itself. The
        // adapter's overlap checks depend on these values.
        rectangleIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rectangleIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bannerWidth = banner.getMeasuredWidth();
                int indicatorWidth = rectangleIndicator.getMeasuredWidth();
                // The right edge of a centred indicator: with banner 1000 and indicator 100, (1000
                // − 100) / 2 + 100 = 550.
                indicatorCenterX = (bannerWidth - indicatorWidth) / 2 + indicatorWidth;
            }
        });

        if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
            themeData.themeGray = 2;
        }
        // themeGray 1 gives gray. 0 with a theme colour gives that colour. Anything else,
        // including the promoted 2, gives the configured theme colour.
        themeColor = (themeData.themeGray == 1 ?
                getResources().getColor(R.color.one_key_grey) :
                (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) ?
                        Color.parseColor(themeData.themeColor) :
                        Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
        viewLayout.setVisibility(View.GONE);

        // Resets the dot positions so the next selection treats page 0 as the previous page.
        currentPosition = 0;
        lastPosition = 0;
    }

    public void setPageCount(int pageCount) {
        if (this.pageCount != pageCount) {
            this.pageCount = pageCount;
        }
    }

    /**
     * Gallery mode sets its own height from the width. Other modes use the normal LinearLayout
     * measure. Transparent mode also records the banner's bottom edge on screen once.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.toString(widthMeasureSpec);
        MeasureSpec.toString(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Base height is width / ratio + marginSize + split gap. It is the height recorded for
        // transparent mode even when the super measure is used.
        int height = (int) (width / ratio + marginSize) + splitLineMarginTop;
        if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1) {
            if (marginSize > 0) {
                // Gallery with margin: 1080 px wide, density 3, ratio 1.5 and marginSize 36 give
                // (1080 − 48) / 1.5 + 0 + 36 = 724 px.
                height = (int) ((width + 0 - DensityUtils.dp2px(context, 16)) / ratio + splitLineMarginTop + marginSize);
            } else {
                // Without margin, the banner's fixed height from initView is reused, plus two
                // split gaps, the margin and 4 dp. Width / ratio is used only when that height is
                // not positive.
                int orinameHeight = banner.getLayoutParams().height;
                if (orinameHeight > 0) {
                    height = (int) (orinameHeight + splitLineMarginTop * 2 + marginSize + DensityUtils.dp2px(context, 4));
                } else {
                    height = (int) ((width + 0) / ratio + splitLineMarginTop + marginSize);
                }
            }

            MeasureSpec.getMode(heightMeasureSpec);
            MeasureSpec.toString(MeasureSpec.getMode(widthMeasureSpec));
            MeasureSpec.toString(height);
            // The measured size is set first, then every child is measured exactly at the same
            // width and height.
            setMeasuredDimension(width, height);
            measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        //透明模式 记录底部高度
        if (transparentMode && ReaderApplication.getInstace().bannerBottomOnScreenY <= 1) {
            // Runs while the stored bottom is at most 1, so the first measure with a real position
            // sets it. Top 200 plus height 724 stores 924.
            try {
                int[] location = new int[2];
                getLocationOnScreen(location);
                int bottomY = location[1] + height;
                ReaderApplication.getInstace().bannerBottomOnScreenY = bottomY;
                ReaderApplication.getInstace().bannerHeight = height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dot callback for the ViewPager interface. It wraps the position into pageCount, marks the
     * selected dot and resets the previous one, and line styles also swap the 15 dp and 10 dp
     * widths.
     */
    @Override
    public void onPageSelected(int position) {
        // Position 7 with pageCount 5 becomes 2; pageCount must not be 0.
        position = position % pageCount;
        currentPosition = position;
        GradientDrawable gradientDrawable = new GradientDrawable();
        Drawable drawable = gradientDrawable;
        gradientDrawable.setCornerRadius(15f);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable.setColor(themeColor);
        gradientDrawable2.setColor(themeColor);
        gradientDrawable2.setCornerRadius(15f);
        // The previous-dot drawable shares the theme fill and has a transparent 4 px stroke.
        gradientDrawable2.setStroke(4, context.getResources().getColor(R.color.transparent));
        Drawable drawable2 = gradientDrawable2;

        // Dot style 1 uses line-shaped dots, and other styles use round ones.
        int linePosition = ReaderApplication.getInstace().configBean.BannerSetting.header_bottom_dot_style == 1 ? 1 : 0;
        //样式2选中长度不同
        int dotHeight = DensityUtils.dp2px(context, 2.5f);
        int dotWidth = DensityUtils.dp2px(context, 15f);
        int dotSmallerWidth = DensityUtils.dp2px(context, 10f);

        // Only line dots in indicator style 1 change size: the selected one becomes 15 × 2.5 dp
        // and the previous one 10 × 2.5 dp.
        if (linePosition != 0 && indicatorStyle == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dotSmallerWidth, dotHeight);
            layoutParams.setMargins(6, 4, 6, 4);
            layoutParams2.setMargins(6, 4, 6, 4);
            dotViews.get(position).setLayoutParams(layoutParams);
            dotViews.get(lastPosition).setLayoutParams(layoutParams2);
        }
        // Backgrounds are set by style here, and the branch below sets them again for gray mode or
        // the theme colour.
        dotViews.get(position).setBackgroundResource(indicatorStyle == 1 ? (linePosition != 0 ? R.drawable.focused_white_line : R.drawable.focused_white) : R.drawable.focused);
        dotViews.get(lastPosition).setBackgroundResource(indicatorStyle == 1 ? (linePosition != 0 ? R.drawable.normal_gray_line : R.drawable.normal_gray) : R.drawable.normal);
        if (indicatorStyle == 1) {
            // In gray mode round selected dots use the rounded theme-colour fill (gray when
            // themeGray is 1); line dots keep the white line drawable.
            if (themeData.themeGray == 1 && !grayExempt) {
                dotViews.get(position).setBackgroundDrawable(linePosition != 0 ?
                        getResources().getDrawable(R.drawable.focused_white_line) : drawable);
                dotViews.get(lastPosition).setBackgroundResource(linePosition == 0 ?
                        R.drawable.normal_gray : R.drawable.normal_gray_line);
            } else {
                dotViews.get(position).setBackgroundResource(linePosition != 0 ? R.drawable.focused_white_line : R.drawable.focused_white);
                dotViews.get(lastPosition).setBackgroundResource(linePosition == 0 ? R.drawable.normal_gray : R.drawable.normal_gray_line);
            }
        } else {
            // Other indicator styles fill the selected dot and the previous dot with the theme
            // colour, the previous one adding a transparent stroke.
            dotViews.get(position).setBackgroundDrawable(drawable);
            dotViews.get(lastPosition).setBackgroundDrawable(drawable2);
        }
        // Saved so the next selection can reset this dot.
        lastPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Starts auto-play when the window is visible and stops it otherwise, only when auto-scroll is
     * on and the banner exists.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        //不可见时暂停轮播，可见时启动
        if (autoScroll && null != banner) {
            //透明模式下通知全局监听
            if (transparentMode && null != ReaderApplication.banneronWindowVisibilityChangedListener) {
                // Transparent mode also passes the visibility to the global listener before
                // starting or stopping.
                ReaderApplication.banneronWindowVisibilityChangedListener.onVisibilityChanged(visibility);
            }
            if (visibility == View.VISIBLE) {
                banner.start();
            } else {
                banner.stop();
            }
        }
    }

    /**
     * Updates isTopQuick and reapplies the spacing rules from setData. Card margins set in
     * initView are not recomputed.
     */
    public void setISTopQuick(boolean isTopQuick) {
        this.isTopQuick = isTopQuick;
        if (null == dataList || dataList.size() < 1) {
            if (noPaddingStyle) {
                ViewGroup.MarginLayoutParams bannerParams = (MarginLayoutParams) banner.getLayoutParams();
                bannerParams.topMargin = DensityUtils.dp2px(context, 0);
                banner.setLayoutParams(bannerParams);
                banner.setPadding(0, 0, DensityUtils.dp2px(context, 0), 0);
            }
        } else if (!isTopQuick && ReaderApplication.getInstace().configBean.BannerSetting.header_bottom_dot_style == 1) {
            ViewGroup.MarginLayoutParams bannerParams = (MarginLayoutParams) banner.getLayoutParams();
            bannerParams.topMargin = ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1 ?
                    DensityUtils.dp2px(context, 10) : 0;
            banner.setLayoutParams(bannerParams);
            banner.setPadding(0, 0, 0, ReaderApplication.getInstace().configBean.BannerSetting.header_gallery == 1 ?
                    DensityUtils.dp2px(context, 10) : 0);
        } else {
            ViewGroup.MarginLayoutParams bannerParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            bannerParams.topMargin = DensityUtils.dp2px(context, 0);
            banner.setLayoutParams(bannerParams);
            banner.setPadding(0, 0, DensityUtils.dp2px(context, 0), 0);
        }
    }

    /**
     * Changes only the vignette height ratio; the banner and measured height keep the ratio field.
     */
    public void setRatio(double ratio) {
        vignetteView.setHeightRatio((double) 1 / ratio);
    }

    /**
     * Swaps the vignette overlay drawable.
     */
    public void setVignetResource(int id) {
        vignetteView.setBackgroundResource(id);
    }

    /**
     * Adds the Banner listener that keeps the background colour in sync in transparent mode; it
     * does nothing when the banner is null.
     */
    public void addPageChangeListener() {
        if (null != banner) {
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (transparentMode) {
                        //背景色跟随当前Banner图片切换
                        ReaderApplication.BannerScrollListener followBannerScroll = ReaderApplication.getInstace().followBannerScroll;
                        if (null != followBannerScroll) {
                            // The position indexes dataList directly, so it must be a real data
                            // position.
                            HashMap<String, String> stringStringHashMap = dataList.get(position);
                            // Uses pic1 when present, else imgUrl. This is the same key the colour
                            // map uses for ads and most items.
                            String imageUrl = stringStringHashMap.get(StringUtils.isEmpty(stringStringHashMap.get("pic1")) ? "imgUrl" : "pic1");
                            // Passes the cached colour for that image, or white when none is
                            // cached yet, with the page position and isTopQuick.
                            followBannerScroll.onScroll(imageUrl,
                                    ReaderApplication.getInstace().fllowBannerBgColorMap.
                                            get(imageUrl) != null ?
                                            ReaderApplication.getInstace().
                                                    fllowBannerBgColorMap.get(imageUrl) :
                                            Color.WHITE, position, isTopQuick);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
