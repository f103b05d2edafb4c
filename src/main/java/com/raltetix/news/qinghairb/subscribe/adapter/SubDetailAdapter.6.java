package com.raltetix.news.qinghairb.subscribe.adapter;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.RoundImageView;
import com.raltetix.news.qinghairb.widget.TypefaceButton;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewNoPadding;

/**
 * 订阅列表
 */
public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts false, so the adapter shows no header unless it is switched on.
     */
    private boolean showHeader = false;

    /**
     * Holder for the ranking block: a title, a link to the full ranking list and three ranked
     * entries (lv1 to lv3), each with an avatar, a name, a hot count, a fire icon and a v icon. It
     * is static, so it holds no reference to the adapter.
     */
    static class ViewHolderSubMarkRanking extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TypefaceButton title;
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

        @BindView(R.id.v1_icon)
        ImageView v1_icon;
        @BindView(R.id.v2_icon)
        ImageView v2_icon;
        @BindView(R.id.v3_icon)
        ImageView v3_icon;

        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;

        @BindView(R.id.subRankParentLayout)
        RelativeLayout subRankParentLayout;

        @BindView(R.id.lv1_parent_layout)
        RelativeLayout lv1_parent_layout;

        @BindView(R.id.lv2_parent_layout)
        RelativeLayout lv2_parent_layout;

        @BindView(R.id.lv3_parent_layout)
        RelativeLayout lv3_parent_layout;

        @BindView(R.id.view_nomal_line)
        View viewNomalLine;

        ViewHolderSubMarkRanking(View v) {
            super(v);
            // ButterKnife.bind fills every @BindView field from the inflated row, so a layout
            // missing any bound id fails here, when the holder is built rather than when it is
            // used.
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Holder for the normal text or small-image news row. It is an inner class, unlike the ranking
     * holder, so each instance keeps a reference to the adapter.
     */
    class ViewHolderNomal extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.item_bottom)
        RelativeLayout itemBottom;
        @BindView(R.id.ll_videoplayer)
        LinearLayout ll_videoplayer;
        //文字
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsNomalTitle;
        @BindView(R.id.news_list_nomal_par_lay)
        LinearLayout layNewsNomalContext;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_title_1)
        TextView tvNewsItemTitle1;
        @BindView(R.id.three_imgs_title)
        TypefaceTextViewNoPadding three_imgs_title;
        @BindView(R.id.newstyle_bottom_layout)
        LinearLayout newstyle_bottom_layout;
        @BindView(R.id.include_news_list_item_include_nomal)
        View includeNewsListItemIncludeNomal;
        @BindView(R.id.top_blank_view)
        View top_blank_view;
        @BindView(R.id.sub_top_old_layout)
        LinearLayout sub_top_old_layout;
        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;

        //置顶
        @BindView(R.id.bottom_stick_top1)
        TextView bottom_stick_top1;
        @BindView(R.id.bottom_stick_top2)
        TextView bottom_stick_top2;
        //视频中间播放按钮
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;
        @BindView(R.id.center_play_layout)
        LinearLayout center_play_layout;
        @BindView(R.id.center_play_icon2)
        ImageView center_play_icon2;
        @BindView(R.id.center_play_layout2)
        LinearLayout center_play_layout2;
        @BindView(R.id.old_style_images_layout)
        LinearLayout old_style_images_layout;
        @BindView(R.id.sa_img_news_image_rou)
        ImageView saImgNewsImageRou;
        @BindView(R.id.sa_img_news_image_right_rou)
        ImageView saImgNewsImageRightRou;

        @BindView(R.id.include_news_list_item_include_nomal_three_images)
        View includeNewsListItemIncludeNomalThreeImages;

        //三张图
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;

        @BindView(R.id.tv_news_living_reminder_right)
        TextView tvNewsLivingReminderRight;
        @BindView(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @BindView(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @BindView(R.id.tv_news_item_type)
        ImageView tvNewsItemType;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.tv_news_item_publish_time_1)
        TextView tvNewsItemPublishTime1;
        @BindView(R.id.tv_news_item_publish_time_11)
        TextView tvNewsItemPublishTime11;
        @BindView(R.id.bottom_stick_top)
        TextView bottom_stick_top;
        @BindView(R.id.fl_news_list_nomal_left_image)
        FrameLayout flNewsListNomalLeftImage;
        @BindView(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;
        @BindView(R.id.tv_news_item_copyright_1)
        TextView tvNewsItemCopyright1;
        @BindView(R.id.tv_news_item_copyright_11)
        TextView tvNewsItemCopyright11;
        //readCount
        @BindView(R.id.readCount_ico)
        ImageView readCountIco;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.tv_read_count_1)
        TextView tvReadCount1;
        @BindView(R.id.tv_read_count_11)
        TextView tv_read_count_11;
        //评论
        @BindView(R.id.img_comment_ico)
        ImageView imgCommentIco;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_comment_count_1)
        TextView tvCommentCount1;
        @BindView(R.id.tv_comment_count_11)
        TextView tvCommentCount11;
        /**
         * The ranking holder binds this same view_nomal_line id, so both layouts must define it.
         */
        @BindView(R.id.view_nomal_line)
        View view_nomal_line;
        @BindView(R.id.fl_news_list_nomal_right_image)
        FrameLayout flNewsListNomalRightImage;
        @BindView(R.id.img_news_item_tag_1)
        ImageView imgNewsItemTag1;
        @BindView(R.id.tv_news_item_tag_1)
        TextView tvNewsItemTag1;
        @BindView(R.id.img_news_item_tag_11)
        ImageView imgNewsItemTag11;
        @BindView(R.id.tv_news_item_tag_11)
        TextView tvNewsItemTag11;
        @BindView(R.id.tv_news_item_type_left)
        TextView tv_news_item_type_left;  //图左直播文字
        @BindView(R.id.tv_news_item_publish_time_left)
        TextView tv_news_item_publish_time_left;

        ViewStub viewStub;
        RoundImageView firstRoundImage;
        RoundImageView secondRoundImage;
        RoundImageView thirdRoundImage;

        /**
         * The root view is kept as well as the bound children, so the whole row can be handled
         * directly.
         */
        public ViewHolderNomal(View view) {
            super(view);
            rootView = view;
            // Every @BindView id below must exist in the layout inflated for this holder. Several
            // bound ids are shared with other holders, such as tv_news_item_title and
            // old_style_images_layout, so one layout cannot be reused across holders unless it has
            // the full set of ids.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for the big-image or video row. The player layouts, the stop button and the progress
     * bar are bound here together with the usual title, tag, time and count views.
     */
    class ViewHolderBig extends RecyclerView.ViewHolder {
        //播放layout
        @BindView(R.id.player_layout)
        RelativeLayout player_layout;
        @BindView(R.id.small_player_layout)
        RelativeLayout small_player_layout;
        @BindView(R.id.rfl_news_item_big_image)
        RatioFrameLayout rflNewsItemBigImage;
        @BindView(R.id.img_news_item_big_riv_image)
        ImageView imgNewsItemBigImageRou;
        @BindView(R.id.item_sub_home_big_context_lay)
        LinearLayout layNewsItemBigLay;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        View rootView;
        @BindView(R.id.controller_stop_play2)
        ImageButton controller_stop_play2;
        @BindView(R.id.bottom_progress_bar2)
        SeekBar bottom_progress_bar2;
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;
        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsBigTitle;
        /**
         * Here old_style_images_layout is bound as a FrameLayout, but the normal and three-image
         * holders bind the same id as a LinearLayout. Each layout must declare the type its own
         * holder expects, or the cast fails when the holder binds.
         */
        @BindView(R.id.old_style_images_layout)
        FrameLayout old_style_images_layout;
        @BindView(R.id.news_style_angle)
        TypefaceTextView news_style_angle;
        @BindView(R.id.tv_news_item_type)
        ImageView tvNewsItemType;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.bottom_stick_top)
        TextView bottom_stick_top;
        @BindView(R.id.bottom_shape)
        ImageView bottom_shape;
        @BindView(R.id.bottom_tag_layout)
        RelativeLayout bottom_tag_layout;
        @BindView(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;

        @BindView(R.id.tv_news_item_type_angle)
        TypefaceTextViewInCircle tv_news_item_type_angle;
        @BindView(R.id.tv_news_item_living_time_angle)
        TypefaceTextViewInCircle tv_news_item_living_time_angle;

        @BindView(R.id.news_list_big_par_lay)
        LinearLayout news_list_big_par_lay;
        @BindView(R.id.videoplayer_title)
        TextView videoplayer_title;
        //评论
        @BindView(R.id.img_comment_count_ico)
        ImageView imgCommentCountIco;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;//直播时间 special/live time
        @BindView(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;

        //readCount
        @BindView(R.id.img_read_count_ico)
        ImageView imgReadCountIco;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        /**
         * This id is a TypefaceTextViewInCircle here but a plain TextView in the normal holder.
         * Each holder's layout must match its own field type.
         */
        @BindView(R.id.tv_news_item_type_left)
        TypefaceTextViewInCircle tv_news_item_type_left;  //图左直播文字
        @BindView(R.id.video_top_layout)
        RelativeLayout video_top_layout;
        @BindView(R.id.hide_title_View)
        View hide_title_View;
        @BindView(R.id.img_news_item_time_icon)
        ImageView imgNewsItemTimeIcon;
        @BindView(R.id.right_bottom_time)
        TypefaceTextView right_bottom_time;
        /**
         * The field name differs from its id: it is bound to news_item_big_top_view, not to
         * view_nomal_line.
         */
        @BindView(R.id.news_item_big_top_view)
        View view_nomal_line;//上分割线
        @BindView(R.id.news_item_big_top_view2)
        View news_item_big_top_view2;//上实线分割线
        /**
         * Not bound by ButterKnife, so this field and the three image fields below start out null.
         */
        ViewStub viewStub;
        RoundImageView firstRoundImage;
        RoundImageView secondRoundImage;
        RoundImageView thirdRoundImage;

        public ViewHolderBig(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the three-image news row. It has no video or live-broadcast views, so fields
     * bound only in the other holders must not be assumed to exist here.
     */
    class ViewHolderImageNomal extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsNomalTitle;
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.bottom_stick_top)
        TextView bottom_stick_top;
        /**
         * Same rule as the other holders: these four fields are left null by ButterKnife and need
         * assigning before use.
         */
        ViewStub viewStub;
        RoundImageView firstRoundImage;
        RoundImageView secondRoundImage;
        RoundImageView thirdRoundImage;

        @BindView(R.id.news_list_nomal_img_par_lay)
        LinearLayout news_list_nomal_img_par_lay;

        @BindView(R.id.old_style_images_layout)
        LinearLayout old_style_images_layout;
        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;
        @BindView(R.id.news_list_nomal_img_view)
        View news_list_nomal_img_view;//上分割线
        //三张图组图标识
        @BindView(R.id.image_station)
        LinearLayout imageStation;
        @BindView(R.id.imagelist_count)
        TextView imagelistCount;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.img_time_ico)
        ImageView imgTimeIco;

        //readCount
        @BindView(R.id.img_read_count)
        ImageView imgReadCount;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        //评论
        @BindView(R.id.img_comment_count)
        ImageView imgCommentCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;


        public ViewHolderImageNomal(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }


}
