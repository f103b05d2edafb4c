package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.common.reminder.ReminderBean;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderScheduler;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.ui.SubNewsVerticalList;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.TypefaceButton;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.founder.common.theme.Logger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter for a subscription column's article list, choosing the row layout from the
 * view type and opening the matching screen when a row is tapped.
 */
public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<HashMap<String, String>> allItems;
    private ArrayList<HashMap<String, String>> leftItems;
    private ArrayList<HashMap<String, String>> bannerItems;
    private String titleKey, dateKey, activeKey, askKey;
    private Context context;
    private Activity activity;
    private Column column;
    private boolean showHeader;
    public CacheManager dataCache;
    private String listTitle;
    private int initFlag;
    private final int sizeFactorA;
    private final int sizeFactorH;
    private String columnName;
    private final int sizeFactorB;
    private final int sizeFactorC;
    private final int sizeFactorG;
    private final int sizeFactorI;
    private final int sizeFactorJ;
    private final int sizeFactorL;
    private final int sizeFactorE;

    private Drawable placeholder32;
    private Drawable placeholder11;
    private Drawable placeholder169;

    private Drawable defaultImageDrawable;
    private Drawable customRatioDrawable;

    List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
    private ViewHolderBig bigViewHolder;
    private AliyunVodPlayerView vodPlayerView;
    public int channelIndex;
    private int lastClickPosition;

    /**
     * A null player is ignored, and the current player is kept. The big holder's player layout is
     * cleared first so that it holds at most one player view.
     */
    public void attachPlayerView(AliyunVodPlayerView aliyunVodPlayerView) {
        if (aliyunVodPlayerView != null) {
            this.vodPlayerView = aliyunVodPlayerView;
            bigViewHolder.player_layout.removeAllViews();
            bigViewHolder.player_layout.addView(this.vodPlayerView);
        }
    }

    /**
     * Returns null when the cached "login" string is null, empty or only whitespace. Otherwise the
     * account is rebuilt from that cached string.
     */
    public Account getAccountInfo3() {

        String s = dataCache.getAsString("login");
        if (s != null && !s.trim().equals("")) {
            return Account.objectFromData(s);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // When the olderVersion flag is set, each case below inflates the "_older" variant of its
        // layout. Type 16 has no such variant and always uses the same layout.
        boolean newSkin = ReaderApplication.getInstace().olderVersion;
        // Several view types share one holder class. Types 7, 9 to 14, 15 and 30 all build
        // ViewHolderBig from different layouts. A type not listed returns null.
        switch (viewType) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 29:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_nomal_older : R.layout.item_sub_home_nomal,parent,false);
                return new ViewHolderNomal(view);
            case 2:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_nomal_image_older : R.layout.item_sub_home_nomal_image,parent,false);
                return new ViewHolderImageNomal(view);
            case 7:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_active_older : R.layout.item_sub_home_active,parent,false);
                return new ViewHolderBig(view);
            case 8:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.news_list_ad_item_older:R.layout.news_list_ad_item,parent,false);
                return new ViewHolderAd(view);
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 30:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_big_older : R.layout.item_sub_home_big,parent,false);
                return new ViewHolderBig(view);
            //活动类型新闻
            case 15:
                view = LayoutInflater.from(context).inflate(newSkin? R.layout.news_list_active_item_older:R.layout.news_list_active_item,parent,false);
                return new ViewHolderBig(view);
            case 16:
                view = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item,parent,false);
                return new ViewHolderSubColumn(view);
            case 31://倒计时的item
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.count_down_layout_older : R.layout.count_down_layout,parent,false);
                return new ViewHolderCountDown(view);
            case 27:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.sub_mark_ranking_layout_older : R.layout.sub_mark_ranking_layout,parent,false);
                return new ViewHolderSubMarkRanking(view);
            case 28:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.sub_news_ranking_parent_layout_older : R.layout.sub_news_ranking_parent_layout,parent,false);
                return new ViewHolderSubNewsRanking(view);

        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so ids only stay stable while rows are not
        // inserted, removed or moved.
        return position;
    }

    public AliyunVodPlayerView getPlayerView() {
        return vodPlayerView;
    }

    /**
     * Despite its name, this returns lastClickPosition.
     */
    public int getLayoutType() {
        return lastClickPosition;
    }

    /**
     * Opens the screen for one tapped row, chosen by the row's "articleType" string. It also greys
     * the title as a read mark and records the click.
     */
    public class NewsItemClickListener implements View.OnClickListener {

        /**
         * 点击标题更改颜色
         */
        TextView titleView;
        HashMap<String, String> item;
        int position;

        public NewsItemClickListener(TextView tv, HashMap<String, String> m, int position) {
            this.titleView = tv;
            this.item = m;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Header info and current index are updated before any branching, so they change even
            // when articleType is null and nothing is opened.
            setHeaderInfo(item);
            setCurrentIndex(position);
            NewsViewPagerFragment.itemClicked = true;
            String sectionType = MapUtils.getString(item, "articleType");

            if (titleView != null) {
                titleView.setTextColor(context.getResources()
                        .getColor(R.color.dark_gray));
            }

            String ask = item.get(askKey);
            String columnName = "";
            // With a null articleType the tap only changes the title colour; nothing is opened or
            // logged.
            if (sectionType != null) {

                // A column name set on the adapter wins over the column's full node name. If both
                // are empty, an empty string is stored and logged.
                if (!StringUtils.isEmpty(SubDetailAdapter.this.columnName)) {
                    columnName = SubDetailAdapter.this.columnName;
                } else if (!StringUtils.isEmpty(column.getFullNodeName())) {
                    columnName = column.getFullNodeName();
                }
                // These keys are written into the shared row map itself, so later readers of the
                // same map see them too.
                item.put("columnFullColumn", columnName);
                item.put("logourl", activeKey);

                if (!StringUtils.isBlank(listTitle)) {
                    item.put("isUserSubscribe", listTitle);
                }

                // Type "4" with a usable ask value (not null, not the text "null", not empty)
                // opens as a link article. Without one it falls through to the plain "4" branch
                // further down.
                if (sectionType.equalsIgnoreCase("4")
                        && ask != null && !"null".equalsIgnoreCase(ask) && ask.length() > 0) {

                    ArticleJumper.openLinkArticle(context,item);

                } else if ("22".equalsIgnoreCase(sectionType)) { //音频
                    Intent intent = new Intent(context, AudioDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLinkInto", true);
                    String albumId = "";
                    // originColumnID takes precedence over columnID when the key is present, even
                    // if its value is empty.
                    if (item.containsKey("originColumnID")){
                        albumId = item.get("originColumnID");
                    }else{
                        albumId = item.get("columnID");
                    }
                    bundle.putString("columnID", albumId + "");
                    // parseInt throws when fileID is missing or not a number, so an audio row
                    // without a numeric fileID crashes the tap.
                    bundle.putInt("playingID", Integer.parseInt(item.get("fileID")));
                    bundle.putBoolean("showLoading",true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(sectionType.equalsIgnoreCase("0")) {

                    ArticleJumper.openNewsDetail(context, item, channelIndex);

                }  else if (sectionType.equalsIgnoreCase("2")) {
                    ArticleJumper.openVideoDetail(context,item, column);
                } else if (sectionType.equalsIgnoreCase("1")) {

                    ArticleJumper.openImageDetail(context,item, channelIndex);

                } else if (sectionType.equals("20")) {
                    // activityFileID is preferred, and linkID is used when it is empty. A missing
                    // activeListType defaults to 0 before it is parsed as an int.
                    String linkId = item.get("activityFileID");
                    if (StringUtils.isEmpty(linkId)) {

                        linkId = item.get("linkID");

                    }
                    String active_list_type = item.get("activeListType");
                    if (StringUtils.isEmpty(active_list_type)) {
                        active_list_type = "0";
                    }

                    String file_id = item.get("fileID");
                    ArticleJumper.openActivity(context,file_id, Integer.valueOf(active_list_type), linkId, "0", columnName, item.get("sharePic"), column);

                } else if (sectionType.equalsIgnoreCase("3")) {
                    ArticleJumper.openSpecial(context,item);

                } else if (sectionType.equalsIgnoreCase("4")) {

                    ArticleJumper.openLink(context, item, sectionType, column);

                } else if (sectionType.equalsIgnoreCase("6")) {
                    ArticleJumper.openLive(context, item, column);
                } else if (sectionType.equals("7")) {
                    ArticleJumper.openNewsDetail(context,item, channelIndex);
                } else if (sectionType.equals("8")) { // 广告

                    // adLinkType 1 opens contentUrl, and any other value except 2 does nothing. A
                    // URL containing "duiba" in any case goes to the credit screen with "&uid="
                    // appended when the user is logged in. The "&" assumes the URL already has a
                    // query string.
                    int type = MapUtils.getInt(item, "adLinkType");
                    if (type == 1) {
                        if (!StringUtils.isEmpty(item.get("contentUrl"))) {
                            if (item.get("contentUrl").toLowerCase().contains("duiba")) {
                                // The cast requires the hosting activity to be a BaseActivity.
                                Account accountInfo = ((BaseActivity) activity).getAccountInfo();
                                String currentUrl = item.get("contentUrl");
                                if (accountInfo != null) {
                                    currentUrl = currentUrl + "&uid=" + accountInfo.getUid();
                                }
                                Intent intent = new Intent(context, CreditActivity.class);
                                intent.putExtra("url", currentUrl);
                                context.startActivity(intent);
                            } else {
                                ArticleJumper.openLink(context, item, sectionType,
                                        column);
                            }
                        }
                    } else if (type == 2) { // 文章
                        int columnId = MapUtils.getInt(item, "adArticleType");
                        int contentId = MapUtils.getInt(item, "articleLinkID");
                        int articleId = MapUtils.getInt(item, "articleID");
                        String title = MapUtils.getString(item, "title");
                        String url = MapUtils.getString(item, "contentUrl");
                        Bundle bundle = new Bundle();
                        // The "id" is the article id unless the ad type is 6 or 3, which use the
                        // linked content id. The "aid" uses the linked content id only for type
                        // 20. For example, type 3 with articleID 10 and articleLinkID 55 gives id
                        // 55 and aid 10.
                        bundle.putInt("id", columnId != 6 && columnId != 3 ? articleId : contentId);
                        bundle.putInt("aid", columnId != 20 ? articleId : contentId);
                        bundle.putString("ti", title);
                        bundle.putInt("ty", columnId);
                        bundle.putString("link", url);

                        Intent intent = ((BaseActivity)activity).getActivityFromLinkType(bundle);

                        // A null intent, meaning the link type has no target screen, is silently
                        // ignored.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }

                } else if (sectionType.equals("21")) {
                    ArticleJumper.openCourseVideo(context, item, column);



                }

                Logger.d("SubDetailAdapter", "SubDetailAdapter-news-list-item-onClick-data-" + item);
                // Logging runs for every non-null articleType, including types that matched no
                // branch.
                Analytics.getInstance().recordClick(columnName, MapUtils.getString(item, "fileID"));
            }
        }

    }

    /**
     * Toggles a start reminder for a scheduled item. The first tap adds an alarm and the next one
     * removes it, keyed by fileID.
     */
    public class ReminderClickListener implements View.OnClickListener {

        TextView titleView;
        HashMap<String, String> item;
        Date date;

        public ReminderClickListener(TextView tv, HashMap<String, String> m) {
            titleView = tv;
            item = m;
            // The date is parsed once at construction from the dateKey field in "yyyy-MM-dd HH:mm"
            // form. The tap handler dereferences it without a check, so an unparsable date fails
            // on click.
            date = DateUtils.parseDate(item.get(dateKey),
                    "yyyy-MM-dd HH:mm");
        }

        @Override
        public void onClick(View v) {
            ReminderBean bean = new ReminderBean();
            // Integer.valueOf throws when fileID or linkID is missing or not numeric.
            bean.setFileId(Integer.valueOf(item.get("fileID")));
            bean.setLinkID(Integer.valueOf(item.get("linkID")));
            bean.setTitle(item.get("title"));
            bean.setAlarm(date.getTime());

            boolean alarmed = ReminderScheduler.hasAlarm(context,
                    Integer.valueOf(item.get("fileID")));

            if (!alarmed) {
                long start = date.getTime();
                // The alarm fires two minutes before the start time: 2 * 60 * 1000 = 120000 ms
                // earlier.
                ReminderScheduler.addAlarm(context, bean, start - 2 * 60 * 1000);
                ReminderManager.getInstance().save(bean);
                titleView.setText(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_alert_start));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_alert_start));
            } else {
                // The bean is deleted and the alarm cancelled, then the title reverts to the
                // add-alert text.
                ReminderManager.getInstance().delete(bean);
                ReminderScheduler.cancelAlarm(context, bean);
                titleView.setText(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_add_alert));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_cancle_alert));
            }
        }
    }

    /**
     * Any non-zero aspect ratio overrides the style and selects the custom-ratio drawable. Style 2
     * gives the default image, 1 gives 16:9, 3 gives 1:1 and 4 gives 3:2. Any other style falls
     * back to the 16:9 placeholder.
     */
    public Drawable pickBackground(float aspectRatio, int style) {
        Drawable background = placeholder169;
        if (aspectRatio != 0) {
            background = customRatioDrawable;
        } else {
            if (style == 2) {
                background = defaultImageDrawable;
            } else if (style == 1) {
                background = placeholder169;
            } else if (style == 3) {
                background = placeholder11;
            } else if (style == 4) {
                background = placeholder32;
            }
        }
        return background;
    }

    static class ViewHolderAd extends RecyclerView.ViewHolder {

        @BindView(R.id.news_list_ad_item_v)
        View vNewsItem;
        @BindView(R.id.news_list_ad_par_lay)
        LinearLayout news_list_ad_par_lay;
        @BindView(R.id.layoutAdRatio)
        RatioFrameLayout layoutAdRatio;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_title_ad)
        TextView tv_news_item_title_ad;
        @BindView(R.id.img_news_item_image)
        ImageView imgNewsItemImage;
        @BindView(R.id.hide_title_left_tag)
        TextView hide_title_left_tag;
        @BindView(R.id.ad_title_parent_layout)
        LinearLayout ad_title_parent_layout;
        @BindView(R.id.img_news_item_round_image)
        ImageView imgNewsItemImageRou;


        public ViewHolderAd(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    static class ViewHolderSubColumn extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        public ViewHolderSubColumn(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * 倒计时的viewholder
     */
    static class ViewHolderCountDown extends RecyclerView.ViewHolder{
        @BindView(R.id.countDown_img)
        ImageView countDownImg;
        @BindView(R.id.countDown_text_left)
        TextView countDownTextLeft;
        @BindView(R.id.countDown_text_count)
        TextView countDownTextCount;
        @BindView(R.id.countDown_text_right)
        TextView countDownTextRight;
        @BindView(R.id.countdownbg_img)
        ImageView countDownbgImg;
        public ViewHolderCountDown(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    static class ViewHolderSubNewsRanking extends RecyclerView.ViewHolder{
        @BindView(R.id.list_layout)
        SubNewsVerticalList list_layout;
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;
        ViewHolderSubNewsRanking(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    static class ViewHolderSmallVideoSpecial extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        /**
         * Passing null to super makes RecyclerView.ViewHolder throw on a null itemView, so this
         * constructor cannot succeed.
         */
        protected ViewHolderSmallVideoSpecial() {
            super(null);
        }
    }

}
