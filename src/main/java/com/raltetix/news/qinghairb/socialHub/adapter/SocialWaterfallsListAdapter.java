/*
 * Feeds a RecyclerView waterfall grid from a list of string maps, where each map is one of three
 * row kinds: a news item (has fileID), a recommended user (has nickName) or a social post
 * (neither). onBindViewHolder picks the kind, sets the click target and the visible parts, then
 * loads the cover with Glide and sizes the picture to a fixed column width at the image's own
 * aspect ratio. Post rows also get an author bar with a like button. likePost reports the like and
 * writes isPraise back into the shared item map, so later binds show the liked state. An optional
 * OnItemClickListener hears of each row click before the row navigates.
 */
package com.raltetix.news.qinghairb.socialHub.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.socialHub.SocialHelper;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.RoundImageView4;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialWaterfallsListAdapter extends RecyclerView.Adapter<SocialWaterfallsListAdapter.MyViewHolder> {

    /**
     * Backing rows, held by reference and not copied. likePost changes an entry's isPraise to "1"
     * in place. A null list yields zero rows.
     */
    private ArrayList<HashMap<String, String>> items;
    /**
     * Optional. While it is null, row clicks only navigate.
     */
    private OnItemClickListener listener = null;
    private boolean initialized = false;
    private int viewType;
    public ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Created in the constructor and used for the user-profile and post-detail navigation started
     * by row clicks.
     */
    SocialHelper socialNavigator;
    /**
     * Supplies resources, the inflater and the Glide context, and is the host for every screen
     * opened from a row.
     */
    private Activity activity;

    /**
     * socialNavigator has no initializer, so it is null here and a SocialHelper is always created.
     * initialized takes SocialHelper's isCurrentUser answer for uid.
     */
    public SocialWaterfallsListAdapter(String uid,  ArrayList<HashMap<String, String>> items, int viewType, Activity activity) {
        if (socialNavigator == null) {
            socialNavigator = new SocialHelper();
            initialized = socialNavigator.isCurrentUser(uid);
        }
        this.items = items;
        this.viewType = viewType;
        this.activity = activity;
    }


    /**
     * Likes a post once: an item already marked isPraise "1" only gets an already-liked toast and
     * sends no request. Otherwise the event is reported, and the shown count and icon change only
     * in onSuccess.
     */
    private void likePost(int position, HashMap<String, String> itemInfo, ImageView like_icon, TextView like_count) {
        if ("1".equals(itemInfo.get("isPraise"))) {
            ToastUtils.show("您已经赞过了");
            return;
        }
        EventReporter.getInstance().reportEvent(itemInfo.get("id"), "11", "2", "0", new ResultCallback<EventResponse>() {
            @Override
            public void onStart() {

            }

            // A failed report leaves the count, icon and isPraise unchanged, so the user can tap
            // again.
            @Override
            public void onError(EventResponse info) {

            }

            @Override
            public void onSuccess(EventResponse info) {
                if (info != null) {
                    // A server count of zero or less is not used; the shown number is bumped
                    // locally instead. For example, text "12" becomes "13", while text that is not
                    // numeric is replaced by "1".
                    if (info.getCountPraise() <= 0) {
                        String likestr = like_count.getText().toString().trim();
                        if (StringUtils.isNumeric(likestr)) {
                            int count = (Integer.valueOf(likestr) + 1);
                            like_count.setText(count + "");
                        } else {
                            like_count.setText("1");
                        }
                    } else {
                        like_count.setText(info.getCountPraise() + "");
                    }
                    // Same highlight colour and selected icon that onBindViewHolder gives a liked
                    // row, so the row looks the same after a rebind.
                    like_count.setTextColor(ReaderApplication.getInstace().dialogColor);
                    like_icon.setColorFilter(ReaderApplication.getInstace().dialogColor);
                    like_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.new_small_dianzan_sel_icon));
                    ToastUtils.show("点赞成功");
                    // Writes the liked state into the shared item, so a second tap and any later
                    // bind of this position see isPraise "1".
                    items.get(position).put("isPraise", "1");
                    // Records the post id through ColumnChecker; the id string is parsed as an int
                    // here.
                    ColumnChecker.recordPraise(activity, Integer.valueOf(itemInfo.get("id")));

                }
            }

        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HashMap<String, String> item = items.get(position);
        String imgUrl = "";
        int isTypeResouse = 0;
        if (item != null) {
            final String fileID = item.get("fileID");
            final String nickName = item.get("nickName");
            // News row: the whole cell is the image, so the title, author bar and picture badge
            // are hidden.
            if (!StringUtils.isEmpty(fileID)) {
                //资讯类型
                isTypeResouse = 1;
                imgUrl = item.get("pic1");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                        // A fresh SubAdapter is used only for its openNewsDetail, given this
                        // activity and the raw item map.
                        SubAdapter subAdapter = new SubAdapter();
                        subAdapter.activity = activity;
                        subAdapter.openNewsDetail(null, item);
                    }
                });
                holder.title.setVisibility(View.GONE);
                holder.user_layout.setVisibility(View.GONE);
                holder.pic_icon_layout.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(nickName)) {
                isTypeResouse = 2;
                //用户类型
                imgUrl = item.get("recommendPic");
                final String uid = item.get("uid");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                        socialNavigator.openUserProfile(activity, uid, 4,1);
                    }
                });
                holder.title.setVisibility(View.GONE);
                holder.user_layout.setVisibility(View.GONE);
                holder.pic_icon_layout.setVisibility(View.GONE);
            } else {
                //动态类型
                final DynamicSocialListBean.attachementsBean attachementsBean = DynamicSocialListBean.attachementsBean.objectFromData(item.get("attachements"));
                // attachements, circleInfo and userInfo arrive as strings and are parsed once per
                // bind. The click handler below reuses these parsed beans.
                final DynamicSocialListBean.circleInfoBean circleInfoBean = DynamicSocialListBean.circleInfoBean.objectFromData(item.get("circleInfo"));
                final DynamicSocialListBean.userInfoBean userInfoBean = DynamicSocialListBean.userInfoBean.objectFromData(item.get("userInfo"));
                // Rebuilds a DynamicSocialListBean for the detail screen from the map read at
                // click time, so an isPraise set by likePost after binding is passed on.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                        HashMap<String, String> item = items.get(position);
                        DynamicSocialListBean dynamicSocialListBean = new DynamicSocialListBean();
                        dynamicSocialListBean.id = item.get("id");
                        dynamicSocialListBean.content = item.get("content");
                        dynamicSocialListBean.attachmentType = item.get("attachmentType");
                        dynamicSocialListBean.status = item.get("status");
                        dynamicSocialListBean.attachements = attachementsBean;
                        dynamicSocialListBean.userInfo = userInfoBean;
                        dynamicSocialListBean.circleInfo = circleInfoBean;
                        dynamicSocialListBean.creatTime = item.get("creatTime");
                        dynamicSocialListBean.modifyTime = item.get("modifyTime");

                        dynamicSocialListBean.countPraise = item.get("countPraise");
                        dynamicSocialListBean.countDiscuss = item.get("countDiscuss");
                        dynamicSocialListBean.isPraise = item.get("isPraise");
                        dynamicSocialListBean.isFollow = item.get("isFollow");
                        dynamicSocialListBean.countClick = item.get("countClick");
                        dynamicSocialListBean.countShare = item.get("countShare");
                        // Long.valueOf fails when "categoryID" or "areaID" is missing or not
                        // numeric; the ids then stay null and the post still opens.
                        try {
                            dynamicSocialListBean.categoryID = Long.valueOf(item.get("categoryID"));
                            dynamicSocialListBean.areaID = Long.valueOf(item.get("areaID"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        dynamicSocialListBean.areaName = item.get("areaName");
                        dynamicSocialListBean.gpsPosition = item.get("gpsPosition");
                        dynamicSocialListBean.takePhotoTime = item.get("takePhotoTime");
                        dynamicSocialListBean.takePhotoPosition = item.get("takePhotoPosition");

                        socialNavigator.openDynamicDetail(activity, dynamicSocialListBean, false);
                    }
                });
                // Each "\n" and each "\r" become a space so the post text reads as one line. For
                // example, "a\r\nb" becomes "a  b" with two spaces.
                String content = item.get("content");
                if (!StringUtils.isEmpty(content)) {
                    content = content.replaceAll("\n", " ");
                    content = content.replaceAll("\r", " ");
                    holder.title.setText(content);
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setVisibility(View.GONE);
                }
                // Any exception while filling the post parts is caught below. The badge is then
                // hidden and the image load further down still runs.
                try {
                    //是否有图
                    if (attachementsBean != null) {
                        //有图判断是视频还是图片
                        if ("image".equals(attachementsBean.type)) {
                            //是图片
                            if (attachementsBean.images != null && attachementsBean.images.size() > 0) {
                                // The first image becomes the cover, and the badge shows how many
                                // images there are, "3" for three.
                                imgUrl = attachementsBean.images.get(0).url;
                                holder.pic_icon_layout.setVisibility(View.VISIBLE);
                                holder.pic_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_pic_icon_new2));
                                holder.pic_count.setText(attachementsBean.images.size() + "");
                                holder.pic_count.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any attachment type other than "image" is treated as video when
                            // videoInfo is present. Its cover is used and the count is hidden.
                            if (attachementsBean.videoInfo != null) {
                                //是视频
                                imgUrl = attachementsBean.videoInfo.cover;
                                holder.pic_icon_layout.setVisibility(View.VISIBLE);
                                holder.pic_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_video_icon_new2));
                                holder.pic_count.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.pic_icon_layout.setVisibility(View.GONE);
                    }
                    // The author bar contents and the like handlers are set only when userInfo
                    // parsed to a bean.
                    if (userInfoBean != null) {
                        final String userName = userInfoBean.nickName;
                        String headIcon = userInfoBean.avatar;
                        holder.user_name.setText(userName);
                        Glide.with(activity)
                                .load(headIcon).placeholder(R.drawable.sub_normal_icon11).into(holder.user_icon);


                        // The like count text is set only when countPraise is numeric, and it
                        // passes through StringUtils.formatCount.
                        String countGood = item.get("countPraise");
                        if (StringUtils.isNumeric(countGood)) {
                            holder.like_count.setText(StringUtils.formatCount(Float.valueOf(countGood)) + "");
                        }

                        // A new SocialHelper opens the author's profile, using the uid from the
                        // bean when tapped.
                        holder.user_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uid = userInfoBean.uid;
                                SocialHelper helper = new SocialHelper();
                                helper.openUserProfile(activity, uid, 4,1);
                            }
                        });
                        holder.user_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the name behaves exactly like tapping the avatar.
                                holder.user_icon.performClick();
                            }
                        });
                        // Each bind sets one of the two looks, liked in the app's dialog colour or
                        // not liked in grey, because holders are reused across rows.
                        if ("1".equals(item.get("isPraise"))) {
                            holder.like_count.setTextColor(ReaderApplication.getInstace().dialogColor);
                            holder.like_icon.setColorFilter(ReaderApplication.getInstace().dialogColor);
                            holder.like_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.new_small_dianzan_sel_icon));
                        } else {
                            holder.like_count.setTextColor(Color.parseColor("#999999"));
                            holder.like_icon.setColorFilter(Color.parseColor("#999999"));
                            holder.like_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.new_small_dianzan_nor_icon));
                        }
                        // Both the count and the icon call likePost with this bind's position and
                        // item map.
                        holder.like_count.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                likePost(position, item, holder.like_icon, holder.like_count);
                            }
                        });
                        holder.like_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                likePost(position, item, holder.like_icon, holder.like_count);
                            }
                        });
                    }
                    // Post rows always show the author bar below the picture.
                    holder.user_layout.setVisibility(View.VISIBLE);
                    // The bar normally gets a background rounded only at the bottom, in a light or
                    // dark variant.
                    Drawable tempDrawable = activity.getResources().getDrawable(R.drawable.bottom_round_white_light_bg);
                    if (ReaderApplication.getInstace().isDarkMode) {
                        tempDrawable = activity.getResources().getDrawable(R.drawable.bottom_round_white_dark_bg);
                    }
                    // Without a cover image the bar stands alone, so it gets a 4dp rounded
                    // background in the card colour instead, with a dark-mode choice.
                    if (StringUtils.isEmpty(imgUrl)) {
                        int round = DensityUtils.dp2px(activity, 4.0f);
                        int bgColor = activity.getResources().getColor(R.color.white_light);
                        if(ReaderApplication.getInstace().isDarkMode){
                            bgColor = activity.getResources().getColor(R.color.card_bg_color_dark);
                        }
                        tempDrawable = DrawableUtils.createRoundDrawable(round, bgColor, true, 0);
                    }
                    holder.user_layout.setBackground(tempDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.pic_icon_layout.setVisibility(View.GONE);
                }
            }

            // Corner radius for the picture: 4dp converted to pixels.
            final int radius = DensityUtils.dp2px(activity, 4f);
            Logger.d("test55", "  position:" + position + "   图片地址：" + imgUrl);

            Drawable tempDrawable = activity.getResources().getDrawable(R.drawable.icon_header_middle_new);

            // Copied into a final local so the anonymous listener can read it.
            final int finalIsTypeResouse = isTypeResouse;
            // SIZE_ORIGINAL keeps the image at full size, so its width and height give the true
            // aspect ratio used in onResourceReady.
            Glide.with(activity).load(imgUrl)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.pic.setVisibility(View.GONE);
                    if (holder.user_layout.getVisibility() == View.VISIBLE) {
                        holder.holder_no_pic.setVisibility(View.GONE);
                    } else {
                        holder.holder_no_pic.setVisibility(View.VISIBLE);
                    }
                    holder.pic_icon_layout.setVisibility(View.GONE);
                    // All four corners are set to the radius again, because this holder may last
                    // have shown a post with square bottom corners.
                    holder.pic.setLeftTopRadius(radius);
                    holder.pic.setRightTopRadius(radius);
                    holder.pic.setLeftBottomRadius(radius);
                    holder.pic.setRightBottomRadius(radius);
                    holder.pic.invalidate();
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.holder_no_pic.setVisibility(View.GONE);
                    float scaleWidth;

                    // Aspect ratio is width over height, taken from the bitmap when one is made
                    // and from the drawable's intrinsic size otherwise. A ratio of zero or less
                    // falls back to square.
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                    if (bitmap != null) {
                        scaleWidth = bitmap.getWidth() / (float) bitmap.getHeight();
                    } else {
                        scaleWidth = resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                    }

                    if (scaleWidth <= 0) {
                        scaleWidth = 1f;
                    }
                    ViewGroup.LayoutParams layoutParams = holder.pic.getLayoutParams();
                    // Each cell is half the screen wide minus 17dp, and its height follows the
                    // ratio. On a 1080px screen where 17dp is 51px, the width is 540 - 51 = 489,
                    // and an 800x600 image (ratio 1.333) gives a height of 366.
                    layoutParams.width = ReaderApplication.getInstace().screenWidth / 2 - DensityUtils.dp2px(activity, 17f);
                    layoutParams.height = (int) (layoutParams.width / scaleWidth);
                    holder.pic.setLayoutParams(layoutParams);
                    //动态类型下方接用户栏，底部不设圆角
                    if (finalIsTypeResouse == 0) {
                        holder.pic.setLeftBottomRadius(0);
                        holder.pic.setRightBottomRadius(0);
                    } else {
                        // News and user rows have no bar beneath, so their bottom corners are
                        // rounded too.
                        holder.pic.setLeftBottomRadius(radius);
                        holder.pic.setRightBottomRadius(radius);
                    }
                    holder.pic.setLeftTopRadius(radius);
                    holder.pic.setRightTopRadius(radius);
                    holder.pic.invalidate();
                    holder.pic.setVisibility(View.VISIBLE);

                    // Returning false lets Glide still set the drawable into holder.pic.
                    return false;
                }
            }).into(holder.pic);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; the viewType argument is not consulted.
        View view = LayoutInflater.from(activity).inflate(R.layout.social_waterfall_layout, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    /**
     * Its views are bound by ButterKnife from the annotation ids when the holder is built.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.pic)
        RoundImageView4 pic;
        @BindView(R.id.holder_no_pic)
        FrameLayout holder_no_pic;
        @BindView(R.id.user_layout)
        LinearLayout user_layout;
        @BindView(R.id.user_icon)
        ImageView user_icon;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.like_icon)
        ImageView like_icon;
        @BindView(R.id.like_count)
        TextView like_count;
        @BindView(R.id.pic_icon_layout)
        LinearLayout pic_icon_layout;
        @BindView(R.id.pic_icon)
        ImageView pic_icon;
        @BindView(R.id.pic_count)
        TextView pic_count;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked cell view and the position captured when the row was bound.
         */
        public void onItemClick(View view, int position);
    }
}
