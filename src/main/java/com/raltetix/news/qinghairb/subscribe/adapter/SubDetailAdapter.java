package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.TagView;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.founder.common.theme.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String listTitle;
    private Context context;
    private Activity activity;
    public ArrayList<NewColumn> columns;
    List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
    private Column column;//栏目信息
    private String pageTitle;
    private ViewHolderBig bigViewHolder;
    private int selectedPosition;
    private HashMap<String, String> selectedItem;
    private final int sizeFactorA = 19;
    private final int sizeFactorB = 0;
    private final int sizeFactorC = 1;
    private final int viewTypeTwo = 2;
    private final int viewTypeThree = 3;
    private final int sizeFactorD = 4;
    private final int viewTypeFive = 5;

    private final int viewTypeSix = 6;
    private final int viewTypeSeven = 7;
    private final int viewTypeEight = 8;
    private final int viewTypeSixteen = 16;
    private final int viewTypeNine = 9;
    private final int viewTypeTen = 10;

    private final int sizeFactorE = 11;
    private final int sizeFactorF = 12;
    private final int viewTypeThirteen = 13;

    private final int sizeFactorG = 14;
    private final int sizeFactorH = 15;

    private final int sizeFactorI = 27;
    private final int sizeFactorJ = 28;
    private final int sizeFactorK = 29;
    private final int typeHeader = 30;

    private final int sizeFactorL = 31;

    private final int viewTypeThirtyTwo = 32;

    private final int sizeFactorM = 33;

    public int headerCount;
    private ArrayList<HashMap<String, String>> allItems = new ArrayList<>();
    private ArrayList<HashMap<String, String>> leftItems = new ArrayList<>();
    private ArrayList<HashMap<String, String>> bannerItems = new ArrayList<>();
    public PlayProgressTracker displayHelper;
    public int channelIndex = 0;

    private String emptyText = "";

    private int columnsShown = 4;
    private AliyunVodPlayerView vodPlayerView;
    public CacheManager dataCache = CacheManager.getInstance(ReaderApplication.applicationContext);
    private String columnIdParam = "&columnId=";
    private String activeKey = "";
    private int initFlag;

    private String liveStartTimeLabel = "\u76f4\u64ad\u5f00\u59cb\u65f6\u95f4";
    private String liveStartTimeText = "\u76f4\u64ad\u5f00\u59cb\u65f6\u95f4";
    private String liveEndTimeLabel = "\u76f4\u64ad\u7ed3\u675f\u65f6\u95f4";
    private String liveEndTimeText = "\u76f4\u64ad\u7ed3\u675f\u65f6\u95f4";
    private String activityStartTimeLabel = "\u6d3b\u52a8\u5f00\u59cb\u65f6\u95f4";
    private String activityEndTimeLabel = "\u6d3b\u52a8\u7ed3\u675f\u65f6\u95f4";
    private String voteStartTimeLabel = "\u6295\u7968\u5f00\u59cb\u65f6\u95f4";
    private String voteEndTimeLabel = "\u6295\u7968\u7ed3\u675f\u65f6\u95f4";
    private String questionStartTimeLabel = "\u63d0\u95ee\u5f00\u59cb\u65f6\u95f4";
    private String questionEndTimeLabel = "\u63d0\u95ee\u7ed3\u675f\u65f6\u95f4";

    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private boolean showReadCount = true;
    private boolean showHeader = true;
    private boolean showPublishTime = true;//显示发布时间

    private int bigPicStyle = 0;
    private boolean hasHeaderItems = false;

    private String typeFlag = "1";

    int horizontalStyle = 1;

    private boolean hideReadCount = false;
    private boolean imageOnLeft = true;
    // 三图列表中扣除的左右边距（dp）
    private int threeImageMarginDp = 35;
    private View headerView = null;
    private View footerView = null;

    private int lastClickPosition = -1;
    private int centerPlayGravity = ReaderApplication.getInstace().configBean.FenceSetting.video_icon_position;

    private TagView tagView;
    private int maxTagLength;
    private boolean isThemeColorTag;
    private int tagColor;

    private String imageSuffixWebp;
    private String gifSuffixRight;
    private int placeholderRes;
    private Drawable placeholder43;
    private Drawable placeholder32;
    private Drawable placeholder11;
    private Drawable placeholder169;
    private Drawable defaultImageDrawable;
    private Drawable placeholderSmall43;
    private Drawable placeholderBig21;
    private Drawable placeholderBig41;
    private Drawable customRatioDrawable;

    private int screenWidth;
    private float threeImageRatio;
    private String threeImageSuffixWebp;
    private String gifSuffix;
    private Drawable placeholderDrawable;
    private int imageWidthPx;
    private int imageHeightPx;
    private int themeColorInt;

    public SubDetailAdapter(Context context, String columnName, ArrayList<HashMap<String, String>> data, int headerCount, Column column, String activeKey) {
        this.activity = (Activity) context;
        this.context = context;
        this.listTitle = columnName;

        // tagView is always null at this point in construction, so a fresh TagView is created for
        // each adapter.
        if (tagView == null) {
            tagView = new TagView(context);
        }
        maxTagLength = ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_length;
        // The tag is treated as theme-coloured when the configured tag colour is not the theme
        // colour; Color.parseColor below throws on an unparsable value.
        isThemeColorTag = !ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);
        tagColor = Color.parseColor(ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);

        this.allItems = data;

        this.headerCount = headerCount;

        this.column = column;
        this.activeKey = activeKey;
        if (displayHelper == null) {
            displayHelper = new PlayProgressTracker();
        }
        //解析keyword配置，是否隐藏本栏目阅读数
        String keyword = column.keyword;
        // The column keyword is optional JSON; an empty or malformed value leaves columnsShown at
        // 4 and hideReadCount false.
        if (!StringUtils.isEmpty(keyword)) {
            try {
                JSONObject jsonObj = new JSONObject(keyword);
                if (jsonObj.has("showCols")) {
                    columnsShown = jsonObj.getInt("showCols");
                }
                // getInt throws when "hideReadCount" is absent, and the catch below swallows it,
                // so a keyword carrying only "showCols" still sets the column count but leaves
                // hideReadCount false.
                if (1 == jsonObj.getInt("hideReadCount")) {
                    hideReadCount = true;
                }
            } catch (Exception ex) {

            }
        }
        try {
            initFlag = 1;
        } catch (Exception e) {
        }
        // Items are split after the keyword is parsed, so any use of columnsShown during splitting
        // sees the configured value.
        splitItems(data);
        //读取首页配置，是否显示阅读数
        String isShowReadCount = ReaderApplication.getInstace().configBean.NewsListSetting.isShowReadCount;
        //直播是否显示阅读数
        String isShowLiveReadCount = ReaderApplication.getInstace().configBean.NewsListSetting.isShowLiveReadCount;


        //总开关是否隐藏阅读数
        if (themeData != null && themeData.isHideAllReadCount) {
            showReadCount = false;
            showHeader = false;
        } else if (themeData != null && !themeData.isHideAllReadCount) {
            //每个栏目的开关 如果不隐藏所有阅读数，在根据此栏目是否隐藏阅读数进行逻辑判断
            if (column.showColRead != null && column.showColRead.equals("1")) {
                showReadCount = false;
                showHeader = false;
            } else {
                if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) {
                    showReadCount = false;
                } else {
                    showReadCount = true;
                }
                if (!StringUtils.isEmpty(isShowLiveReadCount) && isShowLiveReadCount.equals("0")) {
                    showHeader = false;
                } else {
                    showHeader = true;
                }
            }

        } else {
            if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) {
                showReadCount = false;
            } else {
                showReadCount = !this.hideReadCount;
            }
            //直播
            if (!StringUtils.isEmpty(isShowLiveReadCount) && isShowLiveReadCount.equals("0")) {
                showHeader = false;
            } else {
                showHeader = !this.hideReadCount;
            }
        }

        //读取首页配置，是否显示发布时间
        String isShowPublishTime = ReaderApplication.getInstace().configBean.NewsListSetting.isShowPublishTime;
        //屏蔽所有时间
        if (themeData != null && themeData.isHideAllPublishDate) {
            showPublishTime = false;
        } else if (themeData != null && !themeData.isHideAllPublishDate) {
            if (column.showColPubTime != null && column.showColPubTime.equals("1")) {
                showPublishTime = false;
            } else if (!StringUtils.isEmpty(isShowPublishTime) && isShowPublishTime.equals("0")) {
                showPublishTime = false;
            } else {
                showPublishTime = true;
            }
        } else {
            if (!StringUtils.isEmpty(isShowPublishTime) && isShowPublishTime.equals("0")) {
                showPublishTime = false;
            } else {
                showPublishTime = true;
            }
        }

        String leftImageShowNormalRatio = ReaderApplication.getInstace().configBean.NewsListSetting.leftImageShowNormalRatio;
        //判断比例1.3334 为4:3图片，1.7778 为16:9图片，不在范围默认为4:3
        if (leftImageShowNormalRatio.equals("1.3334")) {
            imageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffixRight = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            placeholderRes = R.drawable.holder_43;

            // A theme-supplied placeholder is used only when a placeholder image is configured and
            // the matching bitmap file is already present in the image directory; otherwise the
            // bundled drawable is used.
            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                    && new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
                placeholder43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
            } else {
                placeholder43 = context.getResources().getDrawable(R.drawable.holder_43);
            }

        } else if (leftImageShowNormalRatio.equals("1.7778")) {
            imageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1/format,webp";
            gifSuffixRight = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
            placeholderRes = R.drawable.holder_big_169;

            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                    && new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
                // In the 16:9 branch placeholder43 actually holds the 16:9 placeholder, so its
                // name does not reflect the ratio it carries.
                placeholder43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
            } else {
                placeholder43 = context.getResources().getDrawable(R.drawable.holder_big_169);
            }

        } else {
            imageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffixRight = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            placeholderRes = R.drawable.holder_43;
            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                    && new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
                placeholder43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
            } else {
                placeholder43 = context.getResources().getDrawable(R.drawable.holder_43);
            }
        }

        // Images sit on the left only when the config value is exactly "0"; this throws if the
        // setting is null.
        imageOnLeft = ReaderApplication.getInstace().configBean.NewsListSetting.newListImageIsLeft.equals("0");

        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md32.png").exists()) {
            placeholder32 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md32.png"));
        } else {
            placeholder32 = context.getResources().getDrawable(R.drawable.holder_32);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md11.png").exists()) {
            placeholder11 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md11.png"));
        } else {
            placeholder11 = context.getResources().getDrawable(R.drawable.holder_11);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
            placeholder169 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
        } else {
            placeholder169 = context.getResources().getDrawable(R.drawable.holder_big_169);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md31.png").exists()) {
            defaultImageDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md31.png"));
        } else {
            defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_31);
        }

        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
            placeholderSmall43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
        } else {
            placeholderSmall43 = context.getResources().getDrawable(R.drawable.holder_43);
        }
        placeholderBig21 = context.getResources().getDrawable(R.drawable.holder_big_21);
        placeholderBig41 = context.getResources().getDrawable(R.drawable.holder_big_41);
        customRatioDrawable = context.getResources().getDrawable(R.drawable.holder_pure_color);

        screenWidth = ScreenUtil.getScreenWidth(context);
        // The three-image ratio is parsed with Float.valueOf before the string checks below, so a
        // missing or non-numeric config value throws here and construction fails; the equals
        // checks that follow only pick suffixes and placeholders.
        Logger.d("SubDetailAdapter", "SubDetailAdapter-displayWith-" + screenWidth);
        threeImageRatio = Float.valueOf(ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio);
        String listThreeArticalImageShowNormalRatio = ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio;
        if (listThreeArticalImageShowNormalRatio.equals("1.3334")) {
            threeImageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            // The three-image placeholder reuses the drawables loaded above, so placeholderSmall43
            // and placeholder169 must be set before this block.
            placeholderDrawable = placeholderSmall43;
        } else if (listThreeArticalImageShowNormalRatio.equals("1.7778")) {
            threeImageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1/format,webp";
            gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
            placeholderDrawable = placeholder169;
        } else {
            threeImageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            placeholderDrawable = placeholderSmall43;
        }
        // Each of the three images gets a third of the screen width after the 35 dp side margin is
        // removed, e.g. a 1080 px screen at density 3 gives (1080 - 105) / 3 = 325 px.
        imageWidthPx = (screenWidth - DensityUtils.dp2px(context, threeImageMarginDp)) / 3;
        // Height follows from the configured width-to-height ratio and is truncated to whole
        // pixels, e.g. 325 / 1.3334 = 243 px for 4:3 or 325 / 1.7778 = 182 px for 16:9.
        imageHeightPx = (int) (imageWidthPx / threeImageRatio);
        Logger.d("SubDetailAdapter", "SubDetailAdapter-0-displayWith-" + imageWidthPx + "，listThreeImageHeightPx：" + imageHeightPx);
        // 1为黑白模式，0取主题数据的颜色，其他取配置的主题色
        if (themeData.themeGray == 1) {
            themeColorInt = context.getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColorInt = Color.parseColor(themeData.themeColor);
        } else {
            themeColorInt = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
    }

    /**
     * Returns null when the item is null, lacks "rankPhaseInfor", or the value is not valid JSON;
     * callers must handle null.
     */
    private RecSubColumn.RecSubsPhaseInfoBean parsePhaseInfo(HashMap<String, String> item) {
        String rankPhaseInfor = null;
        if (item != null && item.containsKey("rankPhaseInfor")) {
            rankPhaseInfor = item.get("rankPhaseInfor");
            try {
                // The string is parsed and re-serialised so that malformed JSON is rejected with a
                // JSONException before being handed to objectFromData.
                JSONObject jsonObject = new JSONObject(rankPhaseInfor);
                return RecSubColumn.RecSubsPhaseInfoBean.objectFromData(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
