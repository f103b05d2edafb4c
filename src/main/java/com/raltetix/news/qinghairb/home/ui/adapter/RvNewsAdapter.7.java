package com.raltetix.news.qinghairb.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.common.reminder.ReminderBean;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderScheduler;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.subscribe.ui.SubNewsVerticalList;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.RoundAngleFrameLayout;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.RippleView;
import com.raltetix.news.qinghairb.widget.TypefaceButton;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.founder.common.theme.Logger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * This adapter binds news-list rows. Its view types are held in the final int fields, and item
 * data is kept as string maps in newColumns.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SubscribeAdapter.SubscribeItemListener {
    Activity activity;
    Context context;
    String titleKey;
    private String articleTypeKey;
    private Column column;
    private String columnFullName;
    private String liveStartLabel;
    private String columnId;
    public ArrayList<NewColumn> newColumns;
    private final int headerType;
    private final int typeCountDown;
    private final int footerType;
    private final int contentType;
    private final int adType;
    private final int typeSmallVideoSpecial;//小视频专题
    private final int typeMoreSpecial;//多图专题
    private final int typeSingleSpecial;//单图专题
    private final int typeExtraFirst;
    private final int typeExtraSecond;
    private final int typeExtraThird;
    public int columnPosition;
    private String channelId;
    private RecyclerView recyclerView;
    private Point screenSize = new Point();

    static class ViewHolderSubNewsRanking extends RecyclerView.ViewHolder {
        @BindView(R.id.list_layout)
        SubNewsVerticalList list_layout;
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;

        ViewHolderSubNewsRanking(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderSubMarkRanking extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;
        @BindView(R.id.lv1_img)
        CircleImageView lv1_img;
        @BindView(R.id.lv1_name)
        TypefaceTextView lv1_name;
        @BindView(R.id.lv1_hot_tv)
        TypefaceTextView lv1_hot_tv;
        @BindView(R.id.lv2_img)
        CircleImageView lv2_img;
        @BindView(R.id.lv2_name)
        TypefaceTextView lv2_name;
        @BindView(R.id.lv2_hot_tv)
        TypefaceTextView lv2_hot_tv;
        @BindView(R.id.lv3_img)
        CircleImageView lv3_img;
        @BindView(R.id.lv3_name)
        TypefaceTextView lv3_name;
        @BindView(R.id.lv3_hot_tv)
        TypefaceTextView lv3_hot_tv;
        @BindView(R.id.fire1_icon)
        ImageView fire1_icon;
        @BindView(R.id.fire2_icon)
        ImageView fire2_icon;
        @BindView(R.id.fire3_icon)
        ImageView fire3_icon;
        @BindView(R.id.lv1_parent_layout)
        RelativeLayout lv1_parent_layout;
        @BindView(R.id.lv2_parent_layout)
        RelativeLayout lv2_parent_layout;
        @BindView(R.id.lv3_parent_layout)
        RelativeLayout lv3_parent_layout;
        @BindView(R.id.v1_icon)
        ImageView v1_icon;
        @BindView(R.id.v2_icon)
        ImageView v2_icon;
        @BindView(R.id.v3_icon)
        ImageView v3_icon;
        @BindView(R.id.subRankParentLayout)
        RelativeLayout subRankParentLayout;

        ViewHolderSubMarkRanking(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderCountDown extends RecyclerView.ViewHolder {
        @BindView(R.id.countDown_img)
        ImageView countDownImg;
        @BindView(R.id.countDown_text_count)
        TextView countDownTextCount;
        @BindView(R.id.countDown_text_left)
        TextView countDownTextLeft;
        @BindView(R.id.countDown_text_right)
        TextView countDownTextRight;
        @BindView(R.id.countdownbg_img)
        ImageView countDownbgImg;

        public ViewHolderCountDown(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /*订阅*/
    static class ViewHolderOneSubRec extends RecyclerView.ViewHolder {

        @BindView(R.id.news_list_item_one_subscribe_recommend_layout)
        LinearLayout newsListItemOneSubscribeRecommendLayout;
        @BindView(R.id.news_list_item_one_subscribe_recommend_article)
        LinearLayout newsListItemOneSubscribeRecommendArticle;
        @BindView(R.id.sub_col_item_click)
        LinearLayout subColItemClick;
        @BindView(R.id.sub_col_item_iv)
        CircleImageView subColItemIv;
        @BindView(R.id.sub_col_item_name_iv)
        TypefaceTextView subColItemNameIv;
        @BindView(R.id.sub_col_item_des_iv)
        TypefaceTextView subColItemDesIv;
        @BindView(R.id.sub_col_item_dy_iv)
        TypefaceTextView subColItemDyIv;
        @BindView(R.id.sub_col_item_dy_rv)
        RippleView subColItemDyRv;
        @BindView(R.id.include_news_list_item_include_big_image)
        RatioFrameLayout includeNewsListItemIncludeBigImage;
        @BindView(R.id.fl_news_list_nomal_left_round_image)
        ImageView flNewsListNomalLeftRoundImage;
        @BindView(R.id.img_news_list_item_big_riv_image)
        ImageView imgNewsListItemBigRivImage;
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsRoundImage1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsRoundImage2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsRoundImage3;
        @BindView(R.id.sa_img_news_raf)
        RoundAngleFrameLayout saImgNewsRaf;
        @BindView(R.id.sa_img_news_raf1)
        RoundAngleFrameLayout saImgNewsRaf1;
        @BindView(R.id.sa_img_news_raf2)
        RoundAngleFrameLayout saImgNewsRaf2;
        @BindView(R.id.sa_img_news_raf3)
        RoundAngleFrameLayout saImgNewsRaf3;
        @BindView(R.id.tv_news_item_publish_time)
        TypefaceTextView tvNewsItemPublishTime;
        @BindView(R.id.tv_news_item_title)
        TypefaceTextView tvNewsItemTitle;
        @BindView(R.id.include_news_list_item_include_nomal)
        RelativeLayout includeNewsListItemIncludeNomal;
        @BindView(R.id.include_news_list_item_include_nomal_three_images)
        LinearLayout includeNewsListItemIncludeNomalThreeImages;

        ViewHolderOneSubRec(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderRecComments extends RecyclerView.ViewHolder {
        @BindView(R.id.linearlayout_1)
        LinearLayout linearlayout_1;
        @BindView(R.id.rec_comments_title)
        TypefaceTextView rec_comments_title;
        @BindView(R.id.rec_comments_flipper_1)
        ViewFlipper rec_comments_flipper_1;
        @BindView(R.id.rec_comments_parent_layout)
        LinearLayout rec_comments_parent_layout;
        @BindView(R.id.click_layout)
        LinearLayout click_layout;

        ViewHolderRecComments(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderSmallVideoSpecial extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSmallVideoSpecial(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderMoreSpecial extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderMoreSpecial(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderSingleSpecial extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSingleSpecial(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Click handler for a live item's reminder label. It keeps a scheduler alarm and the
     * ReminderManager entry in step for one fileID.
     */
    public class ReminderClickListener implements View.OnClickListener {
        TextView reminderText;
        Date alarmTime;
        HashMap<String, String> newsData;

        public ReminderClickListener(TextView reminderText, HashMap<String, String> data) {
            this.reminderText = reminderText;
            this.newsData = data;
            // The start time is parsed once, when the listener is built, using the key held in
            // liveStartLabel and the pattern "yyyy-MM-dd HH:mm". onClick reads alarmTime directly,
            // so the item data must hold a parseable value under that key.
            alarmTime = DateUtils.parseDate(newsData.get(liveStartLabel), "yyyy-MM-dd HH:mm");
        }

        @Override
        public void onClick(View view) {
            //设置提醒
            ReminderBean reminder = new ReminderBean();
            // fileID and linkID must be numeric strings, because Integer.valueOf throws
            // NumberFormatException on null or non-numeric text.
            reminder.setFileId(Integer.valueOf(newsData.get("fileID")));
            reminder.setLinkID(Integer.valueOf(newsData.get("linkID")));
            reminder.setTitle(newsData.get("title"));
            reminder.setAlarm(alarmTime.getTime());
            // Each tap toggles the reminder. If nothing is scheduled for this fileID, it is
            // scheduled and stored. Otherwise it is removed from the manager and cancelled, and
            // the label goes back to the add-alert text.
            if (!ReminderScheduler.isScheduled(context, Integer.valueOf(newsData.get("fileID")))) {
                // The alarm fires two minutes before the parsed start time: 1000 ms × 60 × 2 =
                // 120000 ms is subtracted from the start timestamp.
                ReminderScheduler.schedule(context, reminder, alarmTime.getTime() - 1000L * 60 * 2);
                ReminderManager.getInstance().addReminder(reminder);
                reminderText.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
            } else {
                // Removal and cancel both use a freshly built bean with the same fileID, linkID,
                // title and alarm as the scheduled one.
                ReminderManager.getInstance().removeReminder(reminder);
                ReminderScheduler.cancel(context, reminder);
                reminderText.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.special_cancle_alert));
            }
        }
    }

    /**
     * Row click handler that routes an item to a screen by its articleType string. position is the
     * adapter position captured at bind time.
     */
    public class NewsItemClickListener implements View.OnClickListener {
        int position;
        HashMap<String, String> itemData;
        TextView titleView;

        public NewsItemClickListener(TextView titleView, HashMap<String, String> data, int position) {
            this.titleView = titleView;
            this.itemData = data;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Extra data and the scroll offset are recorded, and the itemClicked flag is raised,
            // before any screen is opened. This happens even when articleType is null and nothing
            // opens.
            setExtraData(itemData);
            setItemOffset(position);
            NewsViewPagerFragment.itemClicked = true;
            String articleType = MapUtils.getString(itemData, "articleType");

            // The title is greyed to mark the item as read. Passing a null titleView skips this.
            if (titleView != null) {
                titleView.setTextColor(context.getResources().getColor(R.color.dark_gray));
            }
            String linkUrl = itemData.get(articleTypeKey);
            // Items without an articleType open nothing and are not logged or counted.
            if (articleType != null) {
                String colName = "";
                // The column name passed along prefers columnFullName, then the column's full node
                // name, then an empty string. If columnFullName is empty, column must be non-null
                // here.
                if (!StringUtils.isEmpty(columnFullName)) {
                    colName = columnFullName;
                } else if (!StringUtils.isEmpty(column.getFullNodeName())) {
                    colName = column.getFullNodeName();
                }
                // These keys are written into the shared item map itself, so they persist on the
                // list's data after the click.
                itemData.put("columnFullColumn", colName);
                itemData.put("logourl", channelId);
                // Type "4" opens the album only when the link field under articleTypeKey is
                // non-empty and not the literal text "null". Any other type "4" item falls through
                // to openWebLink below.
                if (articleType.equalsIgnoreCase("4") && linkUrl != null && !"null".equalsIgnoreCase(linkUrl) && linkUrl.length() > 0) {
                    ArticleJumper.openAlbum(context, itemData);
                } else {
                    String listType = "0";
                    // Types "0" and "7" both open as a plain article with columnPosition. Matching
                    // is case-insensitive up to "6" and exact from "7" on, which is the same for
                    // digit strings.
                    if (articleType.equalsIgnoreCase("0")) {
                        ArticleJumper.openArticle(context, itemData, columnPosition);
                    } else if (articleType.equalsIgnoreCase("2")) {
                        ArticleJumper.openSubscribeArticle(context, itemData, column);
                    } else if (articleType.equalsIgnoreCase("1")) {
                        ArticleJumper.openVideoArticle(context, itemData, columnPosition);
                    } else if (articleType.equalsIgnoreCase("3")) {
                        ArticleJumper.openPhotoArticle(context, itemData);
                    } else if (articleType.equalsIgnoreCase("4")) {
                        ArticleJumper.openWebLink(context, itemData, articleType, column);
                    } else if (articleType.equalsIgnoreCase("6")) {
                        ArticleJumper.openTopic(context, itemData, column);

                    } else if (articleType.equals("7")) {
                        ArticleJumper.openArticle(context, itemData, columnPosition);
                    } else if (articleType.equals("20")) {// 打开活动文章
                        String activityFileID = itemData.get("activityFileID");
                        String activityID = activityFileID;
                        // The activity id falls back to linkID when activityFileID is empty.
                        if (StringUtils.isEmpty(activityFileID)) {
                            activityID = itemData.get("linkID");
                        }
                        String isJoinTopMark = itemData.get("activeDiscussClosed");
                        String isShowActive = itemData.get("activeTumbsClosed");
                        String isSuportJoin = itemData.get("activeShareClosed");
                        String isVersion = itemData.get("activeIsEnter");
                        String currentVersionOnly = itemData.get("activeListType");
                        // The list type defaults to "0" and is replaced by activeListType when
                        // that is present. It must be numeric for Integer.valueOf.
                        String isOfficialActivities = listType;
                        if (!StringUtils.isEmpty(currentVersionOnly)) {
                            isOfficialActivities = currentVersionOnly;
                        }
                        String openTime = itemData.get("activeAdress");
                        String activeluckDraw = itemData.get("activeluckDraw");
                        String activeNoCheckStr = itemData.get("activeType");
                        String sharePic = itemData.get("sharePic");
                        String joinPwd = itemData.get("title");
                        String phone = itemData.get("fileID");
                        // Of the values read above, only fileID, the list type, the activity id,
                        // the column name and sharePic reach openActivityDetail.
                        ArticleJumper.openActivityDetail(context, phone, Integer.valueOf(isOfficialActivities), activityID, "0", colName, itemData.get("sharePic"), column);
                    } else if (articleType.equals("8")) {
                        // Only adLinkType 1 (open a URL) and 2 (open linked content) are handled.
                        // Any other value does nothing on click, though analytics is still
                        // recorded.
                        int msg = MapUtils.getInt(itemData, "adLinkType");
                        if (msg == 1) {
                            // An ad of link type 1 with an empty contentUrl does nothing.
                            if (!StringUtils.isEmpty(itemData.get("contentUrl"))) {
                                // Links containing "duiba" (case-insensitive) open in
                                // CreditActivity. When an account is present, "&uid=<uid>" is
                                // appended, which assumes the URL already has a query string.
                                // Without an account, the URL is passed unchanged.
                                if (itemData.get("contentUrl").toLowerCase().contains("duiba")) {
                                    //判断有没有登录，设置ulr的uid
                                    Account mAccount = ((BaseActivity) activity).getAccountInfo();
                                    String url = itemData.get("contentUrl");
                                    if (mAccount != null) {
                                        url += "&uid=" + mAccount.getUid();
                                    }
                                    Intent intent = new Intent(context, CreditActivity.class);
                                    intent.putExtra("url", url);
                                    context.startActivity(intent);
                                } else {
                                    ArticleJumper.openWebLink(context, itemData, articleType, column);
                                }
                            }
                        } else if (msg == 2) {
                            int linkType = MapUtils.getInt(itemData, "adArticleType");
                            int articleLinkID = MapUtils.getInt(itemData, "articleLinkID");
                            int articleID = MapUtils.getInt(itemData, "articleID");
                            String title = MapUtils.getString(itemData, "title");
                            String contentUrl = MapUtils.getString(itemData, "contentUrl");
                            Bundle extras = new Bundle();
                            // Linked types 6 and 3 take "id" from articleLinkID, and all other
                            // types take it from articleID. "aid" uses a separate rule:
                            // articleLinkID only for type 20, articleID otherwise. For example,
                            // type 20 gets id = articleID and aid = articleLinkID.
                            if (linkType != 6 && linkType != 3) {
                                extras.putInt("id", articleID);
                            } else {
                                extras.putInt("id", articleLinkID);
                            }
                            if (linkType == 20) {
                                extras.putInt("aid", articleLinkID);
                            } else {
                                extras.putInt("aid", articleID);
                            }
                            extras.putString("ti", title);
                            extras.putInt("ty", linkType);
                            extras.putString("link", contentUrl);
                            // The activity may not map every link type to a screen. A null intent
                            // means nothing is started.
                            Intent intent = ((BaseActivity) activity).getActivityFromLinkType(extras);
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                        }


                    } else if (articleType.equals("21")) {//直播
                        ArticleJumper.openLive(context, itemData, column);
                    } else if (articleType.equals("16")) {
                        ArticleJumper.shareArticle(context,
                                MapUtils.getString(itemData, "sharePic"),
                                Integer.valueOf(MapUtils.getString(itemData, "fileID")),
                                StringUtils.isEmpty(MapUtils.getString(itemData, "discussClosed")) ? 0 : Integer.valueOf(MapUtils.getString(itemData, "discussClosed")),
                                MapUtils.getString(itemData, "title"),
                                MapUtils.getString(itemData, "content"),
                                columnPosition,
                                false
                        );
                    } else if ("22".equalsIgnoreCase(articleType)) {//有声资讯类型
                        Intent intent = new Intent(context, AudioDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLinkInto", true);
                        // originColumnID wins over columnID when the key exists, even if its value
                        // is null. The "" + prefix turns a null value into the text "null".
                        if (itemData.containsKey("originColumnID"))
                            bundle.putString("columnID", "" + itemData.get("originColumnID"));
                        else
                            bundle.putString("columnID", "" + itemData.get("columnID"));
                        // Integer.parseInt throws if fileID is missing or not numeric.
                        bundle.putInt("playingID", Integer.parseInt(itemData.get("fileID")));
                        bundle.putBoolean("showLoading", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }

                Logger.d("SubDetailAdapter", "SubDetailAdapter-news-list-item-onClick-data-" + itemData);
                // An analytics event is recorded for every click with a non-null type. This
                // includes type/link combinations that open nothing.
                Analytics.getInstance().recordClick(colName, MapUtils.getString(itemData, "fileID"));
            }
        }
    }

}
