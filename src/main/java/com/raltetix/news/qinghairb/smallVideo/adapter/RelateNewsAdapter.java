/*
 * Feeds a RecyclerView with rows for a list of SmallRelatedVideoBean items. onCreateViewHolder
 * inflates relate_news_item, and MyViewHolder gets its views through ButterKnife. For each
 * position, onBindViewHolder fills the title, a relative publish time, the source and dark-mode
 * colours, and places the image left or right according to app config. It also attaches a click
 * listener that picks a destination by article type. The adapter reads the caller's items list at
 * bind and click time, and getItemCount reports its size.
 */
package com.raltetix.news.qinghairb.smallVideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.common.ArticleNavigator;
import com.raltetix.news.qinghairb.smallVideo.SmallVideoListPlayerActivity;
import com.raltetix.news.qinghairb.smallVideo.bean.SmallRelatedVideoBean;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RelateNewsAdapter extends RecyclerView.Adapter<RelateNewsAdapter.MyViewHolder> {

    /**
     * Filled once in the constructor and used to size abstract_layout, so it holds the display
     * size at the time the adapter was built.
     */
    private Point screenSize = new Point();
    Context                         context;
    /**
     * Kept by reference, not copied; changes the caller makes to the list show up on the next bind
     * or click.
     */
    List<SmallRelatedVideoBean> items;
    HashMap<String, String> extras;
    String columnId;

    /**
     * Shared across all rows and reloaded from resources on every bind.
     */
    Drawable placeholderDrawable;


    public RelateNewsAdapter(Context context, List<SmallRelatedVideoBean> items, HashMap<String, String> extras, String columnId) {
        this.context = context;
        this.items = items;
        this.extras = extras;
        this.columnId = columnId;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenSize.x = dm.widthPixels;
        screenSize.y = dm.heightPixels;
    }

    @Override
    public RelateNewsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.relate_news_item, null);
        return new MyViewHolder(view);
    }

    /**
     * Parses the raw time string, turns it into a relative phrase with DateUtils.getTimeAgo using
     * the current time, and falls back to an absolute date once the age passes a week. For
     * example, "12天前" gives day 12, which is greater than 7, so the result becomes month-day and
     * hour:minute; "5天前" is returned unchanged. An empty string comes back if parsing fails or the
     * input is null.
     */
    private String formatPublishTime(String rt) {
        String str = "";
        try {
            // Single-letter m and s accept minutes and seconds written with one or two digits when
            // parsing.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
            Date gmtDate = format.parse(rt);
            Date localDate = new Date();
            str = DateUtils.getTimeAgo(localDate.getTime(), gmtDate.getTime());
            if (str != null && str.contains("天前")) {
                // The day count is the text before "天", trimmed; a non-numeric prefix throws and
                // leaves str holding the time-ago text.
                int day = Integer.parseInt(String.valueOf(str.substring(0, str.indexOf("天"))).trim());
                if (day > 7) {
                    format = new SimpleDateFormat("MM-dd HH:mm");
                    str = format.format(gmtDate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SmallRelatedVideoBean bean = items.get(position);
        // title
        String title = bean.getTitle();
        holder.tv_news_item_title.setText(title);

        String PublishTime = bean.getPublishTime();

        String pattern = ReaderApplication.getInstace().configBean.NewsListSetting.unifyPatternFormat;

        if (PublishTime != null && !PublishTime.equals("")) {
            // Strings with a "T" and a trailing "Z" go through the UTC formatter; all others go
            // through formatTime with the configured pattern.
            if (PublishTime.contains("T") && PublishTime.endsWith("Z"))//判断是否为G标准时间
            {
                PublishTime = DateUtils.formatUtcTime(PublishTime, pattern);
            } else {
                PublishTime = DateUtils.formatTime(PublishTime, pattern);
            }
        }

        String news_reading_time = formatPublishTime(bean.getPublishTime());

        holder.tv_news_item_publish_time.setText(news_reading_time);
        // Gray is the default; the dark-mode block below overrides this colour.
        holder.tv_news_item_publish_time.setTextColor(context.getResources().getColor(R.color.gray_999999));

        if (ReaderApplication.getInstace().isDarkMode) {
            holder.news_item_sub_home_include_nomal_one.setBackground(context.getResources().getDrawable(R.drawable.selector_news_bg_dark));
            holder.tv_news_item_title.setTextColor(context.getResources().getColor(R.color.title_text_color_dark));
            holder.tvSource.setTextColor(context.getResources().getColor(R.color.item_tag_color_dark));
            holder.tv_news_item_publish_time.setTextColor(context.getResources().getColor(R.color.item_tag_color_dark));
            holder.bottom_splite_line.setBackgroundColor(context.getResources().getColor(R.color.item_divider_color_dark));
        }


        {
            // The type icon is hidden for every row.
            holder.tv_news_item_type.setVisibility(View.GONE);
        }


        String sourceStr = bean.getSource();

        {
            holder.tvSource.setText(sourceStr);
            holder.tvSource.setTextColor(context.getResources().getColor(R.color.gray_999999));
            holder.tv_news_item_publish_time.setVisibility(View.VISIBLE);
            // Starts the text block at full screen width; the right-image branch narrows it
            // afterwards.
            ViewGroup.LayoutParams localLayoutParams = holder.abstract_layout.getLayoutParams();
            localLayoutParams.width = screenSize.x;
            holder.abstract_layout.setLayoutParams(localLayoutParams);

            if (!TextUtils.isEmpty(sourceStr)) {
                holder.tvSource.setVisibility(View.VISIBLE);
            } else {
                holder.tvSource.setVisibility(View.GONE);
            }
        }

        placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_43);

        // left or right image

        {
            // The config value "0" puts the image on the left, and any other value puts it on the
            // right; only the chosen frame is shown and loaded.
            if (ReaderApplication.getInstace().configBean.NewsListSetting.newListImageIsLeft.equals("0")) {// 0为左边，其他为右边

                holder.fl_news_list_nomal_left_image.setVisibility(View.VISIBLE);

                holder.fl_news_list_nomal_right_image.setVisibility(View.GONE);

                // The same drawable serves as placeholder and error image, so a failed load looks
                // the same as one still in progress.
                Glide.with(context).load(bean.getPic1()).centerCrop().centerCrop().dontAnimate().placeholder(placeholderDrawable)
                        .error(placeholderDrawable).into(holder.sa_img_news_image_rou);

            } else {
                holder.fl_news_list_nomal_left_image.setVisibility(View.GONE);

                holder.fl_news_list_nomal_right_image.setVisibility(View.VISIBLE);

                Glide.with(context).load(bean.getPic1()).centerCrop().centerCrop().dontAnimate().placeholder(placeholderDrawable)
                        .error(placeholderDrawable).into(holder.sa_img_news_image_right_rou);

                ViewGroup.LayoutParams localLayoutParams = holder.abstract_layout.getLayoutParams();
                // Leaves room for the right image. For example, a screen 1080 px wide at density 3
                // gives 1080 − 54 = 1026 px.
                localLayoutParams.width = screenSize.x - DensityUtils.dp2px(context, 18f);
                holder.abstract_layout.setLayoutParams(localLayoutParams);
            }
        }

        // Runs after the Glide request has started, so a blank pic URL hides both image frames
        // whatever the left/right setting is.
        if (StringUtils.isBlank(bean.getPic1())) {
            holder.fl_news_list_nomal_left_image.setVisibility(View.GONE);
            holder.fl_news_list_nomal_right_image.setVisibility(View.GONE);
        }

        // article item onclick
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, and looks the item up in
                // items at click time.
                int pos = position;
                String typeStr = items.get(pos).getArticleType() + "";
                String debugText = typeStr + "====================>" + pos;

                SmallRelatedVideoBean bean = items.get(pos);

                int articleType = items.get(pos).getArticleType();
                // Each article type leads to its own navigator call or activity; types not listed
                // here, such as 5, do nothing on click.
                if (articleType == 0) {
                    String id = items.get(pos).getRelId() + "";
                    // An empty columnId becomes "0". Anything else is parsed to an int and back,
                    // so "007" becomes "7" and a non-numeric value throws.
                    String columnID = columnId.equals("") ? "0" : Integer.parseInt(columnId) + "";
                    String pic1 = items.get(pos).getPic1();
                    // The literal "title" is passed in place of the item's title.
                    ArticleNavigator.openArticleDetail(context, "title", id, columnID, pic1);
                } else if (articleType == 2)
                    ArticleNavigator.openLinkArticle(context, bean);
                else if (articleType == 1)
                {
                    ArticleNavigator.openTopicArticle(context, bean);
                } else if (articleType == 3)
                    ArticleNavigator.openVideoArticle(context, bean);
                else if (articleType == 4)
                    ArticleNavigator.openBulletinArticle(context, bean);
                else if (articleType == 6)
                    ArticleNavigator.openPdfArticle(context, bean);
                else if (articleType == 7)
                    ArticleNavigator.openSlideArticle(context, bean);
                else if (articleType == 8)
                    ArticleNavigator.openBulletinArticle(context, bean);
                else if (articleType == 20)
                {
                    String id = bean.getRelId() + "";
                    String type = bean.getArticleType() + "";
                    String channelId = "0";
                    String fileId = bean.fileID;
                    String keyword = "";
                    String pic = bean.getPic1();
                    String url = null;
                    // type is the string form of 20, so Integer.valueOf returns 20 again.
                    ArticleNavigator.openMediaFile(context, fileId, Integer.valueOf(type), id, channelId, keyword, pic, url);
                } else if (articleType == 21) //短视频
                {
                    Intent intent = new Intent(context, SmallVideoListPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    List<HashMap<String, String>> dataMapList = new ArrayList<>();
                    // A one-entry list built from this item, so the player opens at index 0 with
                    // just this video.
                    dataMapList.add(new HashMap<String, String>());

                    HashMap<String, String> map = dataMapList.get(0);
                    map.put("videoImgUrl", bean.getPic1());
                    map.put("fileID", bean.getRelId() + "");

                    // The cast holds because both ArrayList and HashMap implement Serializable.
                    bundle.putSerializable("dataMapList", (Serializable) dataMapList);
                    bundle.putInt("currentPostion", 0);
                    bundle.putString("aid", bean.getRelId() + "");
                    bundle.putString("columnID", bean.getColumnID() + "");

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (22 == articleType) {
                    //播放音频
                    Intent intentAudio = new Intent(context, AudioDialogActivity.class);
                    Bundle audioBundle = new Bundle();
                    // Marks the audio screen as opened from a link and asks it to show loading
                    // while the playingID item is fetched.
                    audioBundle.putBoolean("isLinkInto", true);
                    audioBundle.putString("columnID", bean.getColumnID() + "");
                    audioBundle.putInt("playingID", bean.getRelId());
                    audioBundle.putBoolean("showLoading", true);
                    intentAudio.putExtras(audioBundle);
                    context.startActivity(intentAudio);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it matches what onBindViewHolder and the click handler
        // index into.
        return items.size();
    }

    /**
     * Must not be private, because the generated RelateNewsAdapter$MyViewHolder_ViewBinding
     * assigns these fields directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_news_list_nomal_right_image)
        FrameLayout             fl_news_list_nomal_right_image;
        @BindView(R.id.tv_news_item_type)
        ImageView               tv_news_item_type;
        @BindView(R.id.sa_img_news_image_rou)
        ImageView               sa_img_news_image_rou;
        @BindView(R.id.sa_img_news_image_right_rou)
        ImageView               sa_img_news_image_right_rou;
        @BindView(R.id.tv_news_item_title)
        TextView                tv_news_item_title;
        @BindView(R.id.tv_source)
        TypefaceTextViewInCircle tvSource;
        @BindView(R.id.tv_news_item_publish_time)
        TextView           tv_news_item_publish_time;
        @BindView(R.id.fl_news_list_nomal_left_image)
        FrameLayout   fl_news_list_nomal_left_image;
        @BindView(R.id.abstract_layout)
        LinearLayout abstract_layout;
        @BindView(R.id.include_news_list_item_include_nomal)
        LinearLayout news_item_sub_home_include_nomal_one;
        @BindView(R.id.bottom_splite_line)
        View bottom_splite_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field before the adapter uses the holder; a missing id in the
            // layout throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
