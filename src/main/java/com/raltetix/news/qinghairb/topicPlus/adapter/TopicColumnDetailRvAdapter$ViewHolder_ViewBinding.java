/*
 * Connects a TopicColumnDetailRvAdapter.ViewHolder to the views of one inflated row and
 * disconnects it again. The constructor looks up each view by id in the row and stores it in the
 * matching holder field. unbind later sets every one of those fields to null and may run only once
 * per binding. The fields set here must match the holder's declared fields, and each id must exist
 * in the row layout with the given type.
 */
package com.raltetix.news.qinghairb.topicPlus.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.MoreTextView2;
import com.raltetix.news.qinghairb.widget.MyRecycelView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;

public class TopicColumnDetailRvAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private TopicColumnDetailRvAdapter.ViewHolder target;

    /**
     * ButterKnife's required lookups throw when an id is missing from source or the view has
     * another type, so a layout change that drops or retypes any of these views fails as soon as a
     * row holder is created. The quoted text only names the field in that error message.
     */
    public TopicColumnDetailRvAdapter$ViewHolder_ViewBinding(TopicColumnDetailRvAdapter.ViewHolder target, View source) {
        this.target = target;
        // Badge shown for entries marked as top.
        target.topic_item_tv_top = Utils.findRequiredViewAsType(source, R.id.topic_item_tv_top, "field 'topic_item_tv_top'", TextView.class);
        // The next nine views form the inline video area: cover image, ratio frame, its container,
        // the cover and player layers, the top overlay, the play button, the title and the
        // progress bar.
        target.img_news_item_big_riv_image = Utils.findRequiredViewAsType(source, R.id.img_news_item_big_riv_image, "field 'img_news_item_big_riv_image'", ImageView.class);
        target.rflNewsItemBigImage = Utils.findRequiredViewAsType(source, R.id.rfl_news_item_big_image, "field 'rflNewsItemBigImage'", RatioFrameLayout.class);
        target.llVideoplayer = Utils.findRequiredViewAsType(source, R.id.ll_videoplayer, "field 'llVideoplayer'", LinearLayout.class);
        target.small_player_layout = Utils.findRequiredViewAsType(source, R.id.small_player_layout, "field 'small_player_layout'", RelativeLayout.class);
        target.player_layout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'player_layout'", RelativeLayout.class);
        target.video_top_layout = Utils.findRequiredViewAsType(source, R.id.video_top_layout, "field 'video_top_layout'", RelativeLayout.class);
        target.controller_stop_play2 = Utils.findRequiredViewAsType(source, R.id.controller_stop_play2, "field 'controller_stop_play2'", ImageButton.class);
        target.videoplayer_title = Utils.findRequiredViewAsType(source, R.id.videoplayer_title, "field 'videoplayer_title'", TextView.class);
        target.bottom_progress_bar2 = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar2, "field 'bottom_progress_bar2'", SeekBar.class);
        // Author avatar, name and date line.
        target.imgTopicDiscussFace = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_face, "field 'imgTopicDiscussFace'", CircleImageView.class);
        target.tvTopicDicussName = Utils.findRequiredViewAsType(source, R.id.tv_topic_discuss_name, "field 'tvTopicDicussName'", TextView.class);
        target.tvTopicDiscussDate = Utils.findRequiredViewAsType(source, R.id.tv_topic_discuss_date, "field 'tvTopicDiscussDate'", TextView.class);
        // Plain findRequiredView with no cast, since the holder declares this field as a View; the
        // id and the field name differ here.
        target.viewAskbarPlusLine = Utils.findRequiredView(source, R.id.view_topic_discuss_bottom_line, "field 'viewAskbarPlusLine'");
        // Praise and comment counters and their icons; the adapter swaps the great and cancel
        // images depending on whether the entry is liked.
        target.llTopicDiscussGreat = Utils.findRequiredViewAsType(source, R.id.ll_topic_discuss_great, "field 'llTopicDiscussGreat'", LinearLayout.class);
        target.more_img = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'more_img'", ImageView.class);
        target.tvTopicDiscussGreatCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_discuss_great_count, "field 'tvTopicDiscussGreatCount'", TextView.class);
        target.tvTopicDiscussDianzan1 = Utils.findRequiredViewAsType(source, R.id.tv_topic_discuss_dianzan_1, "field 'tvTopicDiscussDianzan1'", TextView.class);
        target.imgTopicDiscussGreatImage = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_great_image, "field 'imgTopicDiscussGreatImage'", ImageView.class);
        target.imgTopicDiscussCancelImage = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_cancel_image, "field 'imgTopicDiscussCancelImage'", ImageView.class);
        target.tvTopicDiscussCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_discuss_comment_count, "field 'tvTopicDiscussCommentCount'", TextView.class);
        target.imgTopicDiscussCommentImage = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_comment_image, "field 'imgTopicDiscussCommentImage'", ImageView.class);
        // Picture area: a grid for several pictures, plus the single-picture and two-picture
        // containers.
        target.rvTopicDiscussImage = Utils.findRequiredViewAsType(source, R.id.rv_topic_discuss_image, "field 'rvTopicDiscussImage'", MyRecycelView.class);
        target.llTopicDiscussImages = Utils.findRequiredViewAsType(source, R.id.ll_topic_discuss_images, "field 'llTopicDiscussImages'", LinearLayout.class);
        target.imgTopicDiscussOnePic = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_one_pic, "field 'imgTopicDiscussOnePic'", ImageView.class);
        target.llTopicDiscussTwo = Utils.findRequiredViewAsType(source, R.id.ll_topic_discuss_two, "field 'llTopicDiscussTwo'", LinearLayout.class);
        target.imgTopicDiscussTow1Pic = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_tow_1_pic, "field 'imgTopicDiscussTow1Pic'", ImageView.class);
        target.imgTopicDiscussTow2Pic = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_tow_2_pic, "field 'imgTopicDiscussTow2Pic'", ImageView.class);
        // The expand pill and the two text views: the expandable one is used for four-line text
        // and the plain clamped one otherwise.
        target.tvTopicContentMore = Utils.findRequiredViewAsType(source, R.id.tv_topic_content_more, "field 'tvTopicContentMore'", TypefaceTextViewInCircle.class);
        target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", MoreTextView2.class);
        target.moreTv2 = Utils.findRequiredViewAsType(source, R.id.moreTv2, "field 'moreTv2'", TextView.class);
        // Card linking a creation entry to its article: background layout, icon and title.
        target.creation_bottom_layout = Utils.findRequiredViewAsType(source, R.id.creation_bottom_layout, "field 'creation_bottom_layout'", LinearLayout.class);
        target.creation_left_icon = Utils.findRequiredViewAsType(source, R.id.creation_left_icon, "field 'creation_left_icon'", ImageView.class);
        target.creation_title = Utils.findRequiredViewAsType(source, R.id.creation_title, "field 'creation_title'", TextView.class);
        // Per-row more menu with its background and its like and comment entries, which the
        // adapter shows, hides and wires on demand.
        target.more_dialog_layout = Utils.findRequiredViewAsType(source, R.id.more_dialog_layout, "field 'more_dialog_layout'", LinearLayout.class);
        target.dialog_bg = Utils.findRequiredViewAsType(source, R.id.dialog_bg, "field 'dialog_bg'", LinearLayout.class);
        target.like_tv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'like_tv'", TextView.class);
        target.comment_tv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'comment_tv'", TextView.class);
    }

    /**
     * Drops the holder's view references; a second call throws IllegalStateException because
     * target is already null.
     */
    @Override
    public void unbind() {
        TopicColumnDetailRvAdapter.ViewHolder target = this.target;
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks this binding as released, while the local copy keeps the
            // holder reachable for the field resets below.
            this.target = null;
            // Every field assigned in the constructor is reset here, so both lists must change
            // together.
            target.topic_item_tv_top = null;
            target.img_news_item_big_riv_image = null;
            target.rflNewsItemBigImage = null;
            target.llVideoplayer = null;
            target.small_player_layout = null;
            target.player_layout = null;
            target.video_top_layout = null;
            target.controller_stop_play2 = null;
            target.videoplayer_title = null;
            target.bottom_progress_bar2 = null;
            target.imgTopicDiscussFace = null;
            target.tvTopicDicussName = null;
            target.tvTopicDiscussDate = null;
            target.viewAskbarPlusLine = null;
            target.llTopicDiscussGreat = null;
            target.more_img = null;
            target.tvTopicDiscussGreatCount = null;
            target.tvTopicDiscussDianzan1 = null;
            target.imgTopicDiscussGreatImage = null;
            target.imgTopicDiscussCancelImage = null;
            target.tvTopicDiscussCommentCount = null;
            target.imgTopicDiscussCommentImage = null;
            target.rvTopicDiscussImage = null;
            target.llTopicDiscussImages = null;
            target.imgTopicDiscussOnePic = null;
            target.llTopicDiscussTwo = null;
            target.imgTopicDiscussTow1Pic = null;
            target.imgTopicDiscussTow2Pic = null;
            target.tvTopicContentMore = null;
            target.moreTv = null;
            target.moreTv2 = null;
            target.creation_bottom_layout = null;
            target.creation_left_icon = null;
            target.creation_title = null;
            target.more_dialog_layout = null;
            target.dialog_bg = null;
            target.like_tv = null;
            target.comment_tv = null;
        }
    }
}
