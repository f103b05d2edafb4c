/*
 * Turns a topic's discussion entries into list rows showing author, date, text, media and praise
 * and comment counters. Taps lead to the detail, image viewer, profile, video and article screens.
 * Pictures take priority over a video: one picture is sized from its loaded bitmap, and two or
 * more fill a three-column grid. A per-row more menu offers comment and like, with openMoreDialog
 * tracking the menu open across rows. Likes go through LikeClickListener, PraiseStore and the two
 * result callbacks. imageGridWidth, measured once, and the inline player fields are shared by all
 * rows.
 */
package com.raltetix.news.qinghairb.topicPlus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.activity.VideoAliPlayerViewActivity;
import com.raltetix.news.qinghairb.common.ImageUrlHelper;
import com.raltetix.news.qinghairb.common.PraiseCallback;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.provider.PraiseStore;
import com.raltetix.news.qinghairb.socialHub.SocialHelper;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailMainInfoResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicImageBean;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussImageShowActivity;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.GridDividerDecoration;
import com.raltetix.news.qinghairb.widget.MoreTextView2;
import com.raltetix.news.qinghairb.widget.MyRecycelView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TopicColumnDetailRvAdapter extends RecyclerView.Adapter<TopicColumnDetailRvAdapter.ViewHolder> {
	/**
	 * Must be an Activity: both constructors cast it to read the display size. It also inflates
	 * rows, resolves resources and starts every screen opened from a row.
	 */
	Context context;
    /**
     * Backing list shared by reference with the caller; getItemCount reads its size and
     * ArticlePraiseCallback writes praise counts into it by position.
     */
    public ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList;
    private CacheManager imageCache = CacheManager.getInstance(ReaderApplication.applicationContext);
    /**
     * The application object doubles as theme data, giving the placeholder setting, the gray mode
     * flag and the theme color.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private Activity activity;
    String columnFullName;
    /**
     * Local record of likes per discussion id; a value above zero marks the entry as liked, which
     * drives the counter tint and blocks a second like.
     */
    PraiseStore praiseStore;
    /**
     * Receives the non-empty server reply after a plain discussion entry is liked.
     */
    PraiseCallback callback;
    /**
     * Each of the four placeholders is chosen once per adapter. A decoded file from the app image
     * directory is used when the theme names a placeholder image and that file exists; otherwise a
     * bundled drawable is used.
     */
    private Drawable placeholderBig11;
    private Drawable placeholder21;
    private Drawable placeholder32;
    private Drawable placeholder54;
    private int imageMaxWidth;//图片最大宽度！
    /**
     * Image URL parameters; null until setConfigBean is called, and all URL rewriting is skipped
     * while it is null.
     */
    private TopicDetailDiscussListResponse.ConfigBean configBean;
    int displayStyle = 1;
    private TopicDetailMainInfoResponse topicDetail;
    /**
     * When true the detail screen receives the whole entry; when false it only gets a flag saying
     * it came from topic detail.
     */
    boolean sendEntity;
    /**
     * Copy of the application's dialog color taken at construction, used for the top badge, liked
     * counters and the like entry.
     */
    private int dialogColor;
    /**
     * Row and player of inline video playback; resetVideoPlayer clears both together.
     */
    private TopicColumnDetailRvAdapter.ViewHolder currentHolder;
    private AliyunVodPlayerView videoPlayer;
    /**
     * The more menu currently shown, or null; every path that shows or hides a menu updates it, so
     * opening one menu closes the other.
     */
    public LinearLayout openMoreDialog = null;
    /**
     * Width of the picture grid in pixels; zero until the first grid row is laid out, then reused
     * by every later grid.
     */
    private int imageGridWidth = 0;
    public int[] topicIds;

    /**
     * context must be an Activity, since the display size is read through its window manager; a
     * plain Context fails here with ClassCastException.
     */
    public TopicColumnDetailRvAdapter(int[] topicIds,Activity activity, Context context, PraiseCallback callback, TopicDetailMainInfoResponse topicDetail, ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList, String columnFullName, boolean sendEntity,int style) {
        this.topicIds = topicIds;
        displayStyle = style;
        this.sendEntity = sendEntity;
        this.activity = activity;
        this.context = context;
        this.callback = callback;
        this.topicDetail = topicDetail;
        this.columnFullName = columnFullName;
        this.discussList = discussList;
        praiseStore = new PraiseStore(context);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int displayWithPx = point.x;
        imageMaxWidth = displayWithPx;
        // 9 + 5 * 2 + 23 is 42 dp. On a 1080 pixel wide screen at density 3 that is 126 pixels,
        // leaving 954.
        imageMaxWidth = imageMaxWidth - DensityUtils.dp2px(context, 9 + 5 * 2 + 23);
        Logger.d("displayWithPx", "displayWithPx:" + imageMaxWidth);
        // Each placeholder size is checked on its own, so a missing file only affects that one
        // size.
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md54.png").exists()) {
            placeholder54 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md54.png"));
        } else {
            placeholder54 = context.getResources().getDrawable(R.drawable.holder_54);
        }
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md21.png").exists()) {
            placeholder21 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md21.png"));
        } else {
            placeholder21 = context.getResources().getDrawable(R.drawable.holder_21);
        }
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md11.png").exists()) {
            placeholderBig11 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md11.png"));
        } else {
            placeholderBig11 = context.getResources().getDrawable(R.drawable.holder_big_11);
        }
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md32.png").exists()) {
            placeholder32 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md32.png"));
        } else {
            placeholder32 = context.getResources().getDrawable(R.drawable.holder_32);
        }
        // Read once, so later changes to the application's dialog color do not reach this adapter.
        dialogColor= ReaderApplication.getInstace().dialogColor;
    }

    /**
     * Call this before binding rows whose image URLs should get the configured parameters; rows
     * bound earlier keep their plain URLs until they are bound again.
     */
    public void setConfigBean(TopicDetailDiscussListResponse.ConfigBean configBean) {
        this.configBean = configBean;
    }

    /**
     * openDiscussDetail reads the title and id from this object, so it must be non-null before a
     * row is tapped.
     */
    public void setTopicDetail(TopicDetailMainInfoResponse topicDetail) {
        this.topicDetail = topicDetail;
    }

    /**
     * Same setup as the other constructor, but sendEntity is not assigned and so stays false.
     */
    public TopicColumnDetailRvAdapter(int[] topicIds, Activity activity, Context context, PraiseCallback callback, TopicDetailMainInfoResponse topicDetail, ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList, String columnFullName, int style) {
        this.topicIds = topicIds;
        displayStyle = style;
        this.activity = activity;
        this.context = context;
        this.callback = callback;
        this.topicDetail = topicDetail;
        this.columnFullName = columnFullName;
        this.discussList = discussList;
        praiseStore = new PraiseStore(context);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int displayWithPx = point.x;
        imageMaxWidth = displayWithPx;
        imageMaxWidth = imageMaxWidth - DensityUtils.dp2px(context, 9 + 5 * 2 + 23);
        Logger.d("displayWithPx", "displayWithPx:" + imageMaxWidth);
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md54.png").exists()) {
            placeholder54 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md54.png"));
        } else {
            placeholder54 = context.getResources().getDrawable(R.drawable.holder_54);
        }
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md21.png").exists()) {
            placeholder21 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md21.png"));
        } else {
            placeholder21 = context.getResources().getDrawable(R.drawable.holder_21);
        }
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md11.png").exists()) {
            placeholderBig11 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md11.png"));
        } else {
            placeholderBig11 = context.getResources().getDrawable(R.drawable.holder_big_11);
        }
        if (this.themeData != null && !StringUtils.isEmpty(this.themeData.placeholderImg)
                && new File(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md32.png").exists()) {
            placeholder32 = new BitmapDrawable(BitmapUtils.decodeFile(com.raltetix.news.qinghairb.common.AppDirectory.imageDir + "/bitmap_md32.png"));
        } else {
            placeholder32 = context.getResources().getDrawable(R.drawable.holder_32);
        }
        dialogColor= ReaderApplication.getInstace().dialogColor;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an entry's id changes when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout; the media branches in onBindViewHolder only toggle visibility
        // within it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_topic_detail_discuss_item, parent, false));
    }

    /**
     * 获取图片url
     */
    private String appendImageParams(String ImageUrl, boolean isBigImage) {
        // Callers check configBean for null first. The query is built as global, format, size,
        // then watermark. The single-image size is used when isBigImage is true and the
        // multi-image size otherwise.
        String par1 = configBean.getImg_param_global();
        String par2 = configBean.getImg_param_format();
        String par3_1 = configBean.getImg_param_size_one();
        String par3_2 = configBean.getImg_param_size_more();
        String par4 = configBean.getImg_param_waterMark();
        // A blank watermark becomes the empty string, so nothing is appended for it.
        if (StringUtils.isBlank(par4)) {
            par4 = "";
        }

        if (isBigImage) {
            // A URL that already has a query, or already contains the global parameter, is
            // returned unchanged, so parameters are never added twice. Example: "a.jpg" with
            // global "g", format "f", single size "s1" and no watermark becomes "a.jpg?gfs1".
            if (!ImageUrl.contains(par1) && !ImageUrl.contains("?")) {//不包含参数判断！
                ImageUrl = ImageUrl + "?" + par1 + par2 + par3_1 + par4;
            }
        } else {
            if (!ImageUrl.contains(par1) && !ImageUrl.contains("?")) {//不包含参数判断！
                ImageUrl = ImageUrl + "?" + par1 + par2 + par3_2 + par4;
            }
        }

        return ImageUrl;
    }


    private void showImagePreview(TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity attUrlsEntity, int position) {
        // Every picture of the entry is listed, not only those shown in the row, so position
        // indexes the full list.
        ArrayList<String> topicImagesUrlList = new ArrayList<>();
        for (TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity.PicsEntity item : attUrlsEntity.getPics()) {
            String currentImageUrl = item.getUrl();
            if (configBean != null) {
                // The single-image parameters are added and then the single size parameter is cut
                // out again, so the viewer gets format and watermark but no size: "a.jpg?gfs1"
                // becomes "a.jpg?gf".
                currentImageUrl = appendImageParams(currentImageUrl, true).replace(configBean.getImg_param_size_one(), "");
            }

            topicImagesUrlList.add(currentImageUrl);
        }
        Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("topic_discuss_images_list", topicImagesUrlList);
        // The grid click in setupImageGrid uses the same two keys for the same viewer.
        bundle.putInt("current_image_positon", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openDiscussDetail(int position, boolean isCreation) {
        // Out-of-range positions are ignored, which covers a position captured at bind time that
        // no longer exists in discussList.
        if (position < 0 || position >= discussList.size())
            return;
        // Inline playback is stopped and the player released before the detail screen opens.
        resetVideoPlayer();
        TopicDetailDiscussListResponse.ListEntity item = discussList.get(position);
        Intent intent_detail = new Intent(context, TopicDiscussDetailFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicTitle", topicDetail.getTitle());
        bundle.putString("topicID", "" + topicDetail.getTopicID());
        bundle.putBoolean("isCreationArticle", isCreation);
        // Only entries tied to an article carry its id and the fromUserArticle flag.
        if (item.getAid() > 0) {
            bundle.putInt("articleID", item.getAid());
            bundle.putBoolean("fromUserArticle", true);
        }
        bundle.putInt("discussID", item.getDiscussID());
        // newsTitle also gets the topic title, not the entry's own title.
        bundle.putString("newsTitle", topicDetail.getTitle());
        bundle.putString("columnFullName", columnFullName);
        // Exactly one of topicEntity or isFromTopicDetail goes into the bundle, depending on
        // sendEntity.
        if (sendEntity) {
            bundle.putSerializable("topicEntity", item);
        } else {
            bundle.putBoolean("isFromTopicDetail", true);
        }
        intent_detail.putExtras(bundle);
        context.startActivity(intent_detail);
    }

    private void setupImageGrid(RecyclerView recyclerView, ArrayList<String> list) {
        // A fresh inner adapter is made on each bind and sized from imageGridWidth, so that width
        // must already be measured.
        DetailTopicImagesDiscussRVAdapter mAdapter = new DetailTopicImagesDiscussRVAdapter(context, list, imageGridWidth, 15);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // A RecyclerView with no adapter has not been set up yet. The divider is therefore added
        // only on its first setup and does not stack up when a recycled row is bound again.
        if (recyclerView.getAdapter() == null) {
            recyclerView.addItemDecoration(new GridDividerDecoration(context,
                    context.getResources().getDrawable(R.drawable.topic_discuss_image_show_divider)));
        }
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new DetailTopicImagesDiscussRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> topicImagesUrlList = new ArrayList<>();
                // The grid URLs carry the multi-image size parameter, which is stripped before
                // opening the viewer. Without configBean the URLs were never rewritten and pass
                // through as they are.
                if (configBean != null) {
                    // list holds at most three URLs, so the viewer opens with just the pictures
                    // shown in the grid.
                    for (int i = 0; i < list.size(); i++) {
                        String currentImageUrl = list.get(i);
                        currentImageUrl = currentImageUrl.replace(configBean.getImg_param_size_more(), "");
                        topicImagesUrlList.add(currentImageUrl);
                    }
                } else {
                    topicImagesUrlList.addAll(list);
                }
                bundle.putStringArrayList("topic_discuss_images_list", topicImagesUrlList);
                bundle.putInt("current_image_positon", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void showMoreDialog(boolean isCreation, int position, ViewHolder holder, TopicDetailDiscussListResponse.ListEntity item) {
        // Tapping more on the row whose menu is open closes it. Tapping it on another row closes
        // the old menu first and then opens this one.
        if (holder.more_img != null) {
            if (holder.more_dialog_layout == openMoreDialog) {
                holder.more_dialog_layout.setVisibility(View.GONE);
                holder.more_dialog_layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right_out));
                openMoreDialog = null;
                return;
            } else {
                if (openMoreDialog != null) {
                    openMoreDialog.setVisibility(View.GONE);
                    holder.more_dialog_layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right_out));
                    openMoreDialog = null;
                }
            }
            holder.more_dialog_layout.setVisibility(View.VISIBLE);
            holder.more_dialog_layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right_in));
            // Recorded so a later tap on any row's more button, a row click or a rebind can find
            // and close this menu.
            openMoreDialog = holder.more_dialog_layout;

            GradientDrawable bg = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 5f),
                    Color.parseColor("#f6f6f6"), true, 0);
            holder.dialog_bg.setBackground(bg);
            //评论
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment entry always passes true as isCreation to the detail screen,
                    // then hides the menu.
                    openDiscussDetail(position, true);
                    holder.more_dialog_layout.setVisibility(View.GONE);
                }
            });
            //点赞！
            int temp = praiseStore.getPraise(item.getDiscussID());

            // The stored praise is read when the menu opens and handed to LikeClickListener as its
            // snapshot. A value above zero tints the like entry, and a click then shows a notice
            // instead of liking again.
            if (temp > 0) {
                holder.like_tv.setTextColor(dialogColor);
            } else {
                holder.like_tv.setTextColor(Color.BLACK);
            }
            // The label is the current count followed by a fixed suffix.
            holder.like_tv.setText(item.getPraiseCount() + "赞");
            holder.like_tv.setOnClickListener(new LikeClickListener(this,temp, holder,item,isCreation,position));
        }
    }

    @Override
    public void onBindViewHolder(TopicColumnDetailRvAdapter.ViewHolder holder, int position) {
        // A null entry leaves the row as it was last bound.
        TopicDetailDiscussListResponse.ListEntity item = discussList.get(position);
        if (item != null) {
            // The entry is stored as a tag on the row. The asynchronous image callbacks compare
            // this tag with their own entry and drop results meant for a row that has since been
            // bound to another entry.
            holder.itemView.setTag(R.id.img_topic_discuss_one_pic, item);
            SparseBooleanArray array = new SparseBooleanArray();
            String name = item.getNickName();
            // A blank nickname shows a fixed fallback label instead.
            holder.tvTopicDicussName.setText(StringUtils.isBlank(name) ? "注销用户" : name);
            int picSize = 0;
            // picSize stays 0 when the entry has no attachment, no picture list or an empty one.
            if (item.getAttUrls()!=null && item.getAttUrls().getPics()!=null && item.getAttUrls().getPics().size()>0){
                picSize = item.getAttUrls().getPics().size();
            }

            int istop = item.getIsTop();
            String content = item.getContent();
            // Any non-zero isTop shows the badge. Its outline uses a 10 dp radius for all eight
            // corner values (x and y of four corners) and a 1 dp stroke in the dialog color over a
            // transparent fill.
            if (istop != 0) {
                float[] radiusArr = new float[]{DensityUtils.dp2px(ReaderApplication.getInstace(),10),DensityUtils.dp2px(ReaderApplication.getInstace(),10),
                        DensityUtils.dp2px(ReaderApplication.getInstace(),10),DensityUtils.dp2px(ReaderApplication.getInstace(),10),
                        DensityUtils.dp2px(ReaderApplication.getInstace(),10),DensityUtils.dp2px(ReaderApplication.getInstace(),10),
                DensityUtils.dp2px(ReaderApplication.getInstace(),10),DensityUtils.dp2px(ReaderApplication.getInstace(),10)};

                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadii(radiusArr);
                myGrad.setColor(Color.TRANSPARENT);
                myGrad.setStroke(DensityUtils.dp2px(ReaderApplication.getInstace(),1), dialogColor);
                holder.topic_item_tv_top.setBackground(myGrad);
                holder.topic_item_tv_top.setTextColor(dialogColor);

                holder.topic_item_tv_top.setVisibility(View.VISIBLE);
            } else {
                holder.topic_item_tv_top.setVisibility(View.GONE);
            }
            boolean isCreation = false;
            // A creation needs both an article id above zero and source "1"; an article id alone
            // is not enough.
            if (item.getAid() > 0 && "1".equals(item.getSource()))
                isCreation = true;

            // Visible text lines: 4 without pictures, 2 for a creation with pictures, 1 for other
            // entries with pictures; the starting value 3 is always replaced.
            int textLine = 3;
            if (picSize > 0 ) {
                if (isCreation){
                    textLine = 2;
                } else {
                    textLine = 1;
                }
            } else {
                textLine = 4;
            }
            // Only the four-line case uses the expandable view, which reports its line counts back
            // to decide whether to show the more pill.
            if (textLine == 4){
                holder.moreTv.setVisibility(View.VISIBLE);
                holder.moreTv2.setVisibility(View.GONE);
                // isCreation is assigned twice, so it is not effectively final, and a final copy
                // is needed for the anonymous listener.
                boolean finalIsCreation = isCreation;
                holder.moreTv.setMoreText(false, textLine, content, new MoreTextView2.OnLinesCountListener() {
                    @Override
                    public void onLinesCount(int currentLineCount, int totalLineCount) {
                        // For example, 6 total lines shown in 4 gives hasMore true; creations
                        // never show the pill.
                        boolean hasMore = totalLineCount > currentLineCount;
                        if (finalIsCreation) {
                            hasMore = false;
                        }
                        holder.tvTopicContentMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                        if (hasMore) {
                            GradientDrawable bg = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 20f),
                                    Color.parseColor("#f6f6f6"), true, 0);
                            holder.tvTopicContentMore.setBackground(bg);
                        }
                    }
                });
            } else {
                // With pictures, the plain view clamps the text to its line count with a trailing
                // ellipsis.
                holder.moreTv2.setMaxLines(textLine);
                holder.moreTv2.setEllipsize(TextUtils.TruncateAt.END);
                holder.moreTv2.setVisibility(View.VISIBLE);
                holder.moreTv.setVisibility(View.GONE);
                holder.moreTv2.setText(content);
            }

            // The card's background color follows dark mode. Its icon is the entry's first picture
            // and its title the entry title, where a null title becomes the text "null" through
            // string concatenation.
            holder.creation_bottom_layout.setVisibility(isCreation ? View.VISIBLE : View.GONE);
            if (isCreation) {
                GradientDrawable bg = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 4f),
                        context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ? R.color.gray_f6f6f6_dark : R.color.gray_f6f6f6_light), true, 0);
                holder.creation_bottom_layout.setBackground(bg);

                boolean showPic = false;
                if (item.getAttUrls() != null && item.getAttUrls().getPics()!=null && item.getAttUrls().getPics().size()>0){
                    showPic = true;
                }
                if (showPic && item.getAttUrls().getPics().size() > 0) {
                    TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity.PicsEntity pic = item.getAttUrls().getPics().get(0);
                    Glide.with(context).load(pic.getUrl()).centerCrop().into(holder.creation_left_icon);
                }
                holder.creation_title.setText(item.getTitle() + "");
            }
            String imgUrl = "";
            // The avatar URL gets one of two resize suffixes that differ only in a trailing format
            // step, which GIF addresses skip. With no avatar URL the default icon is set directly.
            if (!StringUtils.isEmpty(item.getFaceUrl())) {
                imgUrl = item.getFaceUrl() + ((item.getFaceUrl()!=null && ( item.getFaceUrl().endsWith(".gif") || item.getFaceUrl().endsWith(".GIF")))
                        ? "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1/format,webp");
                // The placeholder shows until the avatar loads.
                Glide.with(context).load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.sub_normal_icon11)
                        .into(holder.imgTopicDiscussFace);
            } else {
                holder.imgTopicDiscussFace.setImageResource(R.drawable.sub_normal_icon11);
            }
            // Gray theme mode (themeGray 1) greys out the avatar; the same check is repeated for
            // the other images below.
            if (themeData.themeGray == 1) {
                ThemeUtils.applyGray(holder.imgTopicDiscussFace);
            }
            holder.imgTopicDiscussFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the author's profile by user id.
                    SocialHelper.openSocialUser(context, item.getUid() + "", 4, 0);
                }
            });

            String date = "";
            String areaInfo = "";
            // Date and IP location are joined with no separator and are set only when a create
            // time is present.
            if (!StringUtils.isEmpty(item.getCreateTime())) {
                areaInfo = item.getIpLocation();
                date = DateUtils.formatDate(item.getCreateTime()) + areaInfo;
                holder.tvTopicDiscussDate.setText(date);
            }
            //设置内容
            if (item.getAttUrls() != null && item.getAttUrls().getPics() != null && item.getAttUrls().getPics().size() > 0) {
                // Pictures take priority: an entry with pictures never shows its video.
                holder.llVideoplayer.setVisibility(View.GONE);
                int totalCount = item.getAttUrls().getPics().size();
                List<TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity.PicsEntity> picsEntities = item.getAttUrls().getPics();
                ArrayList<String> topicImagesList = new ArrayList<>();
                // At most three URLs go to the grid: 5 pictures give 3 URLs, 2 pictures give 2.
                int temCount = picsEntities.size() > 3 ? 3 : picsEntities.size();
                for (int i = 0; i < temCount; i++) {
                    String currentImageUrl = picsEntities.get(i).getUrl();
                    if (configBean != null) {
                        currentImageUrl = appendImageParams(currentImageUrl, false);
                    }
                    topicImagesList.add(currentImageUrl);
                }
                String url = "";
                String oneImageUrl = "";
                // Exactly one picture uses the single image view; two or more use the grid,
                // leaving the two-picture container hidden.
                if (totalCount == 1) {
                    holder.llTopicDiscussImages.setVisibility(View.VISIBLE);
                    holder.imgTopicDiscussOnePic.setVisibility(View.VISIBLE);
                    holder.llTopicDiscussTwo.setVisibility(View.GONE);
                    holder.rvTopicDiscussImage.setVisibility(View.GONE);
                    oneImageUrl = item.getAttUrls().getPics().get(0).getUrl();
                    if (configBean != null) {
                        oneImageUrl = appendImageParams(oneImageUrl, true);
                    }
                    url = "" + oneImageUrl;
                    String finalTestUrl = oneImageUrl;
                    String finalUrl = url;

                    // The picture is first loaded into a plain target only to learn its size. The
                    // view is then resized, and the same URL is loaded again into the view itself.
                    Glide.with(context).load(finalTestUrl).centerCrop().dontAnimate().into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Drops the result if the row now holds another entry.
                                if (holder.itemView.getTag(R.id.img_topic_discuss_one_pic) != item) {
                                    return;
                                }
                                int intrinsicWidth = resource.getIntrinsicWidth();
                                Bitmap bitmap = drawableToBitmap(resource);
                                // Bitmap dimensions are preferred; when drawableToBitmap returns
                                // null, the drawable's intrinsic size is used.
                                int height = bitmap != null ? bitmap.getHeight() : resource.getIntrinsicHeight();
                                intrinsicWidth = bitmap != null ? bitmap.getWidth() : intrinsicWidth;
                                // The display size comes from DrawableUtils.computeImageSize,
                                // given the height first and then the width.
                                TopicImageBean wh = DrawableUtils.computeImageSize(context, height, intrinsicWidth);
                                ViewGroup.LayoutParams layoutParams = holder.imgTopicDiscussOnePic.getLayoutParams();
                                layoutParams.width = (int) wh.getImageWidth();
                                layoutParams.height = (int) wh.getImageHeight();
                                holder.imgTopicDiscussOnePic.setLayoutParams(layoutParams);
                                Glide.with(context).load(finalUrl).centerCrop().dontAnimate().into(holder.imgTopicDiscussOnePic);
                            }
                        });
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(holder.imgTopicDiscussOnePic);
                    }
                    holder.imgTopicDiscussOnePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the viewer at the first picture.
                            showImagePreview(item.getAttUrls(), 0);
                        }
                    });
                } else {
                    holder.llTopicDiscussImages.setVisibility(View.GONE);
                    holder.imgTopicDiscussOnePic.setVisibility(View.GONE);
                    holder.llTopicDiscussTwo.setVisibility(View.GONE);
                    holder.rvTopicDiscussImage.setVisibility(View.VISIBLE);
                    // Until a grid has been measured, setup waits for the RecyclerView's first
                    // layout pass.
                    if (imageGridWidth<=0) {
                        holder.rvTopicDiscussImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first so it runs once, then stores
                                // the measured width for every later row.
                                holder.rvTopicDiscussImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int width = holder.rvTopicDiscussImage.getMeasuredWidth();
                                imageGridWidth = width;
                                setupImageGrid(holder.rvTopicDiscussImage, topicImagesList);
                            }
                        });
                    }else{
                        setupImageGrid(holder.rvTopicDiscussImage, topicImagesList);
                    }

                }
            } else if (item.getAttUrls() != null && item.getAttUrls().getVideos() != null
                    && item.getAttUrls().getVideos().size() > 0 && !item.getAttUrls().getVideos().get(0).getUrl().contains(".jpg")) {
                // The video branch runs only when there are no pictures and the first video URL
                // does not contain ".jpg".
                holder.llVideoplayer.setVisibility(View.VISIBLE);
                // The ratio code passed to ImageUrlHelper is used as it is.
                holder.rflNewsItemBigImage.setRatioCusCode(ImageUrlHelper.getInstance().getAspectRatio(5));
                holder.small_player_layout.setVisibility(View.VISIBLE);
                // Without video cover pictures, the cover image is not loaded for this entry.
                if (item.getAttUrls().getVideoPics() != null && item.getAttUrls().getVideoPics().size() > 0) {
                    int width = ScreenUtil.getScreenWidth(context);
                    int sep = DensityUtils.dp2px(context, 10);
                    // With a 1080 pixel screen and 10 dp as 30 pixels, hei is 525 and twoImgWidth
                    // is 1050.
                    int hei = (width - sep) / 2;
                    int twoImgWidth = width - sep;

                    String url = item.getAttUrls().getVideoPics().get(0).getUrl();
                    Glide.with(ReaderApplication.getInstace()).load(url).centerCrop().skipMemoryCache(false).dontAnimate().into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (holder.itemView.getTag(R.id.img_topic_discuss_one_pic) != item) {
                                return;
                            }
                            Bitmap bitmap = drawableToBitmap(resource);
                            int height = bitmap != null ? bitmap.getHeight() : resource.getIntrinsicHeight();
                            int width = bitmap != null ? bitmap.getWidth() : resource.getIntrinsicWidth();
                            // A portrait cover gets height hei and width hei / 16 * 9 with integer
                            // division, so 525 gives 32 * 9 = 288. Otherwise the cover spans
                            // twoImgWidth by hei, here 1050 by 525.
                            if (height > width) {
                                ViewGroup.LayoutParams layoutParams = holder.img_news_item_big_riv_image.getLayoutParams();
                                layoutParams.width = hei / 16 * 9;
                                layoutParams.height = hei;
                                holder.img_news_item_big_riv_image.setLayoutParams(layoutParams);
                                Glide.with(ReaderApplication.getInstace()).load(url).centerCrop().skipMemoryCache(false).dontAnimate().into(holder.img_news_item_big_riv_image);
                            } else {
                                ViewGroup.LayoutParams layoutParams = holder.img_news_item_big_riv_image.getLayoutParams();
                                layoutParams.width = twoImgWidth;
                                layoutParams.height = hei;
                                holder.img_news_item_big_riv_image.setLayoutParams(layoutParams);
                                Glide.with(ReaderApplication.getInstace()).load(url).centerCrop().skipMemoryCache(false).dontAnimate().into(holder.img_news_item_big_riv_image);
                            }
                        }
                    });

                }

                if (themeData.themeGray == 1) {
                    ThemeUtils.applyGray(holder.img_news_item_big_riv_image);
                }
                holder.controller_stop_play2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the configuration enables it, a countdown starts with the
                        // configured time and a 1000 ms tick before the player opens.
                        if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                            CountDownHelper.isStopped = false;
                            CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                        }
                        // The full-screen player gets the first video URL under the key "url".
                        String mVideoPath = item.getAttUrls().getVideos().get(0).getUrl();
                        Intent intent = new Intent();
                        intent.setClass(context, VideoAliPlayerViewActivity.class);
                        intent.putExtra("url", mVideoPath);
                        context.startActivity(intent);
                    }
                });

                // The picture views are hidden, so a recycled row that showed pictures does not
                // show them beside the video.
                holder.llTopicDiscussImages.setVisibility(View.GONE);
                holder.imgTopicDiscussOnePic.setVisibility(View.GONE);
                holder.llTopicDiscussTwo.setVisibility(View.GONE);
                holder.llVideoplayer.setVisibility(View.VISIBLE);
                holder.rvTopicDiscussImage.setVisibility(View.GONE);
            } else {
                // Without pictures or a playable video, all media views are hidden.
                holder.llVideoplayer.setVisibility(View.GONE);

                holder.llTopicDiscussImages.setVisibility(View.GONE);
                holder.imgTopicDiscussOnePic.setVisibility(View.GONE);
                holder.llTopicDiscussTwo.setVisibility(View.GONE);
                holder.rvTopicDiscussImage.setVisibility(View.GONE);
            }
            // Liked state comes from the local PraiseStore, not from the entry.
            int temp = praiseStore.getPraise(item.getDiscussID());

            // A liked entry hides the plain icon and shows the cancel icon, with both that icon
            // and the count in the dialog color. Otherwise the plain icon and a gray count are
            // shown.
            if (temp > 0) {
                holder.imgTopicDiscussGreatImage.setVisibility(View.GONE);
                holder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.jhd_theme_blue));
                holder.tvTopicDiscussGreatCount.setTextColor(dialogColor);
                holder.imgTopicDiscussCancelImage.setColorFilter(dialogColor);
                holder.imgTopicDiscussCancelImage.setVisibility(View.VISIBLE);
            } else {
                holder.imgTopicDiscussGreatImage.setVisibility(View.VISIBLE);
                holder.imgTopicDiscussCancelImage.setVisibility(View.GONE);
                holder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.text_color_999));
            }
            // A count of zero or less hides the number altogether.
            if (item.getPraiseCount() <= 0) {
                holder.tvTopicDiscussGreatCount.setVisibility(View.GONE);
            } else {
                holder.tvTopicDiscussGreatCount.setVisibility(View.VISIBLE);
                holder.tvTopicDiscussGreatCount.setText(String.valueOf(item.getPraiseCount()));
            }
            // With comments, the count and icon take the theme color, or gray in gray theme mode;
            // with none, the count uses the plain gray text color.
            if (item.getCommentCount() > 0) {
                holder.tvTopicDiscussCommentCount.setTextColor(ReaderApplication.getInstace().dialogColor);
                holder.imgTopicDiscussCommentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_topic_discuss_comment_nomal));
                if (themeData.themeGray == 1) {
                    holder.tvTopicDiscussCommentCount.setTextColor(context.getResources().getColor(R.color.one_key_grey));
                    ThemeUtils.applyGray(holder.imgTopicDiscussCommentImage);
                } else {
                    // themeColor is parsed with Color.parseColor, which throws
                    // IllegalArgumentException for a string it cannot read.
                    holder.tvTopicDiscussCommentCount.setTextColor(Color.parseColor(themeData.themeColor));
                    holder.imgTopicDiscussCommentImage.setColorFilter(dialogColor);
                }
            } else {
                holder.tvTopicDiscussCommentCount.setTextColor(context.getResources().getColor(R.color.text_color_999));
                holder.imgTopicDiscussCommentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_topic_discuss_comment_nomal));
            }
            if (item.getCommentCount() <= 0) {
                holder.tvTopicDiscussCommentCount.setVisibility(View.GONE);
            } else {
                holder.tvTopicDiscussCommentCount.setVisibility(View.VISIBLE);
                holder.tvTopicDiscussCommentCount.setText(String.valueOf(item.getCommentCount()));
            }
            // This extra praise label is always hidden.
            holder.tvTopicDiscussDianzan1.setVisibility(View.GONE);

            boolean finalIsCreation = isCreation;
            // A recycled row may still show a menu from its previous entry, so it is hidden here.
            // If it was the tracked open menu, the tracking is cleared so the next tap on more
            // opens it instead of closing it.
            holder.more_dialog_layout.setVisibility(View.GONE);
            if (holder.more_dialog_layout == openMoreDialog) {
                openMoreDialog = null;
            }
            holder.more_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time.
                    showMoreDialog(finalIsCreation, position,holder,item);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先移除dialog
                    if(openMoreDialog!=null){
                        // Any open menu, in this row or another, is closed before navigating.
                        openMoreDialog.setVisibility(View.GONE);
                        openMoreDialog = null;
                    }
                    // Creations open the article screen directly with the article id, title and
                    // type "13"; other entries open the discussion detail.
                    if (finalIsCreation) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", item.getTitle());
                        bundle.putInt("news_id", item.getAid());
                        bundle.putString("column_url", "");
                        bundle.putString("type", "13");
                        intent.putExtras(bundle);
                        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                        context.startActivity(intent);
                    } else {
                        openDiscussDetail(position, finalIsCreation);
                    }
                }
            });
        }

    }

    /**
     * 图片Drawable 转成 Bitmap
     *
     * @param drawable 图片
     * @return 返回bitmap 对象
     */
    Bitmap drawableToBitmap(Drawable drawable) {
        // Returns null for drawable types other than bitmap and nine-patch, and for any failure
        // while drawing, so callers must fall back to intrinsic sizes.
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                // A bitmap drawable yields the bitmap it holds.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof NinePatchDrawable) {
                // A nine-patch is drawn into a new bitmap at its intrinsic size, with alpha
                // (ARGB_8888) unless the drawable is opaque, when RGB_565 is used. Non-positive
                // intrinsic sizes make createBitmap throw, which the catch turns into null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
            } else {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        // discussList must be non-null, since its size is read directly.
        return discussList.size();
    }

    public void setVideoPlayer(AliyunVodPlayerView player){
        // A null player is ignored. Otherwise it becomes the only child of the current row's
        // player layout and is kept for getVideoPlayer and resetVideoPlayer.
        if (player!=null){
            this.videoPlayer = player;
            currentHolder.player_layout.removeAllViews();
            currentHolder.player_layout.addView(videoPlayer);
        }
    }

    /**
     * Returns the current row to its cover state and hides the inline player. It then releases the
     * player through release() and clears both the player and the holder reference.
     */
    public void resetVideoPlayer() {
        // Does nothing without a current row; the player field is then left as it is.
        if (this.currentHolder != null) {
            this.currentHolder.small_player_layout.setVisibility(View.VISIBLE);
            this.currentHolder.player_layout.setVisibility(View.GONE);
            this.currentHolder.bottom_progress_bar2.setVisibility(View.GONE);
            this.currentHolder.video_top_layout.setVisibility(View.VISIBLE);
            if (videoPlayer!=null){
                // The player's inner view is hidden before release only on API levels above 25.
                if (Build.VERSION.SDK_INT > 25){
                    if (videoPlayer.getPlayerView() != null) {
                        videoPlayer.getPlayerView().setVisibility(View.GONE);
                    }
                }
                videoPlayer.release();
                videoPlayer = null;
            }
            this.currentHolder = null;
        }

    }

    public AliyunVodPlayerView getVideoPlayer(){
        // Null after resetVideoPlayer until a new player is set.
        return this.videoPlayer;
    }
    /**
     * Row holder whose fields are filled by the binding class in this package. The fields have
     * package access because that class assigns them directly, so making them private would break
     * the binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topic_item_tv_top)
        TextView topic_item_tv_top;

        @BindView(R.id.img_news_item_big_riv_image)
        ImageView img_news_item_big_riv_image;

        @BindView(R.id.rfl_news_item_big_image)
        RatioFrameLayout rflNewsItemBigImage;

        @BindView(R.id.ll_videoplayer)
        LinearLayout llVideoplayer;


        @BindView(R.id.small_player_layout)
        RelativeLayout small_player_layout;


        @BindView(R.id.player_layout)
        RelativeLayout player_layout;

        @BindView(R.id.video_top_layout)
        RelativeLayout video_top_layout;

        @BindView(R.id.controller_stop_play2)
        ImageButton controller_stop_play2;

        @BindView(R.id.videoplayer_title)
        TextView videoplayer_title;

        @BindView(R.id.bottom_progress_bar2)
        SeekBar bottom_progress_bar2;

        @BindView(R.id.img_topic_discuss_face)
        CircleImageView imgTopicDiscussFace;

        @BindView(R.id.tv_topic_discuss_name)
        TextView tvTopicDicussName;

        @BindView(R.id.tv_topic_discuss_date)
        TextView tvTopicDiscussDate;

        @BindView(R.id.view_topic_discuss_bottom_line)
        View viewAskbarPlusLine;

        @BindView(R.id.ll_topic_discuss_great)
        LinearLayout llTopicDiscussGreat;

        @BindView(R.id.more_img)
        ImageView more_img;

        @BindView(R.id.tv_topic_discuss_great_count)
        TextView tvTopicDiscussGreatCount;

        @BindView(R.id.tv_topic_discuss_dianzan_1)
        TextView tvTopicDiscussDianzan1;

        @BindView(R.id.img_topic_discuss_great_image)
        ImageView imgTopicDiscussGreatImage;

        /**
         * Shown instead of the plain praise icon once the entry is liked.
         */
        @BindView(R.id.img_topic_discuss_cancel_image)
        ImageView imgTopicDiscussCancelImage;

        @BindView(R.id.tv_topic_discuss_comment_count)
        TextView tvTopicDiscussCommentCount;

        @BindView(R.id.img_topic_discuss_comment_image)
        ImageView imgTopicDiscussCommentImage;

        @BindView(R.id.rv_topic_discuss_image)
        MyRecycelView rvTopicDiscussImage;

        @BindView(R.id.ll_topic_discuss_images)
        LinearLayout llTopicDiscussImages;

        @BindView(R.id.img_topic_discuss_one_pic)
        ImageView imgTopicDiscussOnePic;

        @BindView(R.id.ll_topic_discuss_two)
        LinearLayout llTopicDiscussTwo;

        @BindView(R.id.img_topic_discuss_tow_1_pic)
        ImageView imgTopicDiscussTow1Pic;

        @BindView(R.id.img_topic_discuss_tow_2_pic)
        ImageView imgTopicDiscussTow2Pic;
        @BindView(R.id.tv_topic_content_more)
        TypefaceTextViewInCircle tvTopicContentMore;

        @BindView(R.id.moreTv)
        MoreTextView2 moreTv;

        @BindView(R.id.moreTv2)
        TextView moreTv2;

        @BindView(R.id.creation_bottom_layout)
        LinearLayout creation_bottom_layout;

        @BindView(R.id.creation_left_icon)
        ImageView creation_left_icon;

        @BindView(R.id.creation_title)
        TextView creation_title;
        /**
         * The row's more menu, hidden on every bind and shown by showMoreDialog.
         */
        @BindView(R.id.more_dialog_layout)
        LinearLayout more_dialog_layout;

        @BindView(R.id.dialog_bg)
        LinearLayout dialog_bg;

        @BindView(R.id.like_tv)
        TextView like_tv;

        @BindView(R.id.comment_tv)
        TextView comment_tv;

        public ViewHolder(View view) {
            super(view);
            // Fills every annotated field from view and throws if a required view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
