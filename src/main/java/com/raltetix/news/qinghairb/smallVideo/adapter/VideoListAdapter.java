/*
 * Shows a vertical list of short videos, one full-screen row per item, where each item is a map of
 * string fields such as cover, title, publish time, source, author and counters. onBindViewHolder
 * fills a row from its map: it sizes the cover to the screen, cuts the title to three lines with
 * an expand link, shows a related-news bar and author lines, and sets the praise and comment
 * counters from the injected statCounts or the local PriseManager record. Callers load the lists
 * and maps through the setters before binding; these are read again whenever a row is bound or
 * tapped. Praise taps go to the player view given through setPlayerView. The comment and share
 * actions cast the context to AppCompatActivity.
 */
package com.raltetix.news.qinghairb.smallVideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.raltetix.news.qinghairb.smallVideo.bean.SmallRelatedVideoBean;
import com.raltetix.news.qinghairb.smallVideo.view.AliyunListPlayerView;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CommentDialogFragment;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频列表播放界面的适配器
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * The context is used for inflating views, loading images through Glide and reading resources.
     * The comment dialog and the share dialog also cast it to AppCompatActivity, so those two
     * actions need an activity of that type.
     */
    private Context context;
    /**
     * Holds the display width in x and the height in y, both in pixels and read once in the
     * constructor. loadCover measures every cover against them, so a rotation after the adapter is
     * built is not picked up.
     */
    private Point screenSize = new Point();
    /**
     * One map per row, keyed by field name. getItemCount returns its size, and onBindViewHolder
     * reads from it keys such as pic1, videoImgUrl, videoUrl, publishTime, title, source, fileID,
     * related, author, editor and the three *Closed flags.
     */
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public List<SmallRelatedVideoBean> relatedVideos = new ArrayList<>();
    /**
     * Related videos per fileID. A row's list comes from here only when parsing its own "related"
     * JSON throws.
     */
    HashMap<String, List<SmallRelatedVideoBean>> relatedCache = new HashMap<>();
    /**
     * Share data for the whole adapter, not for one row. Every row's share button builds its
     * dialog from whatever this map holds at the moment of the click.
     */
    public HashMap<String, String> shareInfo = new HashMap<>();
    /**
     * Per-fileID flags. A true value shows that row's delete layout; a false or absent value hides
     * it.
     */
    public HashMap<String, Boolean> praiseStates = new HashMap<>();
    /**
     * Server counters per fileID. The field stays null until setStatCounts is called, and each
     * method that reads it has a separate branch for null.
     */
    HashMap<String, ArticalStatCountBean> statCounts;
    /**
     * Overwritten in onCreateViewHolder, so it holds the holder that was inflated last. That is
     * not necessarily the row currently on screen.
     */
    public VideoViewHolder lastViewHolder; // 最近创建的ViewHolder
    public Column column; // 专栏信息
    String listKey = "";
    Drawable placeholderDrawable;
    String columnCode = "";
    CacheManager cacheManager;
    /**
     * Set by both counter blocks from the last item they handled. It is one value for the whole
     * adapter, not one per row.
     */
    boolean isPraised = false; // 点赞
    AliyunListPlayerView playerView; // 播放界面
    /**
     * The resolved theme colour in ARGB. It is used to tint the praised icon and to paint the
     * background of the related-news popup.
     */
    int themeColor;
    int listMode = 0;
    /**
     * A single expand/collapse flag for the whole adapter. The expand link of any row flips it, so
     * a row's first tap can collapse it if another row left the flag set.
     */
    private boolean abstractExpanded = false;
    /**
     * The cast requires the application context to be a ThemeData. It supplies themeGray,
     * themeColor and placeholderImg.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Read from the config in the constructor. When it is true, onBindViewHolder shows the custom
     * layout with the author and editor lines.
     */
    public boolean showAuthor = false;

    /**
     * Takes the screen size and the cache manager first, then picks the theme colour, then reads
     * the author flag. Color.parseColor throws IllegalArgumentException for a malformed colour
     * string, so the chosen config value must be a valid colour.
     */
    public VideoListAdapter(Context mContext, Column mColumn) {
        this.context = mContext;
        this.column = mColumn;
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        screenSize.x = metric.widthPixels;
        screenSize.y = metric.heightPixels;
        cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

        // Copies the server theme colour into themeData when one is present. Any exception, such
        // as a missing config response, is printed and skipped, and themeData keeps its earlier
        // colour.
        try {
            if (ReaderApplication.getInstace().configresponse.theme.themeColor != null)
                themeData.themeColor = ReaderApplication.getInstace().configresponse.theme.themeColor;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // themeGray 1 selects the bundled grey, and 0 parses themeData.themeColor. Any other
        // value, for example 2, falls back to the overall theme_color from the config bean.
        if (themeData.themeGray == 1)
            themeColor = mContext.getResources().getColor(R.color.one_key_grey);
        else if (themeData.themeGray == 0)
            themeColor = Color.parseColor(themeData.themeColor);
        else
            themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);

        showAuthor = ReaderApplication.getInstace().configBean.NewsListSetting.small_video_list_show_author_compile;
    }

    // 跳出相关新闻悬浮框
    private void showRelatedPopup(List<SmallRelatedVideoBean> relatedList) {
        // Builds a bottom sheet from a fresh layout on every call. Its list is backed by a new
        // RelateNewsAdapter, which is given the adapter-wide shareInfo and columnCode.
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.small_video_relate_video, null);
        ImageView img_bj = (ImageView) mMenuView.findViewById(R.id.img_bj);
        img_bj.setBackgroundColor(themeColor);
        RecyclerView rvRelateNewsList = (RecyclerView) mMenuView.findViewById(R.id.relate_news_list);

        LinearLayout parent_layout = (LinearLayout) mMenuView.findViewById(R.id.parent_layout);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRelateNewsList.setLayoutManager(manager);
        if (ReaderApplication.getInstace().isDarkMode) {
            parent_layout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_color_dark));
        }
        RelateNewsAdapter relateNewsAdapter = new RelateNewsAdapter(context, relatedList, shareInfo, columnCode);
        rvRelateNewsList.setAdapter(relateNewsAdapter);

        // The sheet covers 82% of the stored screen height. For example, a height of 2000 px gives
        // (int)(2000 × 0.82) = 1640 px.
        int height = (int) (ReaderApplication.getInstace().screenHeight * 0.82D);

        final PopupWindow popUp = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Focusable, with a background drawable and outside touches enabled, so a tap outside the
        // sheet can close it as well as the close button can.
        popUp.setFocusable(true);
        popUp.setBackgroundDrawable(new BitmapDrawable());
        popUp.setOutsideTouchable(true);
        popUp.setTouchable(true);
        popUp.showAtLocation(mMenuView, Gravity.BOTTOM, 0, 0);
        ///设置弹出动画
        popUp.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The close button dismisses this popup instance only; a new popup is created on each tap
        // of the related bar.
        ImageView btn_close = (ImageView) mMenuView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });
    }

    /**
     * Loads the cover from imgUrl and resizes the ImageView's layout params to fit the picture on
     * the screen. The previous load on the view is cleared first.
     */
    private void loadCover(VideoViewHolder holder, String imgUrl, ImageView imgThumb) {
        String finalImgUrl = imgUrl;
        finalImgUrl += "?x-oss-process=video/snapshot,t_500";
        // Each load's target is stored in the view's tag under R.id.img_thumb. Clearing the old
        // one before starting a new load stops a recycled row from receiving an image meant for an
        // earlier position.
        Object previousTarget = imgThumb.getTag(R.id.img_thumb);
        if (previousTarget instanceof SimpleTarget) {
            Glide.with(context).clear((SimpleTarget<?>) previousTarget);
        }
        imgThumb.setTag(R.id.img_thumb, ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(imgUrl).centerCrop()).dontAnimate()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The resulting drawable is turned into a bitmap, whose pixel width and height
                // decide which fit branch is taken.
                Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                int sourceWidth = bitmap.getWidth();
                int sourceHeight = bitmap.getHeight();

                int besidDimension = screenSize.x;
                int otherDimension = screenSize.y;

                // A landscape picture is fitted to the screen width. For example, with a 1080×1920
                // screen, a 1280×720 bitmap becomes 1080 wide and 1080×720/1280 = 607 high after
                // the int cast.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    float maxWidth = screenSize.x;
                    ViewGroup.LayoutParams params = imgThumb.getLayoutParams();
                    float scale = maxWidth * bitmap.getHeight() / bitmap.getWidth();
                    params.width = (int) maxWidth;
                    params.height = (int) scale;
                    imgThumb.setLayoutParams(params);
                    imgThumb.setImageBitmap(bitmap);
                } else {
                    // A portrait or square picture is first fitted to the screen height. For
                    // example, 720×1280 gives a width of 1920×720/1280 = 1080, which is not above
                    // 1080, so the view is 1080×1920.
                    float maxHeight = screenSize.y;
                    ViewGroup.LayoutParams params = imgThumb.getLayoutParams();
                    float scale = maxHeight * bitmap.getWidth() / bitmap.getHeight();
                    // When height-fitting would be wider than the screen, the width is fitted
                    // instead. For example, 1080×1350 gives 1920×1080/1350 = 1536, which is above
                    // 1080, so the view is 1080 wide and 1080×1350/1080 = 1350 high; a square
                    // 1000×1000 ends up 1080×1080.
                    if (scale > screenSize.x) {
                        float maxWidth = screenSize.x;
                        params = imgThumb.getLayoutParams();
                        scale = maxWidth * bitmap.getHeight() / bitmap.getWidth();
                        params.width = (int) maxWidth;
                        params.height = (int) scale;
                        imgThumb.setLayoutParams(params);
                        imgThumb.setImageBitmap(bitmap);
                    } else {
                        params.width = (int) scale;
                        params.height = (int) maxHeight;
                        imgThumb.setLayoutParams(params);
                        imgThumb.setImageBitmap(bitmap);
                    }
                }
            }
        }));
    }

    /**
     * Holds the child views of one row layout. They are looked up once when the row is inflated
     * and then reused on every bind of that row.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public ImageView getThumbImage() {
            return thumbImage;
        }

        public ImageView getPlayIcon() {
            return playIcon;
        }

        private FrameLayout playerRoot;
        private ViewGroup rootView;
        public ImageView thumbImage;
        public TextView timeText;
        public TextView sourceText;
        public ImageView praiseImage;
        public TextView praiseCount;
        public LinearLayout praiseLayout; // 点赞布局
        public LinearLayout commentLayout; // 评论布局
        public TextView commentCount;
        public ImageView playIcon;
        public TextView netSpeedText;
        public TextView shareText;
        public LinearLayout abstractLayout;
        public LinearLayout operatingLayout;
        public ProgressBar loadingBar;
        public TextView abstractText;
        public TextView abstractShowText;
        TextView authorText;
        TextView compileText;
        LinearLayout customLayout;
        public TextView editorText;
        public LinearLayout shareLayout;
        public LinearLayout deleteLayout;
        public LinearLayout getDeleteLayout() {
            return deleteLayout;
        }


        public ViewGroup getRootView() {
            return rootView;
        }
        RelativeLayout relatedLayout;
        public TextView relatedText;
        private FrameLayout abstractContainer;

        /**
         * Every ID must exist in layout_list_player_recyclerview_item. A missing view is returned
         * as null, and onBindViewHolder would then throw when it sets text or visibility on it.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            authorText = (TextView) itemView.findViewById(R.id.author);
            compileText = (TextView) itemView.findViewById(R.id.compile);
            customLayout = (LinearLayout) itemView.findViewById(R.id.custom_layout);
            timeText = (TextView) itemView.findViewById(R.id.time);
            sourceText = (TextView) itemView.findViewById(R.id.tv_source);
            thumbImage = (ImageView) itemView.findViewById(R.id.img_thumb);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play_icon);
            playerRoot = (FrameLayout) itemView.findViewById(R.id.list_player_root);
            rootView = (ViewGroup) itemView.findViewById(R.id.root_view);
            abstractText = (TextView) itemView.findViewById(R.id.tv_video_abstract);
            abstractShowText = (TextView) itemView.findViewById(R.id.tv_video_abstract_show);
            operatingLayout = (LinearLayout) itemView.findViewById(R.id.operating_layout);
            abstractLayout = (LinearLayout) itemView.findViewById(R.id.abstract_layout);
            relatedLayout = (RelativeLayout) itemView.findViewById(R.id.related_layout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.video_share);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            relatedText = (TextView) itemView.findViewById(R.id.related_context);
            editorText = (TextView) itemView.findViewById(R.id.editor);
            abstractContainer = (FrameLayout) itemView.findViewById(R.id.video_abstract_layout);
            commentCount = (TextView) itemView.findViewById(R.id.comment_num);
            praiseImage = (ImageView) itemView.findViewById(R.id.praise_img);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.prise_layout);
            praiseCount = (TextView) itemView.findViewById(R.id.praise_count);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loading_pbar);
            netSpeedText = (TextView) itemView.findViewById(R.id.net_speed);
            shareText = (TextView) itemView.findViewById(R.id.share_tv);
            deleteLayout= (LinearLayout) itemView.findViewById(R.id.aritle_delete);
        }

    }

    /**
     * Builds the account from the cached "login" string. It returns null when that entry is
     * absent, empty or only whitespace, and that null is what the praise logic treats as logged
     * out.
     */
    public Account getAccount() {
        Account account;
        // 获取是否登录的信息
        String user = cacheManager.getAsString("login");
        if (user != null && !user.trim().equals(""))
            account = Account.objectFromData(user);
        else
            account = null;

        return account;
    }

    /**
     * Works out the praise state that a praise tap will invert. When a logged-in user has server
     * counters for this file, isPraise == 1 decides; in every other case the local PriseManager
     * record decides.
     */
    private boolean isItemPraised(String fileID) {
        ArticalStatCountBean statObj = (statCounts != null) ? statCounts.get(fileID) : null;
        if (statObj != null && getAccount() != null)
            return statObj.getIsPraise() == 1;
        return PriseManager.getInstance().isPrised(fileID);
    }

    /**
     * Refreshes one row's comment and praise counters from statCounts. It follows the same rules
     * as the counter block in onBindViewHolder and also records an article view in analytics when
     * counters exist for the file.
     */
    public void updateStatCounts(VideoViewHolder holder, String fileID) {
        if (statCounts != null) {
            ArticalStatCountBean statObj = statCounts.get(fileID);
            if (statObj != null) {
                // The analytics call receives the column ID when a column is set and the adapter's
                // columnCode otherwise. The column name falls back to the small-video label.
                AnalyticsManager.getInstance().recordArticleView("" + fileID, "" + ((column != null) ? column.getColumnId() : columnCode), (column != null) ? column.getColumnName() : "小视频", "小视频", "", 0);

                // A count of zero shows the plain label instead of the number; any other count
                // goes through StringUtils.formatCount.
                int countDiscuss = statObj.getCountDiscuss();
                if (countDiscuss == 0)
                    holder.commentCount.setText("评论");
                else {
                    holder.commentCount.setText(StringUtils.formatCount(countDiscuss));
                }
                Account account = getAccount();
                if (statObj.getCountPraise() == 0)
                    holder.praiseCount.setText("点赞");
                else
                    holder.praiseCount.setText(StringUtils.formatCount(statObj.getCountPraise()));

                // For a logged-in user the server's isPraise flag alone decides the icon. The
                // local PriseManager record is not consulted here.
                if (account != null) {
                    int isPraise = statObj.getIsPraise();
                    isPraised = (isPraise == 1);
                    if (isPraise == 1) {
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                    } else {
                        holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
                    }
                } else {
                    // A guest who praised locally gets the tinted icon. When the server count is
                    // still zero the text shows "1", so the guest's own praise is counted.
                    if (PriseManager.getInstance().isPrised(fileID)) {
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                        isPraised = true;
                        if (statObj.getCountPraise() == 0)
                            holder.praiseCount.setText("1");
                        else
                            holder.praiseCount.setText(StringUtils.formatCount(statObj.getCountPraise()));
                    } else {
                        holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
                        isPraised = false;
                        if (statObj.getCountPraise() == 0)
                            holder.praiseCount.setText("点赞");
                        else
                            holder.praiseCount.setText(StringUtils.formatCount(statObj.getCountPraise()));
                    }
                }
            } else {
                // Counters are loaded but none exist for this file. The comment label is shown and
                // the praise icon comes from the local record only.
                holder.commentCount.setText("评论");
                if (PriseManager.getInstance().isPrised(fileID)) {
                    holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                    holder.praiseCount.setText("1");
                } else {
                    holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
                }
            }
        } else {
            // No counters have been loaded at all. Both the praise icon and the praise text come
            // from PriseManager.
            holder.commentCount.setText("评论");
            if (PriseManager.getInstance().isPrised(fileID)) {
                holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                holder.praiseCount.setText("1");
            } else {
                holder.praiseCount.setText("点赞");
                holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
            }
        }
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        // position indexes items directly, so the list must not shrink between a change
        // notification and binding.
        final HashMap map = items.get(position);
        String imgUrl;
        // Cover source in order of preference: pic1, then videoImgUrl, then a snapshot-processing
        // suffix added to videoUrl. When videoUrl is also absent the URL starts with "null".
        if (!TextUtils.isEmpty((String) map.get("pic1"))) {
            imgUrl = (String) map.get("pic1");
        } else if (!TextUtils.isEmpty((String) map.get("videoImgUrl"))) {
            imgUrl = (String) map.get("videoImgUrl");
        } else {
            imgUrl = (String) map.get("videoUrl") + "?x-oss-process=video/snapshot,t_0";
        }

        String coverUrlPath = position + "=================coverUrlPath>" + imgUrl;

        ImageView imgThumb = holder.getThumbImage();

        // The cover is loaded only when the context is an Activity, because Glide is tied to that
        // activity's lifecycle. For any other context the thumbnail is left unchanged.
        if (context != null) {
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!a.isFinishing() || !a.isDestroyed()) {
                        loadCover(holder, imgUrl, imgThumb);
                    }
                } else {
                    if (!a.isFinishing()) {
                        loadCover(holder, imgUrl, imgThumb);
                    }
                }
            }
        }

        // The publish time is formatted with the pattern configured for news lists. A null or
        // empty time shows as an empty string.
        String sourseTime = (String) map.get("publishTime");
        String newsDateFormat = ReaderApplication.getInstace().configBean.NewsListSetting.unifyPatternFormat;
        // 兼容带T和Z的UTC格式时间
        if (sourseTime != null && !sourseTime.equals("")) {
            // A value that contains 'T' and ends in 'Z' is treated as a UTC timestamp and
            // converted by formatUtcTime; all other values go to formatTime.
            if (sourseTime.contains("T") && sourseTime.endsWith("Z")) {
                sourseTime = DateUtils.formatUtcTime(sourseTime, newsDateFormat);
            } else {
                sourseTime = DateUtils.formatTime(sourseTime, newsDateFormat);
            }
        } else {
            sourseTime = "";
        }

        holder.timeText.setText(sourseTime);
        holder.editorText.setText((String) map.get("source"));

        String abstractStr;
        String title = (String) map.get("title");
        // A missing or empty title leaves an empty abstract, but the container stays visible
        // either way.
        if (title != null && !title.equals("")) {
            holder.abstractContainer.setVisibility(View.VISIBLE);
            abstractStr = title;
        } else {
            abstractStr = "";
            holder.abstractContainer.setVisibility(View.VISIBLE);
        }
        holder.abstractText.setVisibility(View.VISIBLE);
        String fullAbstractStr = abstractStr;
        // The listener waits for a layout pass, because the text view can only report its line
        // count once it has been laid out at its real width.
        holder.abstractText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.abstractText.setText(fullAbstractStr);
                // The listener removes itself after its first run, so later layouts of the row do
                // not cut the text again.
                holder.abstractText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (holder.abstractText.getLineCount() > 3) {
                    // getLineEnd(2) is the character offset where the third line ends. Four
                    // characters are cut from there and "..." is added; for example, an end offset
                    // of 60 keeps characters 0–55 and then the ellipsis.
                    int lastCharIndex = holder.abstractText.getLayout().getLineEnd(2);
                    // Titles shorter than four characters are shown whole, with no expand link,
                    // even when they wrap past three lines.
                    if (fullAbstractStr.length() >= 4) {
                        String shortStr = fullAbstractStr.subSequence(0, lastCharIndex - 4) + "...";
                        holder.abstractText.setText(shortStr);
                        holder.abstractText.setVisibility(View.VISIBLE);
                        holder.abstractShowText.setText(context.getResources().getString(R.string.special_abstract_show));
                        holder.abstractShowText.setVisibility(View.VISIBLE);
                    } else {
                        holder.abstractText.setText(fullAbstractStr);
                        holder.abstractText.setVisibility(View.VISIBLE);
                        holder.abstractShowText.setVisibility(View.GONE);
                    }
                } else {
                    holder.abstractText.setText(fullAbstractStr);
                    holder.abstractText.setVisibility(View.VISIBLE);
                    holder.abstractShowText.setVisibility(View.GONE);
                }
            }
        });

        // Toggles between the full title and the three-line cut. ClickGuard drops taps that come
        // too quickly after the previous one.
        holder.abstractShowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (!abstractExpanded) {
                    String oriTitle = (String) map.get("title");
                    // Measures the title with two extra characters appended. If the bare title
                    // then takes fewer lines, it ends close to the edge of a line, and a newline
                    // is appended to it so that it has one more line.
                    String blankTitle = oriTitle + "你好";
                    holder.abstractText.setText(blankTitle);
                    int blankLine = holder.abstractText.getLineCount();

                    holder.abstractText.setText(oriTitle);
                    if (holder.abstractText.getLineCount() < blankLine) {
                        String needAddSpaceTitle = oriTitle + "\n";
                        holder.abstractText.setText(needAddSpaceTitle);
                    } else {
                        holder.abstractText.setText(oriTitle);
                    }
                    holder.abstractShowText.setText(context.getResources().getString(R.string.special_abstract_hide));
                } else {
                    // Collapsing repeats the three-line cut, taking the third line's end from the
                    // current layout and cutting four characters before it.
                    int lastCharIndex = holder.abstractText.getLayout().getLineEnd(2);
                    String shortStr = fullAbstractStr.subSequence(0, lastCharIndex - 4) + "...";
                    holder.abstractText.setText(shortStr);
                    holder.abstractShowText.setText(context.getResources().getString(R.string.special_abstract_show));
                }
                // The flag is flipped after the text is changed, so the next tap takes the other
                // branch.
                abstractExpanded = !abstractExpanded;
            }
        });

        String source = (String) map.get("source");
        // String.valueOf turns a missing fileID into "null". That string is then the key used for
        // statCounts, praiseStates, relatedCache and PriseManager.
        final String fileID = String.valueOf(map.get("fileID"));
        List<SmallRelatedVideoBean> relatedVideos = new ArrayList<>();
        // 解析接口给的json串
        try {
            // A missing "related" entry makes json null, and calling toString on it throws inside
            // the try, so it reaches the same relatedCache fallback as invalid JSON.
            String json = (String) map.get("related");
            relatedVideos = SmallRelatedVideoBean.arraySmallRelatedBeanFromData(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (relatedCache != null && relatedCache.get(fileID) != null) {
                relatedVideos = relatedCache.get(fileID);
            }
        }

        // Reading the value from praiseStates twice guards against unboxing a null Boolean; absent
        // and false both hide the delete layout.
        if (praiseStates.get(fileID) != null && praiseStates.get(fileID)) {
            holder.getDeleteLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getDeleteLayout().setVisibility(View.GONE);
        }

        // The bar shows the first related title. When the bar is visible, the abstract and
        // operating layouts are raised 43 dp above it; otherwise their bottom margins go back to
        // 0. Both branches set the margins because rows are recycled.
        if (relatedVideos.size() > 0) {
            holder.relatedLayout.setVisibility(View.VISIBLE);
            holder.relatedText.setText("相关新闻：" + relatedVideos.get(0).getTitle());
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) holder.abstractLayout.getLayoutParams();
            marginLp.bottomMargin = DensityUtils.dp2px(context, 43);
            holder.abstractLayout.setLayoutParams(marginLp);

            ViewGroup.MarginLayoutParams marginLp2 = (ViewGroup.MarginLayoutParams) holder.operatingLayout.getLayoutParams();
            marginLp2.bottomMargin = DensityUtils.dp2px(context, 43);
            holder.operatingLayout.setLayoutParams(marginLp2);
        } else {
            holder.relatedLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) holder.abstractLayout.getLayoutParams();
            marginLp.bottomMargin = DensityUtils.dp2px(context, 0);
            holder.abstractLayout.setLayoutParams(marginLp);

            ViewGroup.MarginLayoutParams marginLp2 = (ViewGroup.MarginLayoutParams) holder.operatingLayout.getLayoutParams();
            marginLp2.bottomMargin = DensityUtils.dp2px(context, 0);
            holder.operatingLayout.setLayoutParams(marginLp2);
        }

        // 作者、编辑
        if (showAuthor) {
            // The author and editor lines are shown only when their field is not blank, each with
            // its own prefix. Both visibilities are set so that a recycled row does not keep the
            // previous item's state.
            holder.customLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank((String) map.get("author")))
            {
                String authorStr = "记者：" + (String) map.get("author");
                holder.authorText.setText(authorStr);
                holder.authorText.setVisibility(View.VISIBLE);
            } else {
                holder.authorText.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank((String) map.get("editor"))) {
                String compileStr = "编辑：" + (String) map.get("editor");
                holder.compileText.setText(compileStr);
                holder.compileText.setVisibility(View.VISIBLE);
            } else {
                holder.compileText.setVisibility(View.GONE);
            }
        }

        // In dark mode the row's texts are recoloured with the dark-theme white.
        if (ReaderApplication.getInstace().isDarkMode) {
            holder.sourceText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.editorText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.abstractText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.abstractShowText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.relatedText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.netSpeedText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.praiseCount.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.commentCount.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.shareText.setTextColor(context.getResources().getColor(R.color.white_dark));
        }

        holder.sourceText.setText(source);

        // Each action is shown only when its *Closed value is exactly "0". A missing key becomes
        // "null" through String.valueOf and hides the action.
        if (String.valueOf(map.get("shareClosed")).equals("0"))
            holder.shareLayout.setVisibility(View.VISIBLE);
        else
            holder.shareLayout.setVisibility(View.GONE);

        if (String.valueOf(map.get("thumbsClosed")).equals("0"))
            holder.praiseLayout.setVisibility(View.VISIBLE);
        else
            holder.praiseLayout.setVisibility(View.GONE);

        if (String.valueOf(map.get("discussClosed")).equals("0"))
            holder.commentLayout.setVisibility(View.VISIBLE);
        else
            holder.commentLayout.setVisibility(View.GONE);

        // 初始化计数统计的默认值
        if (statCounts != null) {
            // Same counter rules as updateStatCounts, without the analytics call. It runs on every
            // bind, so recycled rows get counters and icons that match their new item.
            ArticalStatCountBean statObj = statCounts.get(fileID);
            if (statObj != null) {
                int countDiscuss = statObj.getCountDiscuss();
                if (countDiscuss == 0)
                    holder.commentCount.setText("评论");
                else {
                    holder.commentCount.setText(StringUtils.formatCount(countDiscuss));
                }
                Account account = getAccount();
                if (statObj.getCountPraise() == 0)
                    holder.praiseCount.setText("点赞");
                else
                    holder.praiseCount.setText(StringUtils.formatCount(statObj.getCountPraise()));
                // 登录用户以isPraise为准
                if (account != null) {
                    // A logged-in user's icon follows the server's isPraise flag, and the flag
                    // also overwrites the adapter-wide isPraised.
                    int isPraise = statObj.getIsPraise();
                    isPraised = isPraise == 1;
                    if (isPraise == 1) {
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                    } else {
                        holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
                    }
                } else {
                    // For a guest, a local praise turns a server count of zero into "1".
                    if (PriseManager.getInstance().isPrised(fileID)) {
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                        isPraised = true;
                        if (statObj.getCountPraise() == 0)
                            holder.praiseCount.setText("1");
                        else
                            holder.praiseCount.setText(StringUtils.formatCount(statObj.getCountPraise()));
                    } else {
                        holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
                        isPraised = false;
                        if (statObj.getCountPraise() == 0)
                            holder.praiseCount.setText("点赞");
                        else
                            holder.praiseCount.setText(StringUtils.formatCount(statObj.getCountPraise()));
                    }
                }
            } else {
                // Counters exist, but none for this file, so only the local praise record is used.
                holder.commentCount.setText("评论");
                if (PriseManager.getInstance().isPrised(fileID)) {
                    holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                    holder.praiseCount.setText("1");
                } else {
                    holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
                }
            }
        } else {
            // statCounts has not been set yet; the same local-only rule applies.
            holder.commentCount.setText("评论");
            if (PriseManager.getInstance().isPrised(fileID)) {
                holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                holder.praiseCount.setText("1");
            } else {
                holder.praiseCount.setText("点赞");
                holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
            }
        }

        // ClickGuard drops rapid repeat taps. The request passes the inverse of isItemPraised for
        // this row's fileID.
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Requests the opposite of this item's own praise state. playerView must have been
                // set through setPlayerView before the first click.
                playerView.doPraise(!isItemPraised(fileID), fileID);
            }
        });

        // Parses this row's "related" JSON again at click time, falls back to relatedCache for the
        // file when that fails, and opens the popup even when the resulting list is empty.
        holder.relatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SmallRelatedVideoBean> listSmallRelatedVideo = new ArrayList<>();
                // 解析相关新闻
                try {
                    String json = (String) map.get("related");
                    listSmallRelatedVideo = SmallRelatedVideoBean.arraySmallRelatedBeanFromData(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (relatedCache != null && relatedCache.get(fileID) != null) {
                        listSmallRelatedVideo = relatedCache.get(fileID);
                    }
                }

                // 显示相关新闻
                showRelatedPopup(listSmallRelatedVideo);
            }
        });

        // Opens the share dialog built from the adapter-wide shareInfo, not from this row's map.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an AppCompatActivity, or the cast throws ClassCastException.
                androidx.fragment.app.FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                CommentDialogFragment dialogFragment = CommentDialogFragment.newInstance();
                // fileID must be an integer string; Integer.parseInt throws NumberFormatException
                // for a missing or non-numeric value.
                dialogFragment.setFileId(Integer.parseInt(String.valueOf(map.get("fileID"))));
                dialogFragment.setTitle((String) map.get("title"));
                dialogFragment.setColumn(column);
                // A fragment created by newInstance is not yet added or detached, so the check
                // passes and the dialog is shown under the tag "commentdialog".
                boolean isAdded = dialogFragment.isAdded();
                boolean isDetached = dialogFragment.isDetached();
                if (!isAdded && !isDetached) {
                    dialogFragment.show(manager, "commentdialog");
                }
            }
        });

        // In grey mode the cover and the praise icon get the grey filter, which is applied after
        // all the drawables above have been set.
        if (themeData.themeGray == 1) {
            ThemeUtils.applyGray(holder.getThumbImage());
            ThemeUtils.applyGray(holder.praiseImage);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with its parent so its layout params are resolved, but not attached
        // (false), as RecyclerView requires.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_list_player_recyclerview_item, viewGroup, false);

        String path = "";
        // A placeholder image file is used only when the theme names one and bitmap_md169.png
        // exists in the app image directory; otherwise the bundled holder_big_169 resource is
        // used. It is loaded again for each new holder.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
            path = AppDirectory.imageDir + "/bitmap_md169.png";
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(path));
        } else
            placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_big_169);

        // Each new holder replaces the one stored in lastViewHolder.
        lastViewHolder = new VideoViewHolder(itemView);
        return lastViewHolder;
    }

    public void setPraiseStates(HashMap<String, Boolean> praiseStates) {
        this.praiseStates = praiseStates;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller has to trigger
     * the refresh.
     */
    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    public void setShareInfo(HashMap<String, String> shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShowAuthor(boolean showAuthor) {
    }

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }

    public void setStatCounts(HashMap<String, ArticalStatCountBean> statCounts) {
        this.statCounts = statCounts;
    }

    /**
     * Must be called before the first praise tap, because the click handler calls doPraise on this
     * field.
     */
    public void setPlayerView(AliyunListPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setRelatedVideos(List<SmallRelatedVideoBean> relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    /**
     * Replaces the fallback map that is read when a row's own "related" JSON cannot be parsed.
     */
    public void setRelatedCache(HashMap<String, List<SmallRelatedVideoBean>> relatedCache) {
        this.relatedCache = relatedCache;
    }

    // 弹出分享框
    public void showShareDialog() {
        // Every value comes from shareInfo. A missing fileID or columnID becomes the text "null"
        // through String.valueOf.
        String fileId = String.valueOf(shareInfo.get("fileID"));
        String columnName = shareInfo.get("columnName");
        String fileTitle = shareInfo.get("title");
        String fileAbstract = shareInfo.get("abstract");
        String imgUrl = "";

        // Uses sharePic when it is set, and otherwise the pic1 cover.
        if (!StringUtils.isEmpty(shareInfo.get("sharePic")))
            imgUrl = shareInfo.get("sharePic");
        else
            imgUrl = shareInfo.get("pic1");

        // The share link is the server base URL followed by /detailsvd/, then the file and column
        // IDs joined by '_', then a fixed suffix. For example, file 123 in column 45 gives
        // /detailsvd/123_45_ followed by that suffix.
        String columnId = String.valueOf(shareInfo.get("columnID"));
        // 分享链接
        String sharedPath = ServerConfig.getInstance().getBaseUrl() + "/detailsvd/" + fileId + "_" + columnId + "_xhdsb.html";

        String fileIdWithCompanyCode = "" + fileId;

        // The column ID falls back to -1 when no column is set. The same fileId string is passed
        // in two argument positions.
        NewShareAlertDialogRecyclerview compositeRoundShareBar = new NewShareAlertDialogRecyclerview(context, fileTitle, (column != null) ? column.columnId : -1, columnName, fileAbstract,
                "0", "0", imgUrl, sharedPath, "" + fileIdWithCompanyCode, "" + fileId, null, null);
        // initDialog must run before show, and it casts the context to AppCompatActivity.
        compositeRoundShareBar.initDialog((AppCompatActivity) context, false, 0);
        compositeRoundShareBar.setShareSource("21");
        // 未开启新闻海报时隐藏海报
        if (!ReaderApplication.getInstace().configBean.DetailsSetting.isShowNewsPoster)
            compositeRoundShareBar.hidePoster();

        // The poster option is hidden beforehand when the detail settings turn news posters off.
        compositeRoundShareBar.show();
    }
}
