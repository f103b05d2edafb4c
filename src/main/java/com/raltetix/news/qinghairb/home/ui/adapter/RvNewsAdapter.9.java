package com.raltetix.news.qinghairb.home.ui.adapter;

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
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.util.RoundRelativeLayout;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.RoundImageView;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;

/**
 * This is the adapter for the news list. It also receives callbacks from SubscribeAdapter items
 * through SubscribeItemListener.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SubscribeAdapter.SubscribeItemListener {

    // Holds references to every view in a news item's layout.
    public class NewsItemViewHolder extends RecyclerView.ViewHolder {
        String label;
        View itemRootView;
        View titleBottomSplitView;
        ImageView readCountIcon, commentIcon, roundImage1, roundImage2, roundImage3, newsTagIcon, newsTagIcon1, centerPlayIcon, centerPlayIcon2;
        ImageView newsRoundImage, newsTypeIcon, newsRightRoundImage, likeNormalIcon, likeSelectedIcon
                , videoMoreIcon, videoEyeIcon, newsTagImage11, videoWechatMomentsIcon, videoWechatIcon;
        TextView newsTitle, commentCount, commentCount1, readCount, readCount1, publishTime, publishTime1, newsTitle1, livingTime, newsTagText1, newsTagText
                , copyrightText, copyrightText1, videoCopyrightText, typeLeftText, videoShareText;
        TextView videoTag, videoSource, videoTitle, videoAuthor;
        LinearLayout normalParentLayout, bottomLayout, normalListLayout, videoPlayerLayout, likeLayout, videoBottomLayout, subTitleLayout;
        FrameLayout leftImageFrame, rightImageFrame;
        ViewStub viewStub;
        RoundImageView roundImageView1, roundImageView2, roundImageView3;
        TextView livingReminder, livingReminderRight, threeImgsTitle;
        View normalItemInclude, threeImagesInclude, normalLine;

        /**
         * TypefaceTextView and TypefaceTextViewInCircle are custom widgets. Their fields are typed
         * to match the cast in the constructor.
         */
        TypefaceTextView videoLikeCount;
        TypefaceTextViewInCircle publishTime11, readCount11, commentCount11, newsTag11, copyright11;

        RatioFrameLayout ratioFrame;
        RoundRelativeLayout playerLayout;
        RelativeLayout videoTopLayout;
        ImageView videoTopBg;
        View topShadow, videoView;
        ImageButton stopPlayButton;
        SeekBar bottomProgressBar;

        /**
         * Looks up every view once, so binding does no tree search on each scroll. This holder
         * serves several item layouts, and findViewById returns null for an id the inflated layout
         * lacks. Any field can therefore be null, and binding code must check a field before using
         * it.
         */
        public NewsItemViewHolder(View itemView) {
            super(itemView);
            // This keeps the root, so click handling and whole-item visibility changes can reach
            // it without going through RecyclerView.ViewHolder.itemView.
            this.itemRootView = itemView;
            // The cast here and on the other lines only states the expected widget type. The
            // generic findViewById already infers the field type.
            this.videoAuthor = (TextView) itemView.findViewById(R.id.videoplayer_author);
            normalParentLayout = itemView.findViewById(R.id.news_list_nomal_par_lay);
            typeLeftText = itemView.findViewById(R.id.tv_news_item_type_left);
            centerPlayIcon = itemView.findViewById(R.id.center_play_icon);
            centerPlayIcon2 = itemView.findViewById(R.id.center_play_icon2);
            // An explicit cast throws ClassCastException if a layout reuses this id for a
            // different widget type. Keep the layout type and this cast in step.
            publishTime11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_news_item_publish_time_11);
            readCount11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_read_count_11);
            commentCount11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_comment_count_11);
            newsTag11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_news_item_tag_11);
            newsTagImage11 = (ImageView) itemView.findViewById(R.id.img_news_item_tag_11);
            copyright11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_news_item_copyright_11);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.newstyle_bottom_layout);
            threeImgsTitle = (TextView) itemView.findViewById(R.id.three_imgs_title);
            ratioFrame = (RatioFrameLayout) itemView.findViewById(R.id.ratio_framelayout);
            // The player views below belong to the inline video style. Plain news layouts leave
            // them null.
            playerLayout = (RoundRelativeLayout) itemView.findViewById(R.id.player_layout);
            videoTopLayout = (RelativeLayout) itemView.findViewById(R.id.video_top_layout);
            videoTopBg = (ImageView) itemView.findViewById(R.id.video_top_bg);
            // This id and the ones for bottomProgressBar and topShadow end in 2. They are distinct
            // from any unsuffixed player ids, so this holder's controls stay separate from other
            // player controls.
            stopPlayButton = (ImageButton) itemView.findViewById(R.id.controller_stop_play2);
            bottomProgressBar = (SeekBar) itemView.findViewById(R.id.bottom_progress_bar2);
            topShadow = itemView.findViewById(R.id.nor_top_shadow2);
            videoPlayerLayout = itemView.findViewById(R.id.ll_videoplayer);
            videoTitle = itemView.findViewById(R.id.videoplayer_title);
            videoTag = itemView.findViewById(R.id.videoplayer_tag);
            videoSource = itemView.findViewById(R.id.videoplayer_source);
            videoEyeIcon = itemView.findViewById(R.id.videoplayer_eye);
            likeNormalIcon = itemView.findViewById(R.id.like_nor_icon);
            likeSelectedIcon = itemView.findViewById(R.id.like_sel_icon);
            videoLikeCount = itemView.findViewById(R.id.videoplayer_like_count);
            videoMoreIcon = itemView.findViewById(R.id.videoplayer_more);
            videoView = itemView.findViewById(R.id.videoplayer_view);
            videoShareText = itemView.findViewById(R.id.videoplayer_Shareto);
            videoWechatMomentsIcon = itemView.findViewById(R.id.videoplayer_wechatmoments);
            videoWechatIcon = itemView.findViewById(R.id.videoplayer_wechat);
            likeLayout = itemView.findViewById(R.id.ll_like);
            subTitleLayout = itemView.findViewById(R.id.item_sub_title_lay);
            titleBottomSplitView = itemView.findViewById(R.id.title_bottom_splite_view);
            // This uses the same id as normalParentLayout, so both fields hold the same view.
            // Changing the visibility or size through either field affects the other.
            normalListLayout = (LinearLayout) itemView.findViewById(R.id.news_list_nomal_par_lay);
            leftImageFrame = itemView.findViewById(R.id.fl_news_list_nomal_left_image);
            rightImageFrame = itemView.findViewById(R.id.fl_news_list_nomal_right_image);
            newsRoundImage = (ImageView) itemView.findViewById(R.id.sa_img_news_image_rou);
            newsRightRoundImage = (ImageView) itemView.findViewById(R.id.sa_img_news_image_right_rou);
            //三图
            roundImage1 = (ImageView) itemView.findViewById(R.id.sa_img_news_round_image1);
            roundImage2 = (ImageView) itemView.findViewById(R.id.sa_img_news_round_image2);
            roundImage3 = (ImageView) itemView.findViewById(R.id.sa_img_news_round_image3);
            //新闻标题
            newsTitle = (TextView) itemView.findViewById(R.id.tv_news_item_title);
            newsTitle1 = (TextView) itemView.findViewById(R.id.tv_news_item_title_1);
            //新闻的图片标记
            newsTagIcon = (ImageView) itemView.findViewById(R.id.img_news_item_tag);
            newsTagIcon1 = (ImageView) itemView.findViewById(R.id.img_news_item_tag_1);
            //新闻的标识汉字
            newsTagText = (TextView) itemView.findViewById(R.id.tv_news_item_tag);
            newsTagText1 = (TextView) itemView.findViewById(R.id.tv_news_item_tag_1);
            //评论数的标识icon
            commentIcon = (ImageView) itemView.findViewById(R.id.img_comment_ico);
            //评论数
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            commentCount1 = (TextView) itemView.findViewById(R.id.tv_comment_count_1);
            //阅读数目标识
            readCountIcon = (ImageView) itemView.findViewById(R.id.readCount_ico);
            //阅读数目
            readCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            readCount1 = (TextView) itemView.findViewById(R.id.tv_read_count_1);
            //更新时间
            publishTime = (TextView) itemView.findViewById(R.id.tv_news_item_publish_time);
            publishTime1 = (TextView) itemView.findViewById(R.id.tv_news_item_publish_time_1);
            newsTypeIcon = (ImageView) itemView.findViewById(R.id.tv_news_item_type);
            //直播时间
            livingTime = (TextView) itemView.findViewById(R.id.tv_news_item_living_time);
            livingReminder = (TextView) itemView.findViewById(R.id.tv_news_living_reminder);
            livingReminderRight = (TextView) itemView.findViewById(R.id.tv_news_living_reminder_right);

            // These are the roots of the included sub-layouts. Toggling their visibility switches
            // an item between the normal style and the three-image style without inflating a new
            // view.
            normalItemInclude = itemView.findViewById(R.id.include_news_list_item_include_nomal);
            // The three-image include holds roundImage1 to roundImage3 and threeImgsTitle. In an
            // item without this include, those fields are null.
            threeImagesInclude = itemView.findViewById(R.id.include_news_list_item_include_nomal_three_images);
            normalLine = itemView.findViewById(R.id.view_nomal_line);
            videoBottomLayout = itemView.findViewById(R.id.video_bottom_layout);

            //版权
            copyrightText = (TextView) itemView.findViewById(R.id.tv_news_item_copyright);
            copyrightText1 = (TextView) itemView.findViewById(R.id.tv_news_item_copyright_1);
            //视频的版权
            videoCopyrightText = (TextView) itemView.findViewById(R.id.tv_video_item_copyright);
        }
    }
}
