package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.ImageUrlHelper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderScheduler;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.subscribe.ui.SubNewsVerticalList;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ListStyleHelper;
import com.raltetix.news.qinghairb.widget.RoundImageView;
import com.raltetix.news.qinghairb.widget.SmallVideoRecHorizotalList;
import com.raltetix.news.qinghairb.widget.TypefaceButton;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.ViewPagerGridView;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.h;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.youth.banner.util.BannerUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RecyclerView adapter for a subscription detail list. Each row's data is a string map in
 * allItems; the view type chooses the holder and the layout.
 */
public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String columnName;
    private AliyunVodPlayerView vodPlayerView;
    public ArrayList<NewColumn> columns;
    List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
    private final int itemTypeNomal;
    private final int itemTypeImageNomal;
    private final int itemTypeBig;
    private final int itemTypeAd;
    private final int itemTypeSubColumn;
    private final int itemTypeSubRanking;
    private final int itemTypeNewsRanking;
    private final int itemTypeSmallVideo;
    private final int itemTypeCountDown;
    private final int itemTypeSpecial;
    private final int itemTypeVideo;
    private final int itemTypeActivity;
    private final int itemTypeMultyNomal;
    private ArrayList<HashMap<String, String>> allItems;
    private ArrayList<HashMap<String, String>> bannerItems;
    public int headerCount;
    private String parentColumnId;
    private String columnType;
    private String columnImageUrl;
    private int bigPicStyle;
    private int galleryColumnCount;
    private String dateKey;
    private String liveEndLabel;
    private String liveStartLabel;
    private String activeKey2;
    private String activeEndKey;
    private String voteKey;
    private String askEndKey;
    private String askKey;
    private String extraKey1;
    public CacheManager dataCache;
    private boolean showReadCount;
    private boolean showJoinCount;
    private boolean showPublishTime;
    private String displayType;
    private boolean showColumnGallery;
    int horizontalStyle;
    private boolean hideReadCount;
    private boolean imageOnLeft;
    private ThemeData themeData;
    private int lastClickPosition;
    private int centerPlayGravity;
    private Activity activity;
    private Context context;
    private ListStyleHelper listStyleHelper;
    private int maxTagLength;
    public int itemOffset;
    private Column column;
    private int initFlag;
    private String imageSuffixWebp;
    private String gifSuffixRight;
    private int placeholderRes;
    private Drawable normalPlaceholder;
    private Drawable placeholder169;
    private Drawable defaultImageDrawable;
    private Drawable placeholderSmall43;
    private Drawable placeholderBig21;
    private Drawable placeholderBig41;
    private Drawable customRatioDrawable;
    private String threeImageSuffixWebp;
    private String gifSuffix;
    private Drawable placeholderDrawable;
    private int imageWidthPx;
    private int imageHeightPx;
    private int themeColorInt;

    static class ViewHolderSubColumn extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        public ViewHolderSubColumn(View view) {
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

    static class ViewHolderSmallVideoSpecial extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        protected ViewHolderSmallVideoSpecial() {
            super(null);
        }
    }

    static class ViewHolderSubNewsRanking extends RecyclerView.ViewHolder {
        @BindView(R.id.list_layout)
        SubNewsVerticalList list_layout;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;

        ViewHolderSubNewsRanking(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds one row. Steps: build the shared theme drawables, map the adapter position to an
     * allItems index, read the common fields out of the map, then bind by view type. Every branch
     * returns straight after it finishes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int p = position;
        int type = getItemViewType(position);
        List<RecSubColumn.RecSubsBean> recSubsBeans = new ArrayList<>();
        GradientDrawable bgDrawable2_night = new GradientDrawable();
        bgDrawable2_night.setCornerRadius(30);
        GradientDrawable webrec_submark_shape_title_drawable = new GradientDrawable();
        webrec_submark_shape_title_drawable.setCornerRadius(45);
        if (themeData.themeGray == 1) {
            webrec_submark_shape_title_drawable.setStroke(1, context.getResources().getColor(R.color.one_key_grey));
        } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
            webrec_submark_shape_title_drawable.setStroke(1, context.getResources().getColor(R.color.living_type_end_color));
        } else {
            webrec_submark_shape_title_drawable.setStroke(1, themeColorInt);
        }
        GradientDrawable bgDrawable3_night = new GradientDrawable();
        bgDrawable3_night.setCornerRadius(45);
        if (themeData.themeGray == 1) {
            bgDrawable3_night.setColor(context.getResources().getColor(R.color.one_key_grey));
        } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
            bgDrawable3_night.setColor(context.getResources().getColor(R.color.living_type_end_color));
        } else {
            bgDrawable3_night.setColor(themeColorInt);
        }
        if (themeData.themeGray == 1) {
            bgDrawable2_night.setStroke(1, context.getResources().getColor(R.color.one_key_grey));
        } else {
            bgDrawable2_night.setStroke(1, Color.parseColor(themeData.themeColor));
        }
        // Map the adapter position onto the data list, skipping the column gallery rows
        if (itemOffset > 0 && showColumnGallery) {
            if (columns != null && columns.size() > 0) {
                if (p >= 2) {
                    p = p - 2;
                }
            }
        }
        // With itemOffset 0, only one row comes before the data. Position 0 stays 0, and position
        // 4 becomes 3.
        if (itemOffset == 0 && showColumnGallery) {
            if (columns != null && columns.size() > 0) {
                if (p > 0) {
                    p = p - 1;
                }
            }
        }
        // With no gallery columns and a positive offset, one slot is taken off and itemOffset is
        // added back below. For example, with itemOffset 2, position 3 gives p = 2 and newposition
        // = 4.
        if (columns == null || columns.size() <= 0) {
            if (itemOffset != 0 && itemOffset > 0) {
                p = p - 1;
            }
        }
        int newposition = p + itemOffset;

        // A position past the end of allItems gives a null map. The branches below call
        // hashMap.get without checking for null, so the item count must match allItems.
        HashMap<String, String> hashMap = allItems.size() > newposition ? allItems.get(newposition) : null;
        String columnName = null;
        // Defaults to "1" when the map has no subShowStyle. The small-video branch swaps an empty
        // value for "3".
        String canShowIndicator = "1";
        String digest = null;
        String type2 = null;
        String maxsuserName = null;
        String url = null;
        String title = null;
        String tagStr = null;
        String pubTime = null;
        String realPublishTime = null;
        String isCopyright = null;
        String isTop = "";
        String pic1 = null;
        String pic2 = null;
        String pic3 = null;
        String imgUrl = null;
        String articleType = null;
        String readNum = null;

        if (hashMap != null) {
            if (hashMap.containsKey("recName")) {
                columnName = hashMap.get("recName");
            }
            if (hashMap.containsKey("recSubs")) {
                List<RecSubColumn.RecSubsBean> recSubsBeans2 = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(hashMap.get("recSubs"));
                if (recSubsBeans2 != null) {
                    // Keeps only subscriptions whose isHide is 0. The ranking and small-video rows
                    // see only these entries.
                    recSubsBeans.clear();
                    for (int j = 0; j < recSubsBeans2.size(); j++) {
                        if (recSubsBeans2.get(j).getIsHide() == 0) {
                            recSubsBeans.add(recSubsBeans2.get(j));
                        }
                    }
                    if (hashMap.containsKey("subShowStyle")) {
                        canShowIndicator = hashMap.get("subShowStyle");
                    }
                }
            }
            if (hashMap.containsKey("recTag")) {
                digest = hashMap.get("recTag");
            }
            if (hashMap.containsKey("recType")) {
                type2 = hashMap.get("recType");
            }
            if (hashMap.containsKey("parentID")) {
                maxsuserName = hashMap.get("parentID");
            }
            url = hashMap.get("fileID");
            title = hashMap.get("title");
            tagStr = hashMap.get("tag");
            // Cuts the tag to maxTagLength characters. A tag of 10 characters with a limit of 6
            // shows its first 6.
            if (tagStr != null && tagStr.length() > maxTagLength) {
                tagStr = tagStr.substring(0, maxTagLength);
            }
            String publishTimeValue = hashMap.get("publishTime");
            if (publishTimeValue != null && !publishTimeValue.equals("")) {
                pubTime = DateUtils.formatPublishTime(publishTimeValue);
            }
            String realPublishTimeValue = hashMap.get("realPublishTime");
            if (realPublishTimeValue != null && !realPublishTimeValue.equals("")) {
                realPublishTime = DateUtils.formatPublishTime(realPublishTimeValue);
            }
            if (hashMap.containsKey("isCopyright")) {
                isCopyright = hashMap.get("isCopyright");
            }
            isTop = hashMap.containsKey("isTop") ? hashMap.get("isTop") : "";
            pic1 = hashMap.get("pic1");
            pic2 = hashMap.get("pic2");
            pic3 = hashMap.get("pic3");
            imgUrl = hashMap.get("imgUrl");
            articleType = hashMap.get("articleType");
            // countClick must parse as a float when it is not empty; otherwise Float.valueOf
            // throws. articleType "6" gets the "join" label and every other type gets the "read"
            // label.
            if (!StringUtils.isEmpty(hashMap.get("countClick"))) {
                float count = Float.valueOf(hashMap.get("countClick"));
                if ("6".equals(articleType)) {
                    readNum = StringUtils.formatCount(count) + context.getResources().getString(R.string.people_join);
                } else {
                    readNum = StringUtils.formatCount(count) + context.getResources().getString(R.string.people_read);
                }
            }
        }

        boolean olderVersion = ReaderApplication.getInstace().olderVersion;
        switch (type) {
            case 2: {
                ViewHolderImageNomal viewHolderImageNomal = (ViewHolderImageNomal) viewHolder;
                viewHolderImageNomal.layNewsNomalTitle.setVisibility(View.GONE);
                viewHolderImageNomal.title_bottom_splite_view.setVisibility(View.GONE);
                viewHolderImageNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                listStyleHelper.applyTitleTextSize(viewHolderImageNomal.tvNewsItemTitle);
                listStyleHelper.applyNormalTitleLines(viewHolderImageNomal.tvNewsItemTitle);
                TextView titleView = viewHolderImageNomal.tvNewsItemTitle;
                viewHolderImageNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderImageNomal.tvReadCount.setText(readNum);

                boolean isTripleGraph = hashMap.containsKey("isTripleGraph") && hashMap.get("isTripleGraph").equalsIgnoreCase("1");

                if (isTripleGraph) {
                    viewHolderImageNomal.old_style_images_layout.setVisibility(View.GONE);
                    // The ViewStub can be inflated only once. The holder keeps the stub reference
                    // as a flag that the three-image views are already inflated, and recycled
                    // holders reuse them.
                    if (viewHolderImageNomal.viewStub == null) {
                        viewHolderImageNomal.viewStub = (ViewStub) viewHolderImageNomal.rootView.findViewById(R.id.three_img_stub);
                        View root = viewHolderImageNomal.viewStub.inflate();
                        viewHolderImageNomal.viewStub.setVisibility(View.VISIBLE);
                        if (viewHolderImageNomal.firstRoundImage == null) {
                            viewHolderImageNomal.firstRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_1);
                        }
                        if (viewHolderImageNomal.secondRoundImage == null) {
                            viewHolderImageNomal.secondRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_2);
                        }
                        if (viewHolderImageNomal.thirdRoundImage == null) {
                            viewHolderImageNomal.thirdRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_3);
                        }
                    }
                } else {
                    viewHolderImageNomal.old_style_images_layout.setVisibility(View.VISIBLE);
                    // Hides the inflated three-image area when a recycled holder moves back to the
                    // old layout.
                    if (viewHolderImageNomal.viewStub != null)
                        viewHolderImageNomal.viewStub.setVisibility(View.GONE);
                }

                // The firstRoundImage, secondRoundImage and thirdRoundImage fields are set only
                // after the stub has been inflated above. This block depends on that order.
                if (isTripleGraph) {
                    viewHolderImageNomal.firstRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.firstRoundImage.setAdjustViewBounds(true);
                    // With displayType "1" the raw URL is loaded. With "2" a resize suffix is
                    // added, and GIFs get gifSuffix so they keep their animation. Any other
                    // displayType shows only placeholders.
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            // When themeData.isWiFi is false, no remote image is loaded and only
                            // the placeholder is shown.
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1).g(h.d).Z(placeholderDrawable).C0(viewHolderImageNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderImageNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else {
                        viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                    }

                    viewHolderImageNomal.secondRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic2).g(h.d).Z(context.getResources().getDrawable(R.drawable.holder_21)).C0(viewHolderImageNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic2).g(h.d).Z(placeholderDrawable).C0(viewHolderImageNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }

                    viewHolderImageNomal.thirdRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic3).g(h.d).Z(context.getResources().getDrawable(R.drawable.holder_21)).C0(viewHolderImageNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic3).g(h.d).Z(placeholderDrawable).C0(viewHolderImageNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }
                }
                listStyleHelper.setStickTopLabel(viewHolderImageNomal.bottom_stick_top, isTop);
                listStyleHelper.applyItemBackground(viewHolderImageNomal.news_list_nomal_img_par_lay, true, true);

                if (!StringUtils.isEmpty(pubTime) && showPublishTime) {
                    viewHolderImageNomal.tvNewsItemPublishTime.setText(pubTime);
                }

                if (!StringUtils.isEmpty(tagStr)) {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderImageNomal.tvNewsItemTag.setText(tagStr);
                } else {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.GONE);
                }
                viewHolderImageNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pic1)) {
                    if (!themeData.isWiFi) {
                        viewHolderImageNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                    } else {
                        Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderImageNomal.saImgNewsImageRou1);
                        if (themeData.themeGray == 1)
                            ThemeUtils.applyGray(viewHolderImageNomal.saImgNewsImageRou1);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                    viewHolderImageNomal.saImgNewsImageRou1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.saImgNewsImageRou1.setAdjustViewBounds(true);
                }
                viewHolderImageNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pic2)) {
                    if (!themeData.isWiFi) {
                        viewHolderImageNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                    } else {
                        Glide.with(context).v(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderImageNomal.saImgNewsImageRou2);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderImageNomal.saImgNewsImageRou2);
                        }
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                    viewHolderImageNomal.saImgNewsImageRou2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.saImgNewsImageRou2.setAdjustViewBounds(true);
                }
                viewHolderImageNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pic3)) {
                    if (!themeData.isWiFi) {
                        viewHolderImageNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                    } else {
                        Glide.with(context).v(pic3 + ((pic3 != null && (pic3.endsWith(".gif") || pic3.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderImageNomal.saImgNewsImageRou3);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderImageNomal.saImgNewsImageRou3);
                        }
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                    viewHolderImageNomal.saImgNewsImageRou3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.saImgNewsImageRou3.setAdjustViewBounds(true);
                }

                // All three thumbnails get the same fixed pixel size. Only the first two get a 6
                // dp right margin, so the gaps fall between the images and not after the last one.
                LinearLayout.LayoutParams ress_params1 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                ress_params1.rightMargin = DensityUtils.dp2px(context, 6);
                LinearLayout.LayoutParams ress_params2 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                ress_params2.rightMargin = DensityUtils.dp2px(context, 6);
                LinearLayout.LayoutParams ress_params3 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                viewHolderImageNomal.saImgNewsImageRou1.setLayoutParams(ress_params1);
                viewHolderImageNomal.saImgNewsImageRou2.setLayoutParams(ress_params2);
                viewHolderImageNomal.saImgNewsImageRou3.setLayoutParams(ress_params3);
                // Titles of articles already read are drawn in dark gray. Unread titles follow the
                // dark-mode setting.
                if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                }

                // The listener holds the map and index from this bind, so a click opens the item
                // as it was bound.
                viewHolderImageNomal.itemView.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                viewHolderImageNomal.tvNewsItemCopyright.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                    applyCopyrightStyle(viewHolderImageNomal.tvNewsItemCopyright);
                }
                applyTagStyle(viewHolderImageNomal.tvNewsItemTag);

                // Sets the divider to 0.8 dp high with an 8 dp margin on each side. The same
                // values are used in every branch.
                LinearLayout.LayoutParams VliearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderImageNomal.news_list_nomal_img_view.getLayoutParams();
                VliearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderImageNomal.news_list_nomal_img_view.setLayoutParams(VliearLayoutParams_item45);
                return;
            }
            case 7: {
                ViewHolderBig viewHolderBig = (ViewHolderBig) viewHolder;
                viewHolderBig.layNewsBigTitle.setVisibility(View.GONE);
                listStyleHelper.setStickTopLabel(viewHolderBig.bottom_stick_top, isTop);
                listStyleHelper.applyItemBackground(viewHolderBig.layNewsItemBigLay, true, true);
                viewHolderBig.title_bottom_splite_view.setVisibility(View.GONE);
                viewHolderBig.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                listStyleHelper.applyTitleTextSize(viewHolderBig.tvNewsItemTitle);
                listStyleHelper.applyBigTitleLines(viewHolderBig.tvNewsItemTitle);
                TextView titleView = viewHolderBig.tvNewsItemTitle;
                viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderBig.tvReadCount.setText(readNum);
                // The keys for these status lookups come from fields, so the same map can be read
                // with different key names.
                String activeEndValue = hashMap.get(activeEndKey);
                String activeValue = hashMap.get(activeKey2);
                String voteValue = hashMap.get(voteKey);
                String askEndValue = hashMap.get(askEndKey);
                String askValue = hashMap.get(askKey);
                String extraValue = hashMap.get(extraKey1);

                boolean isTripleGraph = hashMap.containsKey("isTripleGraph") && hashMap.get("isTripleGraph").equalsIgnoreCase("1");

                if (isTripleGraph) {
                    viewHolderBig.old_style_images_layout.setVisibility(View.GONE);
                    if (viewHolderBig.viewStub == null) {
                        viewHolderBig.viewStub = (ViewStub) viewHolderBig.rootView.findViewById(R.id.three_img_stub);
                        View root = viewHolderBig.viewStub.inflate();
                        viewHolderBig.viewStub.setVisibility(View.VISIBLE);
                        if (viewHolderBig.firstRoundImage == null) {
                            viewHolderBig.firstRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_1);
                        }
                        if (viewHolderBig.secondRoundImage == null) {
                            viewHolderBig.secondRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_2);
                        }
                        if (viewHolderBig.thirdRoundImage == null) {
                            viewHolderBig.thirdRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_3);
                        }
                    }
                } else {
                    viewHolderBig.old_style_images_layout.setVisibility(View.VISIBLE);
                    if (viewHolderBig.viewStub != null)
                        viewHolderBig.viewStub.setVisibility(View.GONE);
                }

                if (isTripleGraph) {
                    viewHolderBig.firstRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderBig.firstRoundImage.setAdjustViewBounds(true);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1).g(h.d).Z(placeholderDrawable).C0(viewHolderBig.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderBig.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else {
                        viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                    }

                    viewHolderBig.secondRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic2).g(h.d).Z(context.getResources().getDrawable(R.drawable.holder_21)).C0(viewHolderBig.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic2).g(h.d).Z(placeholderDrawable).C0(viewHolderBig.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }

                    viewHolderBig.thirdRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic3).g(h.d).Z(context.getResources().getDrawable(R.drawable.holder_21)).C0(viewHolderBig.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic3).g(h.d).Z(placeholderDrawable).C0(viewHolderBig.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }
                }

                String statusType;
                HashMap<String, String> statusMap;
                String showTime;
                String showTimeText;
                // Only the first non-empty value among active, vote and ask picks the status
                // source, checked in that order. The literal string "null" counts as empty.
                if (activeValue != null && !"null".equalsIgnoreCase(activeValue) && activeValue.length() > 0) {
                    statusType = "active";
                    statusMap = buildLivingStatus(hashMap, "active");
                    showTime = statusMap.get("showTime");
                    showTimeText = showTime;
                } else if (voteValue != null && !"null".equalsIgnoreCase(voteValue) && voteValue.length() > 0) {
                    statusType = "vote";
                    statusMap = buildLivingStatus(hashMap, "vote");
                    showTime = statusMap.get("showTime");
                    showTimeText = showTime;
                } else if (askValue == null || "null".equalsIgnoreCase(askValue) || askValue.length() <= 0) {
                    showTime = activeEndValue;
                    showTimeText = activeValue;
                    statusMap = null;
                    statusType = "";
                } else {
                    statusType = "ask";
                    statusMap = buildLivingStatus(hashMap, "ask");
                    showTime = statusMap.get("showTime");
                    showTimeText = showTime;
                }
                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                if (statusMap != null && !StringUtils.isEmpty(statusMap.get("livingStatus"))) {
                    // livingStatus "0" shows the start time, "1" shows the end time, and "2" shows
                    // the end time but then hides it straight away.
                    if ("0".equals(statusMap.get("livingStatus"))) {
                        switch (statusType) {
                            case "active":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(20, 0));
                                break;
                            case "ask":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 0));
                                break;
                            case "vote":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(3, 0));
                                break;
                            default:
                                break;
                        }
                        if (!StringUtils.isEmpty(showTime)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(showTimeText + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                        }
                    } else if ("1".equals(statusMap.get("livingStatus"))) {
                        switch (statusType) {
                            case "active":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(20, 1));
                                break;
                            case "ask":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(2, 1));
                                break;
                            case "vote":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(3, 1));
                                break;
                            default:
                                break;
                        }
                        if (!StringUtils.isEmpty(showTime)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(showTime + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        }
                    } else if (statusMap.get("livingStatus").equals("2")) {
                        switch (statusType) {
                            case "active":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(20, 2));
                                break;
                            case "ask":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(2, 2));
                                break;
                            case "vote":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(3, 2));
                                break;
                            default:
                                break;
                        }
                        if (!StringUtils.isEmpty(showTime)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(showTime + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        }
                        viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                    }
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewHolderBig.tvNewsItemType);
                    }
                }
                if (!StringUtils.isEmpty(tagStr)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tagStr);
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }
                viewHolderBig.tvNewsItemCopyright.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                    applyCopyrightStyle(viewHolderBig.tvNewsItemCopyright);
                }
                if (!StringUtils.isEmpty(pic1)) {
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    String customizeRatio = MapUtils.getString(hashMap, "customizeRatio");
                    float customAspectRatio = 0;
                    int aspectType;
                    // A nonzero customizeRatio takes priority over bigPic for both the URL and the
                    // frame ratio.
                    if (!StringUtils.isBlank(customizeRatio) && !"0".equals(customizeRatio)) {
                        customAspectRatio = Float.valueOf(customizeRatio);
                        pic1 = ImageUrlHelper.getInstance().buildImageUrl(pic1, customAspectRatio);
                        aspectType = 3;
                    } else {
                        // bigPicStyle is a field, so a row without bigPic keeps the value set by
                        // the previous bound row.
                        if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                            bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                        }
                        // Style 2 asks for a 720x240 crop, style 1 for 720x405, and style 4 for
                        // 720x480. Style 3 uses a named style and skips it for GIFs. The WebP
                        // format step is added only for images that are not GIFs.
                        if (bigPicStyle == 2) {
                            pic1 = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp");
                            aspectType = 3;
                        } else if (bigPicStyle == 1) {
                            aspectType = 5;
                            pic1 = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp");
                        } else if (bigPicStyle == 3) {
                            pic1 = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "" : "?x-oss-process=style/lg11");
                            aspectType = 6;
                        } else if (bigPicStyle == 4) {
                            aspectType = 7;
                            pic1 = pic1 + "?x-oss-process=image/resize,m_fill,w_720,h_480,limit_0/auto-orient,1/format,webp";
                        } else {
                            aspectType = 3;
                        }
                    }
                    // The frame ratio must be set before the image loads, so the placeholder is
                    // drawn at the final size.
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(customAspectRatio != 0 ? customAspectRatio : ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    if (!themeData.isWiFi) {
                        viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(customAspectRatio != 0 ? customRatioDrawable : (aspectType == 3 ? defaultImageDrawable : placeholder169));
                    } else {
                        Glide.with(context).v(pic1).g(h.d).Z(pickBackground(customAspectRatio, bigPicStyle)).k(pickBackground(customAspectRatio, bigPicStyle)).C0(viewHolderBig.imgNewsItemBigImageRou);
                    }
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewHolderBig.imgNewsItemBigImageRou);
                    }
                } else {
                    if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                        bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                    }
                    int aspectType;
                    if (bigPicStyle == 2 || bigPicStyle == 0) {
                        aspectType = 3;
                    } else if (bigPicStyle == 1) {
                        aspectType = 5;
                    } else {
                        aspectType = 0;
                    }
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(aspectType == 3 ? defaultImageDrawable : placeholder169);
                    viewHolderBig.imgNewsItemBigImageRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderBig.imgNewsItemBigImageRou.setAdjustViewBounds(true);
                }
                // This visibility is overwritten just below. Only articleType "21" keeps the play
                // icon.
                if (articleType != null && articleType.equals("2")) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                }
                if (articleType != null && articleType.equals("21")) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                }
                // An audio file turns the center icon into an audio icon and forces it to be
                // visible.
                String audioUrl = hashMap.get("音频文件");
                if (audioUrl != null && audioUrl.length() > 0) {
                    if (viewHolderBig.center_play_icon.getVisibility() != View.VISIBLE) {
                        viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    }
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_new_icon));
                } else {
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_play_start));
                }
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                }
                viewHolderBig.layNewsItemBigLay.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                applyTagStyle(viewHolderBig.tvNewsItemTag);
                LinearLayout.LayoutParams VliearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderBig.view_nomal_line.getLayoutParams();
                VliearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderBig.view_nomal_line.setLayoutParams(VliearLayoutParams_item45);
                return;
            }
            case 8: {
                HashMap<String, String> map6 = hashMap;
                int adPosition = newposition;
                // isShowTitle 0 shows the title bar together with the ad subscript. Any other
                // value hides the title and moves the subscript to the left tag.
                int showTitle = MapUtils.getInt(map6, "isShowTitle");
                String adSubscript = MapUtils.getString(map6, "adSubscript");
                ViewHolderAd viewHolderAd = (ViewHolderAd) viewHolder;
                if (showTitle == 0) {
                    viewHolderAd.ad_title_parent_layout.setVisibility(View.VISIBLE);
                    viewHolderAd.hide_title_left_tag.setVisibility(View.GONE);
                    viewHolderAd.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderAd.tvNewsItemTitle);
                    listStyleHelper.applyBigTitleLines(viewHolderAd.tvNewsItemTitle);
                    if (!StringUtils.isEmpty(adSubscript)) {
                        viewHolderAd.tv_news_item_title_ad.setText(adSubscript);
                        viewHolderAd.tv_news_item_title_ad.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderAd.tv_news_item_title_ad.setVisibility(View.GONE);
                    }
                } else {
                    viewHolderAd.ad_title_parent_layout.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(adSubscript)) {
                        viewHolderAd.hide_title_left_tag.setText(adSubscript);
                        viewHolderAd.hide_title_left_tag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderAd.hide_title_left_tag.setVisibility(View.GONE);
                    }
                }
                viewHolderAd.vNewsItem.setVisibility(View.VISIBLE);
                viewHolderAd.imgNewsItemImage.setVisibility(View.GONE);
                viewHolderAd.imgNewsItemImageRou.setVisibility(View.VISIBLE);

                Drawable defaultDrawable = defaultImageDrawable;
                if (!StringUtils.isEmpty(imgUrl)) {
                    // GIF ad images keep their URL and the default placeholder, and their ratio
                    // frame is not changed.
                    if (!imgUrl.endsWith(".gif") && !imgUrl.endsWith(".GIF")) {
                        int sizeScale;
                        // A sizeScale that is missing or does not parse falls back to 3. Values 1
                        // to 5 choose the matching placeholder drawable.
                        if (map6 != null && !StringUtils.isEmpty(MapUtils.getString(map6, "sizeScale"))) {
                            try {
                                sizeScale = Integer.parseInt(map6.get("sizeScale"));
                            } catch (Exception e) {
                                sizeScale = 3;
                            }
                        } else {
                            sizeScale = 3;
                        }
                        viewHolderAd.layoutAdRatio.setRatioCusCode(ImageUrlHelper.getInstance().getAspectRatio(sizeScale));
                        imgUrl = imgUrl + ((!imgUrl.endsWith(".gif") && !imgUrl.endsWith(".GIF"))
                                ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp"
                                : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1");
                        switch (sizeScale) {
                            case 1:
                                defaultDrawable = placeholderSmall43;
                                break;
                            case 2:
                                defaultDrawable = placeholderBig21;
                                break;
                            case 3:
                                defaultDrawable = defaultImageDrawable;
                                break;
                            case 4:
                                defaultDrawable = placeholderBig41;
                                break;
                            case 5:
                                defaultDrawable = placeholder169;
                                break;
                        }
                    }
                    if (!themeData.isWiFi) {
                        viewHolderAd.imgNewsItemImageRou.setImageDrawable(defaultDrawable);
                    } else {
                        Glide.with(context).v(imgUrl).g(h.d).Z(defaultDrawable).C0(viewHolderAd.imgNewsItemImageRou);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderAd.imgNewsItemImageRou);
                        }
                    }
                } else {
                    viewHolderAd.imgNewsItemImageRou.setImageDrawable(defaultImageDrawable);
                    viewHolderAd.imgNewsItemImageRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderAd.imgNewsItemImageRou.setAdjustViewBounds(true);
                }

                LinearLayout.LayoutParams VliearLayoutParams = (LinearLayout.LayoutParams) viewHolderAd.vNewsItem.getLayoutParams();
                VliearLayoutParams.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderAd.vNewsItem.setLayoutParams(VliearLayoutParams);
                viewHolderAd.news_list_ad_par_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The map and index captured at this bind are used when the ad is clicked.
                        new NewsItemClickListener(((ViewHolderAd) viewHolder).tvNewsItemTitle, map6, adPosition).onClick(view);
                    }
                });
                return;
            }
            case 16: {
                if (columns != null && columns.size() > 0) {
                    ViewPagerGridView viewPagerGridView = new ViewPagerGridView(activity, context, columns, galleryColumnCount, 2);
                    ViewHolderSubColumn viewHolderSubColumn = (ViewHolderSubColumn) viewHolder;
                    // The gallery is added only once per holder. Later binds keep the view that is
                    // already there.
                    if (viewHolderSubColumn.layoutGallery.getChildCount() < 1) {
                        viewHolderSubColumn.layoutGallery.addView(viewPagerGridView);
                    }
                    return;
                }
                ((ViewHolderSubColumn) viewHolder).layoutGallery.setVisibility(View.GONE);
                return;
            }
            case 27: {
                List<RecSubColumn.RecSubsBean> rankSubs = parseRecSubs(hashMap);
                RecSubColumn.RecSubsPhaseInfoBean info = parsePhaseInfo(hashMap);
                GradientDrawable bgDrawable = DrawableUtils.createStrokeRect(10, 0, themeColorInt, 1);
                GradientDrawable bgDrawable3 = DrawableUtils.createStrokeRect(10, context.getResources().getColor(R.color.gray_ededed), themeColorInt, 1);
                ViewHolderSubMarkRanking viewHolderSubMarkRankingMark = (ViewHolderSubMarkRanking) viewHolder;
                viewHolderSubMarkRankingMark.title.setText(columnName);
                Drawable drawable8 = context.getResources().getDrawable(R.drawable.sub_ranking_title_bg).mutate();
                drawable8.setColorFilter(themeColorInt, PorterDuff.Mode.SRC_IN);
                viewHolderSubMarkRankingMark.title.setBackground(drawable8);
                viewHolderSubMarkRankingMark.see_ranking_list.setBackgroundDrawable(BitmapUtils.createSelector(context, bgDrawable, bgDrawable3, bgDrawable3, bgDrawable));
                viewHolderSubMarkRankingMark.see_ranking_list.setTextColor(themeColorInt);
                if (rankSubs != null && rankSubs.size() > 0) {
                    // The name comes from rankSubs but the image comes from recSubsBeans. Both
                    // lists must share the same order and length for these indexes.
                    String url3 = recSubsBeans.get(0).getImgUrl();
                    viewHolderSubMarkRankingMark.lv1_name.setText(rankSubs.get(0).getColumnName());
                    viewHolderSubMarkRankingMark.lv1_hot_tv.setText(StringUtils.formatCount(rankSubs.get(0).getSubDegree()));
                    if (themeData.isWiFi) {
                        Glide.with(context).v(url3).g(h.d).Z(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).k(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).C0(viewHolderSubMarkRankingMark.lv1_img);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.lv1_img);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.v1_icon);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.fire1_icon);
                        }
                    } else {
                        viewHolderSubMarkRankingMark.lv1_img.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_normal_icon11));
                    }
                    // ClickGuard.isFastClick filters out repeated taps so the column does not open
                    // twice.
                    viewHolderSubMarkRankingMark.lv1_parent_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ClickGuard.isFastClick()) {
                                ArticleJumper.openSubColumn(activity, context, "" + rankSubs.get(0).getColumnID(), rankSubs.get(0).getColumnName(), url3, viewHolderSubMarkRankingMark.lv1_img, "");
                            }
                        }
                    });
                    viewHolderSubMarkRankingMark.lv1_parent_layout.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so the missing slots keep their space in the podium
                    // layout.
                    viewHolderSubMarkRankingMark.lv1_parent_layout.setVisibility(View.INVISIBLE);
                }

                if (rankSubs != null && rankSubs.size() > 1) {
                    String url3 = recSubsBeans.get(1).getImgUrl();
                    viewHolderSubMarkRankingMark.lv2_name.setText(rankSubs.get(1).getColumnName());
                    viewHolderSubMarkRankingMark.lv2_hot_tv.setText(StringUtils.formatCount(rankSubs.get(1).getSubDegree()));
                    if (themeData.isWiFi) {
                        Glide.with(context).v(url3).g(h.d).Z(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).k(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).C0(viewHolderSubMarkRankingMark.lv2_img);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.lv2_img);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.v2_icon);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.fire2_icon);
                        }
                    } else {
                        viewHolderSubMarkRankingMark.lv2_img.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_normal_icon11));
                    }
                    viewHolderSubMarkRankingMark.lv2_parent_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ClickGuard.isFastClick()) {
                                ArticleJumper.openSubColumn(activity, context, "" + rankSubs.get(1).getColumnID(), rankSubs.get(1).getColumnName(), url3, viewHolderSubMarkRankingMark.lv2_img, "");
                            }
                        }
                    });
                    viewHolderSubMarkRankingMark.lv2_parent_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSubMarkRankingMark.lv2_parent_layout.setVisibility(View.INVISIBLE);
                }

                if (rankSubs != null && rankSubs.size() > 2) {
                    String url3 = recSubsBeans.get(2).getImgUrl();
                    viewHolderSubMarkRankingMark.lv3_name.setText(rankSubs.get(2).getColumnName());
                    viewHolderSubMarkRankingMark.lv3_hot_tv.setText(StringUtils.formatCount(rankSubs.get(2).getSubDegree()));
                    if (themeData.isWiFi) {
                        Glide.with(context).v(url3).g(h.d).Z(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).k(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).C0(viewHolderSubMarkRankingMark.lv3_img);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.lv3_img);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.v3_icon);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.fire3_icon);
                        }
                    } else {
                        viewHolderSubMarkRankingMark.lv3_img.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_normal_icon11));
                    }
                    viewHolderSubMarkRankingMark.lv3_parent_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ClickGuard.isFastClick()) {
                                ArticleJumper.openSubColumn(activity, context, "" + rankSubs.get(2).getColumnID(), rankSubs.get(2).getColumnName(), url3, viewHolderSubMarkRankingMark.lv3_img, "");
                            }
                        }
                    });
                    viewHolderSubMarkRankingMark.lv3_parent_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSubMarkRankingMark.lv3_parent_layout.setVisibility(View.INVISIBLE);
                }

                viewHolderSubMarkRankingMark.see_ranking_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && info != null)
                            ArticleJumper.openSubRankingList(context, hashMap.get("columnID"), hashMap.get("recName"), "" + info.getRankID());
                    }
                });
                viewHolderSubMarkRankingMark.see_ranking_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && info != null)
                            ArticleJumper.openSubRankingList(context, hashMap.get("columnID"), hashMap.get("recName"), "" + info.getRankID());
                    }
                });
                return;
            }
            case 28: {
                List<RecSubColumn.RecSubsArticlesBean> recSubsArticleBeanList = parseRecArticles(hashMap);
                RecSubColumn.RecSubsPhaseInfoBean recSubsPhaseInfoBean = parsePhaseInfo(hashMap);
                ViewHolderSubNewsRanking viewHolderSubNewsRanking = (ViewHolderSubNewsRanking) viewHolder;
                // The tag holds the list from the last bind. setData runs again only when the
                // articles have changed, and the click callback is attached only on the first
                // bind.
                if (viewHolderSubNewsRanking.itemView.getTag(R.id.subranking_list_tag) != null) {
                    List oldList = (List) viewHolderSubNewsRanking.itemView.getTag(R.id.subranking_list_tag);
                    if (oldList != null && oldList.size() > 0 && !StringUtils.isSameArticles(recSubsArticleBeanList, oldList)) {
                        viewHolderSubNewsRanking.list_layout.setData(activity, context, hashMap.get("fileID"), recSubsArticleBeanList);
                    }
                } else {
                    viewHolderSubNewsRanking.list_layout.setData(activity, context, hashMap.get("fileID"), recSubsArticleBeanList);
                    viewHolderSubNewsRanking.list_layout.setSubNewsItemClickCallBack(new SubNewsVerticalList.OnMapChangeListener() {
                        @Override
                        public void onItemClick(HashMap<String, String> map) {
                            String articleType = MapUtils.getString(map, "articleType");
                            String nodeName = "";
                            if ("22".equalsIgnoreCase(articleType)) {
                                Intent intent = new Intent(context, AudioDialogActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isLinkInto", true);
                                if (map.containsKey("originColumnID")) {
                                    bundle.putString("columnID", "" + map.get("originColumnID"));
                                } else {
                                    bundle.putString("columnID", "" + map.get("columnID"));
                                }
                                // fileID must be an integer string; otherwise parseInt throws on
                                // click.
                                bundle.putInt("playingID", Integer.parseInt(map.get("fileID")));
                                bundle.putBoolean("showLoading", true);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else {
                                String styleCode = "0";
                                if (articleType.equalsIgnoreCase("0")) {
                                    ArticleJumper.openNewsDetail(context, map, headerCount);
                                } else if (articleType.equalsIgnoreCase("2")) {
                                    ArticleJumper.openVideoDetail(context, map, column);
                                } else if (articleType.equalsIgnoreCase("1")) {
                                    ArticleJumper.openImageDetail(context, map, headerCount);
                                } else if (articleType.equals("20")) {
                                    String activityId = map.get("activityFileID");
                                    String articleId = StringUtils.isEmpty(activityId) ? map.get("linkID") : activityId;
                                    String listType = map.get("activeListType");
                                    String fileID = map.get("fileID");
                                    if (!StringUtils.isEmpty(listType)) {
                                        styleCode = listType;
                                    }
                                    // The adapter's column name is used first, and the column's
                                    // full node name only when it is empty.
                                    if (!StringUtils.isEmpty(SubDetailAdapter.this.columnName)) {
                                        nodeName = SubDetailAdapter.this.columnName;
                                    } else if (!StringUtils.isEmpty(column.getFullNodeName())) {
                                        nodeName = column.getFullNodeName();
                                    }
                                    ArticleJumper.openActivityDetail(context, fileID, Integer.valueOf(styleCode), articleId, "0", nodeName, map.get("sharePic"), column);
                                } else if (articleType.equalsIgnoreCase("3")) {
                                    ArticleJumper.openSpecialDetail(context, map);
                                } else if (articleType.equalsIgnoreCase("4")) {
                                    ArticleJumper.openLinkDetail(context, map, articleType, column);
                                } else if (articleType.equalsIgnoreCase("6")) {
                                    ArticleJumper.openLiveDetail(context, map, column);
                                } else if (articleType.equals("7")) {
                                    ArticleJumper.openNewsDetail(context, map, headerCount);
                                } else if (articleType.equals("8")) {
                                    int adLinkType = MapUtils.getInt(map, "adLinkType");
                                    if (adLinkType == 1) {
                                        if (!StringUtils.isEmpty(map.get("contentUrl"))) {
                                            if (map.get("contentUrl").toLowerCase().contains("duiba")) {
                                                Account accountInfo = ((BaseActivity) activity).getAccountInfo();
                                                String contentUrl = map.get("contentUrl");
                                                // For "duiba" links, uid is appended with "&", so
                                                // contentUrl must already have a query string. When
                                                // no account is logged in, the URL is passed
                                                // unchanged.
                                                String url3 = accountInfo != null ? contentUrl + "&uid=" + accountInfo.getUid() : contentUrl;
                                                Intent intent = new Intent(context, CreditActivity.class);
                                                intent.putExtra("url", url3);
                                                context.startActivity(intent);
                                            } else {
                                                ArticleJumper.openLinkDetail(context, map, articleType, column);
                                            }
                                        }
                                    } else if (adLinkType == 2) {
                                        int adArticleType = MapUtils.getInt(map, "adArticleType");
                                        int linkId = MapUtils.getInt(map, "articleLinkID");
                                        int articleId = MapUtils.getInt(map, "articleID");
                                        String adTitle = MapUtils.getString(map, "title");
                                        String linkContent = MapUtils.getString(map, "contentUrl");
                                        Bundle bundle = new Bundle();
                                        // The id, aid and ty keys are filled for
                                        // getActivityFromLinkType. Type 6 and 3 articles use the
                                        // link id as id, and type 20 uses it as aid.
                                        bundle.putInt("id", adArticleType != 6 && adArticleType != 3 ? articleId : linkId);
                                        bundle.putInt("aid", adArticleType != 20 ? articleId : linkId);
                                        bundle.putString("ti", adTitle);
                                        bundle.putInt("ty", adArticleType);
                                        bundle.putString("link", linkContent);
                                        Intent toDetailIntent = ((BaseActivity) activity).getActivityFromLinkType(bundle);
                                        if (toDetailIntent != null) {
                                            context.startActivity(toDetailIntent);
                                        }
                                    }
                                } else if (articleType.equals("21")) {
                                    ArticleJumper.openShortVideoDetail(context, map, column);
                                }
                            }
                        }
                    });
                }

                viewHolderSubNewsRanking.itemView.setTag(R.id.subranking_list_tag, recSubsArticleBeanList);
                viewHolderSubNewsRanking.title.setText(columnName);
                Drawable drawable7 = context.getResources().getDrawable(R.drawable.sub_ranking_title_bg);
                drawable7.setColorFilter(themeColorInt, PorterDuff.Mode.SRC_IN);
                viewHolderSubNewsRanking.title.setBackground(drawable7);
                GradientDrawable bgDrawable = DrawableUtils.createStrokeRect(10, 0, themeColorInt, 1);
                GradientDrawable bgDrawable3 = DrawableUtils.createStrokeRect(10, context.getResources().getColor(R.color.gray_ededed), themeColorInt, 1);
                viewHolderSubNewsRanking.see_ranking_list.setBackgroundDrawable(BitmapUtils.createSelector(context, bgDrawable, bgDrawable3, bgDrawable3, bgDrawable));
                viewHolderSubNewsRanking.see_ranking_list.setTextColor(themeColorInt);
                viewHolderSubNewsRanking.see_ranking_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && recSubsPhaseInfoBean != null)
                            ArticleJumper.openNewsRankingList(context, hashMap.get("columnID"), hashMap.get("recName"), "" + recSubsPhaseInfoBean.getRankID());
                    }
                });
                viewHolderSubNewsRanking.see_ranking_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && recSubsPhaseInfoBean != null)
                            ArticleJumper.openNewsRankingList(context, hashMap.get("columnID"), hashMap.get("recName"), "" + recSubsPhaseInfoBean.getRankID());
                    }
                });
                return;
            }
            case 31: {
                String countDownUrl = hashMap.containsKey("subRecImage") ? hashMap.get("subRecImage") : null;
                com.bumptech.glide.f img = Glide.with(context).v(countDownUrl).g(h.d).Y(R.drawable.countdown);
                ViewHolderCountDown viewHolderCountDown = (ViewHolderCountDown) viewHolder;
                img.C0(viewHolderCountDown.countDownImg);
                if (themeData.themeGray == 1) {
                    ThemeUtils.applyGray(viewHolderCountDown.countDownImg);
                }
                viewHolderCountDown.countDownTextLeft.setText(hashMap.get("recName"));
                viewHolderCountDown.countDownTextCount.setText("" + hashMap.get("subCountDownCount"));
                viewHolderCountDown.countDownTextRight.setText("" + hashMap.get("subCountDownUnitName"));
                TextPaint textPaint = new TextPaint();
                // The count is measured at 22 sp. Its background is 20 dp wider than the text and
                // the text box is 10 dp wider. For example, 40 px of text gives a background of 40
                // px + 20 dp.
                textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 22);
                float result = textPaint.measureText("" + hashMap.get("subCountDownCount"));
                ViewGroup.LayoutParams layoutParams3 = viewHolderCountDown.countDownbgImg.getLayoutParams();
                layoutParams3.width = BannerUtils.dp2px(20) + (int) result;
                layoutParams3.height = BannerUtils.dp2px(5);
                viewHolderCountDown.countDownbgImg.setLayoutParams(layoutParams3);
                viewHolderCountDown.countDownTextCount.setTextColor(themeColorInt);
                ViewGroup.LayoutParams layoutParams2 = viewHolderCountDown.countDownTextCount.getLayoutParams();
                layoutParams2.width = (int) result + BannerUtils.dp2px(10);
                viewHolderCountDown.countDownTextCount.setLayoutParams(layoutParams2);
                BitmapUtils.wrap(context.getResources().getDrawable(R.drawable.countdownbg));
                viewHolderCountDown.countDownbgImg.setBackground(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.countdownbg), ColorStateList.valueOf(themeColorInt)));
                return;
            }
            case 32: {
                if (recSubsBeans.size() > 0) {
                    String styleType = StringUtils.isEmpty(canShowIndicator) ? "3" : canShowIndicator;
                    ViewHolderSmallVideoSpecial viewHolderSmallVideoColSpecial = (ViewHolderSmallVideoSpecial) viewHolder;
                    // The tags remember the subscription list and scroll style of the last bind.
                    // The horizontal list is rebuilt only when one of them changes.
                    String canShowIndicator2 = (String) viewHolderSmallVideoColSpecial.itemView.getTag(R.id.REC_ITEM_SCROLL_TYPE_TAG);
                    List recSubs = (List) viewHolderSmallVideoColSpecial.itemView.getTag(R.id.REC_ITEM_LIST_TAG);
                    if (recSubs != null) {
                        if (!StringUtils.isSameArticles(recSubs, recSubsBeans) || !styleType.equalsIgnoreCase(canShowIndicator2)) {
                            // this.articles is copied so the child list does not share the
                            // adapter's list.
                            List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
                            articles.addAll(this.articles);
                            SmallVideoRecHorizotalList smallVideoRecLis = new SmallVideoRecHorizotalList(context, columnName, type2, maxsuserName, articles, horizontalStyle, recSubsBeans, hideReadCount, digest, dateKey, liveEndLabel, hashMap, activeKey2, showReadCount, showPublishTime, 2);
                            if (viewHolderSmallVideoColSpecial.layoutGallery != null) {
                                // removeAllViews runs before the child-count check, so the check
                                // always passes and the fresh list replaces the old one.
                                viewHolderSmallVideoColSpecial.layoutGallery.removeAllViews();
                            }
                            if (viewHolderSmallVideoColSpecial.layoutGallery.getChildCount() < 1) {
                                viewHolderSmallVideoColSpecial.layoutGallery.addView(smallVideoRecLis);
                            }
                        }
                    } else {
                        List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
                        articles.addAll(this.articles);
                        SmallVideoRecHorizotalList smallVideoRecLis = new SmallVideoRecHorizotalList(context, columnName, type2, maxsuserName, articles, horizontalStyle, recSubsBeans, hideReadCount, digest, dateKey, liveEndLabel, hashMap, activeKey2, showReadCount, showPublishTime, 2);
                        if (viewHolderSmallVideoColSpecial.layoutGallery != null) {
                            viewHolderSmallVideoColSpecial.layoutGallery.removeAllViews();
                        }
                        if (viewHolderSmallVideoColSpecial.layoutGallery.getChildCount() < 1) {
                            viewHolderSmallVideoColSpecial.layoutGallery.addView(smallVideoRecLis);
                        }
                    }
                    viewHolderSmallVideoColSpecial.itemView.setTag(R.id.REC_ITEM_LIST_TAG, recSubsBeans);
                    if (hashMap != null && !StringUtils.isEmpty(hashMap.get("subShowStyle"))) {
                        String showStyle = hashMap.get("subShowStyle");
                        viewHolderSmallVideoColSpecial.itemView.setTag(R.id.REC_ITEM_SCROLL_TYPE_TAG, showStyle);
                    }
                    return;
                }
                ((ViewHolderSmallVideoSpecial) viewHolder).layoutGallery.setVisibility(View.GONE);
                return;
            }
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 30: {
                boolean p_showTime1 = hashMap.containsKey("isHidTitle") && hashMap.get("isHidTitle").equalsIgnoreCase("1");
                ViewHolderBig viewHolderBig = (ViewHolderBig) viewHolder;
                String finalTitle = title;
                String finalUrl = url;
                // bigPic must be present and numeric here; otherwise Integer.valueOf throws. For
                // types 30 and 11 with the small player on, bigPic 1 plays inline and any other
                // value opens the detail page.
                if (Integer.valueOf(MapUtils.getString(hashMap, "bigPic")) != 1 && type == 30
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    viewHolderBig.small_player_layout.setVisibility(View.GONE);
                    viewHolderBig.center_play_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                } else if (Integer.valueOf(MapUtils.getString(hashMap, "bigPic")) == 1 && type == 30
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                    viewHolderBig.small_player_layout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(allItems.get(newposition).get("videoTime")) && Long.valueOf(allItems.get(newposition).get("videoTime")) > 0L) {
                        viewHolderBig.right_bottom_time.setVisibility(View.VISIBLE);
                        viewHolderBig.right_bottom_time.setText(DateUtils.formatDuration(Long.valueOf(allItems.get(newposition).get("videoTime"))));
                    } else {
                        viewHolderBig.right_bottom_time.setVisibility(View.GONE);
                    }
                    String videoUrl = allItems.get(newposition).get("videoUrl");
                    int fileID = Integer.valueOf(allItems.get(newposition).get("fileID"));
                    String videoContentUrl = allItems.get(newposition).get("contentUrl");
                    // The image click does nothing, so the play button is the only way to start
                    // inline playback.
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ImageButton controller_stop_play2 = viewHolderBig.controller_stop_play2;
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Before a new player starts, every other player is stopped: the last
                            // video player, the audio notification, audio content and the audio
                            // player.
                            lastClickPosition = newposition;
                            if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                                CountDownHelper.isStopped = false;
                                CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                            }
                            // Points are sent only on the first view of an article, and only for a
                            // logged-in account.
                            if (AppConfig.isLogin && !ColumnChecker.isRead(context, fileID) && getAccountInfo3() != null) {
                                UserManager.getInstance().commitJiFenBehavior("5", "" + fileID);
                            }
                            releasePlayer();
                            AudioNotificationManager.release(false, false);
                            AudioContentManager.stopPlayback(false, false);
                            AudioPlayerManager.stopAudio(false);
                            initVideoPlayer(viewHolderBig, finalTitle, hashMap.get("publishTime"), finalUrl, hashMap.get("pic1"));
                            if (StringUtils.isEmpty(videoUrl) && !StringUtils.isEmpty(videoContentUrl)) {
                                RequestManager.getInstance().simpleGet(videoContentUrl, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String json) {
                                        if (!StringUtils.isEmpty(json)) {
                                            // The page embeds JSON after "var gArticleJson = ",
                                            // which is 19 characters long. The first entry of the
                                            // videos array gives the URL. Any parse error is
                                            // swallowed and nothing plays.
                                            String substring = json.substring(json.indexOf("var gArticleJson = ") + 19, json.length());
                                            try {
                                                String string1 = new JSONObject(substring).getString("videos");
                                                JSONArray jsonArray = new JSONArray(string1);
                                                String string2 = new JSONObject(jsonArray.get(0).toString()).getString("videoUrl");
                                                playVideo(vodPlayerView, string2, finalTitle);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String reason) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            } else {
                                playVideo(vodPlayerView, videoUrl, finalTitle);
                            }
                        }
                    };
                    controller_stop_play2.setOnClickListener(onClickListener);
                } else if (Integer.valueOf(MapUtils.getString(hashMap, "bigPic")) != 1 && type == 11
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    viewHolderBig.small_player_layout.setVisibility(View.GONE);
                    viewHolderBig.center_play_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                } else if (Integer.valueOf(MapUtils.getString(hashMap, "bigPic")) == 1 && type == 11
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                    viewHolderBig.small_player_layout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(allItems.get(newposition).get("videoTime")) && Long.valueOf(allItems.get(newposition).get("videoTime")) > 0L) {
                        viewHolderBig.right_bottom_time.setVisibility(View.VISIBLE);
                        viewHolderBig.right_bottom_time.setText(DateUtils.formatDuration(Long.valueOf(allItems.get(newposition).get("videoTime"))));
                    } else {
                        viewHolderBig.right_bottom_time.setVisibility(View.GONE);
                    }
                    String videoUrl = allItems.get(newposition).get("videoUrl");
                    int fileID = Integer.valueOf(allItems.get(newposition).get("fileID"));
                    String videoContentUrl = allItems.get(newposition).get("contentUrl");
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ImageButton controller_stop_play2 = viewHolderBig.controller_stop_play2;
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lastClickPosition = newposition;
                            if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                                CountDownHelper.isStopped = false;
                                CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                            }
                            if (AppConfig.isLogin && !ColumnChecker.isRead(context, fileID) && getAccountInfo3() != null) {
                                UserManager.getInstance().commitJiFenBehavior("5", "" + fileID);
                            }
                            releasePlayer();
                            AudioNotificationManager.release(false, false);
                            AudioContentManager.stopPlayback(false, false);
                            AudioPlayerManager.stopAudio(false);
                            initVideoPlayer(viewHolderBig, finalTitle, hashMap.get("publishTime"), finalUrl, hashMap.get("pic1"));
                            if (StringUtils.isEmpty(videoUrl) && !StringUtils.isEmpty(videoContentUrl)) {
                                RequestManager.getInstance().simpleGet(videoContentUrl, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String json) {
                                        if (!StringUtils.isEmpty(json)) {
                                            String substring = json.substring(json.indexOf("var gArticleJson = ") + 19, json.length());
                                            try {
                                                String string1 = new JSONObject(substring).getString("videos");
                                                JSONArray jsonArray = new JSONArray(string1);
                                                String string2 = new JSONObject(jsonArray.get(0).toString()).getString("videoUrl");
                                                playVideo(vodPlayerView, string2, finalTitle);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String reason) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            } else {
                                playVideo(vodPlayerView, videoUrl, finalTitle);
                            }
                        }
                    };
                    controller_stop_play2.setOnClickListener(onClickListener);
                } else {
                    viewHolderBig.small_player_layout.setVisibility(View.GONE);
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                }

                boolean newEngine = ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer;
                if (p_showTime1) {
                    try {
                        viewHolderBig.tvNewsItemTitle.setVisibility(View.GONE);
                        viewHolderBig.hide_title_View.setVisibility(View.VISIBLE);
                        viewHolderBig.bottom_tag_layout.setVisibility(View.GONE);
                        viewHolderBig.bottom_shape.setVisibility(View.VISIBLE);
                        GradientDrawable gradientDrawable = (GradientDrawable) viewHolderBig.bottom_shape.getBackground();
                        // Eight values give the four corners as x/y pairs, each 10 px.
                        float[] corners = {10, 10, 10, 10, 10, 10, 10, 10};
                        gradientDrawable.setCornerRadii(corners);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewHolderBig.tvNewsItemTitle.setVisibility(View.VISIBLE);
                    viewHolderBig.bottom_tag_layout.setVisibility(View.VISIBLE);
                    viewHolderBig.bottom_shape.setVisibility(View.GONE);
                    viewHolderBig.hide_title_View.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderBig.tvNewsItemTitle);
                    listStyleHelper.applyBigTitleLines(viewHolderBig.tvNewsItemTitle);
                }

                viewHolderBig.layNewsBigTitle.setVisibility(View.GONE);
                viewHolderBig.title_bottom_splite_view.setVisibility(View.GONE);
                TextView titleView = viewHolderBig.tvNewsItemTitle;

                if (articleType != null && articleType.equals("6")) {
                    viewHolderBig.tvReadCount.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                } else {
                    viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                }
                viewHolderBig.tvReadCount.setText(readNum);

                // articleType must not be null from this point on; equals is called on it
                // directly. Specials ("3") show the real publish time when it exists.
                if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(realPublishTime);
                } else if (!StringUtils.isEmpty(pubTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(pubTime);
                }
                viewHolderBig.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                listStyleHelper.setStickTopLabel(viewHolderBig.bottom_stick_top, isTop);
                listStyleHelper.applyItemBackground(viewHolderBig.layNewsItemBigLay, true, true);

                if (!StringUtils.isEmpty(tagStr)) {
                    if (p_showTime1) {
                        viewHolderBig.news_style_angle.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                        viewHolderBig.news_style_angle.setText(tagStr);
                    } else {
                        viewHolderBig.news_style_angle.setVisibility(View.GONE);
                        viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemTag.setText(tagStr);
                        viewHolderBig.news_style_angle.setText(tagStr);
                    }
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.news_style_angle.setVisibility(View.GONE);
                }
                viewHolderBig.tvNewsItemCopyright.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                    applyCopyrightStyle(viewHolderBig.tvNewsItemCopyright);
                }

                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);

                GradientDrawable gradientDrawable = null;
                if (articleType.equals("3") || articleType.equals("6")) {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(30);
                    gradientDrawable.setColor(themeColorInt);
                }
                if (articleType.equals("3")) {
                    if (p_showTime1) {
                        viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderBig.tv_news_item_type_angle.setVisibility(View.VISIBLE);
                        viewHolderBig.tv_news_item_type_angle.setTextColor(Color.WHITE);
                        viewHolderBig.tv_news_item_type_angle.setBackgroundDrawable(gradientDrawable);
                        viewHolderBig.tv_news_item_type_angle.setText(context.getResources().getString(R.string.special_title));
                    } else {
                        viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderBig.tv_news_item_type_left.setVisibility(View.VISIBLE);
                        viewHolderBig.tv_news_item_type_angle.setVisibility(View.GONE);
                        viewHolderBig.tv_news_item_type_left.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2), themeColorInt, true, 0));
                        viewHolderBig.tv_news_item_type_left.setText(context.getResources().getString(R.string.special_title));
                    }
                } else if (articleType.equals("6")) {
                    HashMap<String, String> livingStatusMap = buildLivingStatus(hashMap, "living");
                    if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                        if (p_showTime1) {
                            viewHolderBig.tv_news_item_type_angle.setVisibility(View.VISIBLE);
                            viewHolderBig.tv_news_item_type_angle.setTextColor(Color.WHITE);
                            viewHolderBig.tv_news_item_living_time_angle.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_start));
                            viewHolderBig.tv_news_item_type_angle.setBackgroundDrawable(gradientDrawable);
                        } else {
                            viewHolderBig.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_start));
                        }

                        if ("0".equals(livingStatusMap.get("livingStatus"))) {
                            if (!p_showTime1) {
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 0));
                                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                                // fileID must be an integer string for the reminder lookup.
                                if (!ReminderScheduler.hasReminder(context, Integer.valueOf(hashMap.get("fileID")))) {
                                    viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                                } else {
                                    viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                                }
                                viewHolderBig.tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(viewHolderBig.tvNewsLivingReminder, hashMap));
                            } else {
                                viewHolderBig.tv_news_item_type_angle.setText(context.getResources().getString(R.string.live_prepare));
                            }
                        } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                            if (!p_showTime1) {
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 1));
                                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                                viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_end));
                            } else {
                                viewHolderBig.tv_news_item_type_angle.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                                viewHolderBig.tv_news_item_living_time_angle.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_end));
                                viewHolderBig.tv_news_item_living_time_angle.setVisibility(View.VISIBLE);
                            }
                        } else if ("2".equals(livingStatusMap.get("livingStatus"))) {
                            if (!p_showTime1) {
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 2));
                                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                            } else {
                                viewHolderBig.tv_news_item_type_angle.setText(context.getResources().getString(R.string.live_gone));
                                viewHolderBig.tv_news_item_type_angle.setBackgroundDrawable(bgDrawable3_night);
                                viewHolderBig.tv_news_item_living_time_angle.setVisibility(View.GONE);
                            }
                        }
                    }
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewHolderBig.tvNewsItemType);
                    }
                } else {
                    viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(pic1)) {
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    int aspectType = 5;
                    float customAspectRatio = 0;
                    String customizeRatio = MapUtils.getString(hashMap, "customizeRatio");
                    String bigImageUrl;
                    if (!StringUtils.isBlank(customizeRatio) && !"0".equals(customizeRatio)) {
                        customAspectRatio = Float.valueOf(customizeRatio);
                        bigImageUrl = ImageUrlHelper.getInstance().buildImageUrl(pic1, customAspectRatio);
                    } else {
                        if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                            bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                        }
                        if (bigPicStyle == 2) {
                            bigImageUrl = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp");
                            aspectType = 3;
                        } else if (bigPicStyle == 1) {
                            aspectType = 5;
                            bigImageUrl = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp");
                        } else if (bigPicStyle == 3) {
                            bigImageUrl = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "" : "?x-oss-process=style/lg11");
                            aspectType = 6;
                        } else if (bigPicStyle == 4) {
                            aspectType = 7;
                            bigImageUrl = pic1 + "?x-oss-process=image/resize,m_fill,w_720,h_480,limit_0/auto-orient,1/format,webp";
                        } else {
                            bigImageUrl = pic1;
                        }
                    }
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(customAspectRatio != 0 ? customAspectRatio : ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    // Video items with a second picture show that one as the cover
                    if (type == 30 && !StringUtils.isEmpty(pic2)) {
                        bigImageUrl = pic2;
                    }
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    if (!themeData.isWiFi) {
                        viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(customAspectRatio != 0 ? customRatioDrawable : (aspectType == 3 ? defaultImageDrawable : placeholder169));
                    } else {
                        Glide.with(context).v(bigImageUrl).g(h.d).Z(pickBackground(customAspectRatio, bigPicStyle)).k(pickBackground(customAspectRatio, bigPicStyle)).C0(viewHolderBig.imgNewsItemBigImageRou);
                        if (themeData.themeGray == 1)
                            ThemeUtils.applyGray(viewHolderBig.imgNewsItemBigImageRou);
                    }
                } else {
                    if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                        bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                    }
                    int aspectType;
                    if (bigPicStyle == 2 || bigPicStyle == 0) {
                        aspectType = 3;
                    } else if (bigPicStyle == 1) {
                        aspectType = 5;
                    } else {
                        aspectType = 0;
                    }
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(aspectType == 3 ? defaultImageDrawable : placeholder169);
                    viewHolderBig.imgNewsItemBigImageRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderBig.imgNewsItemBigImageRou.setAdjustViewBounds(true);
                }

                if (articleType.equals("2") && !newEngine) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                }

                String audioUrl = hashMap.get("音频文件");
                if (audioUrl != null && audioUrl.length() > 0) {
                    if (viewHolderBig.center_play_icon.getVisibility() != View.VISIBLE) {
                        viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    }
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_new_icon));
                } else {
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_play_start));
                }

                // The center play icon is moved only when it is visible and sits in a FrameLayout.
                // Gravity 1 puts it bottom-left and 2 puts it bottom-right, each with a 16 dp
                // inset.
                if (centerPlayGravity != 0 && viewHolderBig.center_play_icon.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams parentParams = viewHolderBig.center_play_icon.getLayoutParams();
                    if (parentParams instanceof FrameLayout.LayoutParams) {
                        if (centerPlayGravity == 1) {
                            FrameLayout.LayoutParams relParams = (FrameLayout.LayoutParams) parentParams;
                            relParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                            relParams.leftMargin = DensityUtils.dp2px(context, 16);
                            relParams.bottomMargin = DensityUtils.dp2px(context, 16);
                        } else if (centerPlayGravity == 2) {
                            FrameLayout.LayoutParams relParams = (FrameLayout.LayoutParams) parentParams;
                            relParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            relParams.rightMargin = DensityUtils.dp2px(context, 16);
                            relParams.bottomMargin = DensityUtils.dp2px(context, 16);
                        }
                    }
                    viewHolderBig.center_play_icon.setLayoutParams(parentParams);
                }

                if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                }
                if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                    if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                    }
                }
                viewHolderBig.center_play_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolderBig.layNewsItemBigLay.performClick();
                    }
                });
                viewHolderBig.layNewsItemBigLay.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                applyTagStyle(viewHolderBig.tvNewsItemTag);

                LinearLayout.LayoutParams VliearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderBig.view_nomal_line.getLayoutParams();
                VliearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderBig.view_nomal_line.setLayoutParams(VliearLayoutParams_item45);
                return;
            }
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 29: {
                ViewHolderNomal viewHolderNomal = (ViewHolderNomal) viewHolder;
                listStyleHelper.applyItemBackground(viewHolderNomal.layNewsNomalContext, true, true);
                String imgStyle = ReaderApplication.getInstace().configBean.NewsListSetting.leftImageShowNormalRatio;
                if (!StringUtils.isEmpty(imgStyle)) {
                    int imgNormalWidth;
                    boolean needReSet;
                    // A 16:9 ratio uses a fixed 143 dp width and a 34 dp bottom bar. Any other
                    // ratio uses a third of the screen width minus 30 dp. The height is width /
                    // ratio; for example, 143 dp / 1.7778 is about 80 dp.
                    if (imgStyle.equals("1.7778")) {
                        ViewGroup.LayoutParams parentParams = viewHolderNomal.itemBottom.getLayoutParams();
                        parentParams.height = DensityUtils.dp2px(context, 34);
                        viewHolderNomal.itemBottom.setLayoutParams(parentParams);
                        imgNormalWidth = 143;
                        needReSet = true;
                    } else {
                        imgNormalWidth = (ReaderApplication.getInstace().screenWidth - DensityUtils.dp2px(context, 30)) / 3;
                        needReSet = false;
                    }

                    if (imageOnLeft) {
                        ViewGroup.LayoutParams parentParams = viewHolderNomal.flNewsListNomalLeftImage.getLayoutParams();
                        if (needReSet) {
                            imgNormalWidth = DensityUtils.dp2px(context, imgNormalWidth);
                        }
                        parentParams.width = imgNormalWidth;
                        parentParams.height = (int) (imgNormalWidth / Float.valueOf(imgStyle));
                        viewHolderNomal.flNewsListNomalLeftImage.setLayoutParams(parentParams);
                    } else {
                        ViewGroup.LayoutParams parentParams = viewHolderNomal.flNewsListNomalRightImage.getLayoutParams();
                        if (needReSet) {
                            imgNormalWidth = DensityUtils.dp2px(context, imgNormalWidth);
                        }
                        parentParams.width = imgNormalWidth;
                        parentParams.height = (int) (imgNormalWidth / Float.valueOf(imgStyle));
                        viewHolderNomal.flNewsListNomalRightImage.setLayoutParams(parentParams);
                    }
                }

                viewHolderNomal.ll_videoplayer.setVisibility(View.GONE);
                viewHolderNomal.layNewsNomalTitle.setVisibility(View.GONE);
                viewHolderNomal.title_bottom_splite_view.setVisibility(View.GONE);
                viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                viewHolderNomal.tvNewsItemTitle1.setVisibility(View.VISIBLE);
                boolean p_showTime = hashMap.containsKey("isTripleGraph") && hashMap.get("isTripleGraph").equalsIgnoreCase("1");

                if (p_showTime) {
                    viewHolderNomal.old_style_images_layout.setVisibility(View.GONE);
                    if (viewHolderNomal.viewStub == null) {
                        viewHolderNomal.viewStub = (ViewStub) viewHolderNomal.rootView.findViewById(R.id.three_img_stub);
                        View root = viewHolderNomal.viewStub.inflate();
                        viewHolderNomal.viewStub.setVisibility(View.VISIBLE);
                        if (viewHolderNomal.firstRoundImage == null) {
                            viewHolderNomal.firstRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_1);
                        }
                        if (viewHolderNomal.secondRoundImage == null) {
                            viewHolderNomal.secondRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_2);
                        }
                        if (viewHolderNomal.thirdRoundImage == null) {
                            viewHolderNomal.thirdRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_3);
                        }
                    }
                    viewHolderNomal.three_imgs_title.setVisibility(View.VISIBLE);
                    viewHolderNomal.newstyle_bottom_layout.setVisibility(View.VISIBLE);
                    viewHolderNomal.three_imgs_title.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderNomal.three_imgs_title);
                    listStyleHelper.applyNormalTitleLines(viewHolderNomal.three_imgs_title);
                } else {
                    viewHolderNomal.old_style_images_layout.setVisibility(View.VISIBLE);
                    if (viewHolderNomal.viewStub != null)
                        viewHolderNomal.viewStub.setVisibility(View.GONE);
                    viewHolderNomal.newstyle_bottom_layout.setVisibility(View.GONE);
                    viewHolderNomal.three_imgs_title.setVisibility(View.GONE);
                }

                if (p_showTime) {
                    viewHolderNomal.firstRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderNomal.firstRoundImage.setAdjustViewBounds(true);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else {
                        viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                    }

                    viewHolderNomal.secondRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic2).g(h.d).Z(context.getResources().getDrawable(R.drawable.holder_21)).C0(viewHolderNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic2).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }

                    viewHolderNomal.thirdRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic3).g(h.d).Z(context.getResources().getDrawable(R.drawable.holder_21)).C0(viewHolderNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).v(pic3).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }
                }

                boolean hasThreePics = !StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3);
                TextView titleView;

                // The three-image layout is used only for plain articles ("0") that have all three
                // pictures and are not in triple-graph mode.
                if (articleType != null && articleType.equals("0") && !p_showTime && !StringUtils.isEmpty(pic1)
                        && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3)) {
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.GONE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);
                    if ("1".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.saImgNewsImageRou1);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou1);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.saImgNewsImageRou1);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou1);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                            viewHolderNomal.saImgNewsImageRou1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            viewHolderNomal.saImgNewsImageRou1.setAdjustViewBounds(true);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams ress_params1 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                    ress_params1.rightMargin = DensityUtils.dp2px(context, 6);
                    viewHolderNomal.saImgNewsImageRou1.setLayoutParams(ress_params1);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.saImgNewsImageRou2);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou2);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.saImgNewsImageRou2);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou2);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                            viewHolderNomal.saImgNewsImageRou2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            viewHolderNomal.saImgNewsImageRou2.setAdjustViewBounds(true);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams ress_params2 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                    ress_params2.rightMargin = DensityUtils.dp2px(context, 6);
                    viewHolderNomal.saImgNewsImageRou2.setLayoutParams(ress_params2);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic3 + ((pic3 != null && (pic3.endsWith(".gif") || pic3.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.saImgNewsImageRou3);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou3);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).v(pic3 + ((pic3 != null && (pic3.endsWith(".gif") || pic3.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).g(h.d).Z(placeholderDrawable).C0(viewHolderNomal.saImgNewsImageRou3);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou3);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                            viewHolderNomal.saImgNewsImageRou3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            viewHolderNomal.saImgNewsImageRou3.setAdjustViewBounds(true);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams ress_params3 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                    viewHolderNomal.saImgNewsImageRou3.setLayoutParams(ress_params3);
                    viewHolderNomal.tvNewsItemTitle1.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderNomal.tvNewsItemTitle1);
                    listStyleHelper.applyNormalTitleLines(viewHolderNomal.tvNewsItemTitle1);
                    titleView = viewHolderNomal.tvNewsItemTitle1;
                    viewHolderNomal.tvNewsItemCopyright1.setVisibility(View.GONE);
                    viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                        applyCopyrightStyle(viewHolderNomal.tvNewsItemCopyright1);
                        if (p_showTime) {
                            applyCopyrightStyle(viewHolderNomal.tvNewsItemCopyright11);
                        } else {
                            viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                        }
                    }

                    if (articleType.equals("6")) {
                        viewHolderNomal.tvReadCount1.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                        if (p_showTime) {
                            viewHolderNomal.tv_read_count_11.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                        } else {
                            viewHolderNomal.tv_read_count_11.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                        if (p_showTime) {
                            viewHolderNomal.tv_read_count_11.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                        } else {
                            viewHolderNomal.tv_read_count_11.setVisibility(View.GONE);
                        }
                    }
                    viewHolderNomal.tvReadCount1.setText(readNum);
                    viewHolderNomal.tv_read_count_11.setText(readNum);

                    if (!StringUtils.isEmpty(pubTime) && showPublishTime) {
                        viewHolderNomal.tvNewsItemPublishTime1.setText(pubTime);
                        viewHolderNomal.tvNewsItemPublishTime11.setText(pubTime);
                        viewHolderNomal.tv_news_item_publish_time_left.setText(pubTime);
                    }

                    if (!StringUtils.isEmpty(tagStr)) {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag1.setText(tagStr);
                        if (p_showTime) {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemTag11.setText(tagStr);
                        } else {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                    }

                    if (p_showTime) {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                        viewHolderNomal.tv_news_item_publish_time_left.setVisibility(View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(View.GONE);
                    }

                    if (hasThreePics) {
                        viewHolderNomal.tv_news_item_publish_time_left.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                        viewHolderNomal.tvNewsItemPublishTime1.setVisibility(View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                        viewHolderNomal.tv_news_item_publish_time_left.setVisibility(View.GONE);
                    }

                    if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                    }
                    if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                        if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                        }
                    }
                } else {
                    if (articleType != null && (articleType.equals("2") || articleType.equals("21"))) {
                        if (!p_showTime) {
                            if (imageOnLeft) {
                                viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                viewHolderNomal.center_play_icon.setImageResource(R.drawable.video_play_start);
                                // The layout rules change only when gravity is not 2 (right). 1
                                // aligns the icon left and 0 centers it.
                                if (centerPlayGravity != 2) {
                                    ViewGroup.LayoutParams parentParams = viewHolderNomal.center_play_layout.getLayoutParams();
                                    if (parentParams instanceof RelativeLayout.LayoutParams) {
                                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) parentParams;
                                        relParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        if (centerPlayGravity == 1) {
                                            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        } else if (centerPlayGravity == 0) {
                                            relParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        }
                                    }
                                    viewHolderNomal.center_play_layout.setLayoutParams(parentParams);
                                }
                            } else {
                                viewHolderNomal.center_play_icon2.setVisibility(View.VISIBLE);
                                viewHolderNomal.center_play_icon2.setImageResource(R.drawable.video_play_start);
                                if (centerPlayGravity != 2) {
                                    ViewGroup.LayoutParams parentParams = viewHolderNomal.center_play_layout2.getLayoutParams();
                                    if (parentParams instanceof RelativeLayout.LayoutParams) {
                                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) parentParams;
                                        relParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        if (centerPlayGravity == 1) {
                                            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        } else if (centerPlayGravity == 0) {
                                            relParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        }
                                    }
                                    viewHolderNomal.center_play_layout2.setLayoutParams(parentParams);
                                }
                            }
                        }
                    } else if (!"22".equals(articleType) && !articleType.equals("0")) {
                        if (!p_showTime) {
                            if (imageOnLeft) {
                                if (articleType.equals("2")) {
                                    viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                }
                                if (articleType.equals("21")) {
                                    viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolderNomal.center_play_icon.setVisibility(View.GONE);
                                }
                            } else {
                                viewHolderNomal.center_play_icon2.setVisibility(View.GONE);
                            }
                        }
                    } else if (!p_showTime) {
                        String audioUrl = hashMap.get("音频文件");
                        if (StringUtils.isEmpty(audioUrl))
                            audioUrl = hashMap.get("audioUrl");
                        // Only URLs that end in "mp3" (any case) get the audio icon.
                        if (audioUrl != null && audioUrl.length() > 3) {
                            String subfix = audioUrl.substring(audioUrl.length() - 3, audioUrl.length());
                            Logger.d("subfix", subfix);
                            if (subfix != null && subfix.equalsIgnoreCase("mp3") && !p_showTime) {
                                if (imageOnLeft) {
                                    viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                    viewHolderNomal.center_play_icon.setImageResource(R.drawable.audio_new_icon);
                                } else {
                                    viewHolderNomal.center_play_icon2.setVisibility(View.VISIBLE);
                                    viewHolderNomal.center_play_icon2.setImageResource(R.drawable.audio_new_icon);
                                }
                            }
                        }
                    }

                    viewHolderNomal.tvNewsItemCopyright1.setVisibility(View.GONE);
                    viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                        applyCopyrightStyle(viewHolderNomal.tvNewsItemCopyright1);
                        if (p_showTime) {
                            applyCopyrightStyle(viewHolderNomal.tvNewsItemCopyright11);
                        } else {
                            viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                        }
                    }

                    viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    if (p_showTime) {
                        viewHolderNomal.tv_read_count_11.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tv_read_count_11.setVisibility(View.GONE);
                    }
                    viewHolderNomal.tvReadCount1.setText(readNum);
                    viewHolderNomal.tv_read_count_11.setText(readNum);

                    if (!StringUtils.isEmpty(pubTime) && showPublishTime) {
                        viewHolderNomal.tvNewsItemPublishTime1.setText(pubTime);
                        viewHolderNomal.tvNewsItemPublishTime11.setText(pubTime);
                    }

                    viewHolderNomal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                    if (p_showTime) {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(tagStr)) {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag1.setText(tagStr);
                        if (p_showTime) {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemTag11.setText(tagStr);
                        } else {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                    }
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(!p_showTime ? View.VISIBLE : View.GONE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);
                    viewHolderNomal.flNewsListNomalLeftImage.setVisibility((imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.flNewsListNomalRightImage.setVisibility((!imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.saImgNewsImageRou.setVisibility((imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.saImgNewsImageRightRou.setVisibility((!imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.saImgNewsImageRou.setAdjustViewBounds(true);
                    viewHolderNomal.saImgNewsImageRightRou.setAdjustViewBounds(true);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                if (imageOnLeft)
                                    viewHolderNomal.saImgNewsImageRou.setImageDrawable(normalPlaceholder);
                                else
                                    viewHolderNomal.saImgNewsImageRightRou.setImageDrawable(normalPlaceholder);
                            } else {
                                // Type 29 shows pic2 in the single thumbnail instead of pic1.
                                if (type == 29) {
                                    Glide.with(context).v(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffixRight : imageSuffixWebp)).g(h.d).Z(normalPlaceholder).C0((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                } else {
                                    Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffixRight : imageSuffixWebp)).g(h.d).Z(normalPlaceholder).C0((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                }
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                }
                            }
                        } else {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.GONE);
                            (imageOnLeft ? viewHolderNomal.flNewsListNomalLeftImage : viewHolderNomal.flNewsListNomalRightImage).setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                if (imageOnLeft)
                                    viewHolderNomal.saImgNewsImageRou.setImageDrawable(normalPlaceholder);
                                else
                                    viewHolderNomal.saImgNewsImageRightRou.setImageDrawable(normalPlaceholder);
                            } else {
                                Glide.with(context).v(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffixRight : imageSuffixWebp)).g(h.d).Z(normalPlaceholder).C0((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                }
                            }
                        } else {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setImageResource(placeholderRes);
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } else {
                        (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.GONE);
                    }

                    viewHolderNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderNomal.tvNewsItemTitle);
                    listStyleHelper.applyNormalTitleLines(viewHolderNomal.tvNewsItemTitle);
                    titleView = viewHolderNomal.tvNewsItemTitle;
                    viewHolderNomal.tvNewsItemCopyright.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                        applyCopyrightStyle(viewHolderNomal.tvNewsItemCopyright);
                    }

                    if (articleType != null && articleType.equals("6")) {
                        viewHolderNomal.tvReadCount.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    }
                    viewHolderNomal.tvReadCount.setText(readNum);
                    if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(realPublishTime);
                    } else if (!StringUtils.isEmpty(pubTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(pubTime);
                    }

                    viewHolderNomal.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                    if (!StringUtils.isEmpty(tagStr)) {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag.setText(tagStr);
                    } else {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                    }
                    viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);
                    if (articleType.equals("3")) {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderNomal.tv_news_item_type_left.setVisibility(View.VISIBLE);
                        viewHolderNomal.tv_news_item_type_left.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2), themeColorInt, true, 0));
                        viewHolderNomal.tv_news_item_type_left.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));
                    } else if (articleType.equals("6")) {
                        HashMap<String, String> livingStatusMap = buildLivingStatus(hashMap, "living");
                        Logger.d("livingStatusMap", livingStatusMap.get("showTime") + " : " + title + " : " + livingStatusMap.get("livingStatus"));
                        if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                            viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                            int live_type = -1;
                            if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                                try {
                                    live_type = Integer.parseInt(livingStatusMap.get("livingStatus"));
                                } catch (Exception e) {
                                }
                            }
                            Drawable drawable4 = getStatusIcon(6, live_type);

                            if (live_type == 0) {
                                viewHolderNomal.tvNewsItemType.setImageDrawable(drawable4);
                                // The reminder button shows only while initFlag is 0. Its listener
                                // gets the left-side view even when the right-side view is the one
                                // shown.
                                if (initFlag == 0)
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.VISIBLE);
                                else
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);

                                if (!ReminderScheduler.hasReminder(context, Integer.valueOf(hashMap.get("fileID")))) {
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                                } else {
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                                }
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setOnClickListener(new ReminderClickListener(viewHolderNomal.tvNewsLivingReminder, hashMap));
                            } else if (1 == live_type) {
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                viewHolderNomal.tvNewsItemType.setImageDrawable(drawable4);
                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                                viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                            } else if (2 == live_type) {
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                viewHolderNomal.tvNewsItemType.setImageDrawable(drawable4);
                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);
                            }
                        } else {
                            (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                        }
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemPublishTime.setVisibility(View.GONE);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderNomal.tvNewsItemType);
                        }
                    } else {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderNomal.tv_news_item_type_left.setVisibility(View.GONE);
                    }

                    if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                    }
                    if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                        if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                        }
                    }
                }
                viewHolderNomal.layNewsNomalContext.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                applyTagStyle(viewHolderNomal.tvNewsItemTag);
                applyTagStyle(viewHolderNomal.tvNewsItemTag1);
                applyTagStyle(viewHolderNomal.tvNewsItemTag11);

                listStyleHelper.setStickTopLabel(viewHolderNomal.bottom_stick_top, isTop);
                listStyleHelper.setStickTopLabel(viewHolderNomal.bottom_stick_top1, isTop);
                listStyleHelper.setStickTopLabel(viewHolderNomal.bottom_stick_top2, isTop);

                LinearLayout.LayoutParams vLiearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderNomal.view_nomal_line.getLayoutParams();
                vLiearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                vLiearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                vLiearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderNomal.view_nomal_line.setLayoutParams(vLiearLayoutParams_item45);

                // Rows with a picture get exactly two title lines and a bottom bar. Rows without
                // one use at most two lines and hide the bar when it has nothing to show.
                if (!StringUtils.isBlank(pic1)) {
                    viewHolderNomal.tvNewsItemTitle.setLines(2);
                    viewHolderNomal.itemBottom.setVisibility(View.VISIBLE);
                    if (olderVersion)
                        viewHolderNomal.top_blank_view.setVisibility(View.GONE);
                } else {
                    viewHolderNomal.tvNewsItemTitle.setMaxLines(2);
                    if ((showReadCount && showJoinCount) || showPublishTime || !"0".equals(isCopyright) || viewHolderNomal.tv_news_item_type_left.getVisibility() == View.VISIBLE || viewHolderNomal.tvNewsItemType.getVisibility() == View.VISIBLE || !StringUtils.isBlank(tagStr)) {
                        viewHolderNomal.itemBottom.setVisibility(View.VISIBLE);
                        if (olderVersion)
                            viewHolderNomal.top_blank_view.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNomal.itemBottom.setVisibility(View.GONE);
                        if (olderVersion)
                            viewHolderNomal.top_blank_view.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
