/*
 * Groups holder classes as static nested types. The big row's holder looks up its views once, when
 * the row view is created, so binding a recycled row reuses those references instead of searching
 * the view tree again.
 */
package com.raltetix.news.qinghairb.subscribe.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;

/** The holders of SubAdapter's big rows. */
public class ViewHolderBigClass {

    /**
     * An article with a video (item_sub_big): its picture with the play button and its title over it (the top
     * views, hidden while the video plays in their place in player_layout), then its column and time.
     */
    public static class ViewHolderBig extends RecyclerView.ViewHolder {
        public final View newsItemBigTopView;
        public final TextView news_item_big_top_view2;
        public final ImageView imgNewsItemBigImage;
        public final ImageButton controller_stop_play2;
        public final FrameLayout player_layout;
        public final TextView sub_title;
        public final TextView tvNewsItemPublishTime;

        /**
         * Every view should exist in the inflated layout, since an id it lacks leaves that field
         * null. The fields are final, so the holder stays tied to the view it was built with.
         */
        public ViewHolderBig(View view) {
            super(view);
            newsItemBigTopView = view.findViewById(R.id.news_item_big_top_view);
            news_item_big_top_view2 = view.findViewById(R.id.news_item_big_top_view2);
            imgNewsItemBigImage = view.findViewById(R.id.img_news_item_big_image);
            controller_stop_play2 = view.findViewById(R.id.controller_stop_play2);
            player_layout = view.findViewById(R.id.player_layout);
            sub_title = view.findViewById(R.id.sub_title);
            tvNewsItemPublishTime = view.findViewById(R.id.tv_news_item_publish_time);
        }
    }
}
