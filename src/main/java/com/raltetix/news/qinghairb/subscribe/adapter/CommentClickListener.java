/*
 * Opens the article behind the comment a flipper is currently showing. It reads the flipper's
 * displayed child as an index into the comment list and copies that comment's fields into a string
 * map. It records the map and the adapter position on the adapter, then asks the adapter to open
 * the news detail.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecCommentsBean;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;

import java.util.HashMap;
import java.util.List;

class CommentClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final List items;
    final SubAdapter.ViewHolderRecComments holder;
    final int position;

    CommentClickListener(SubAdapter adapter, List items, SubAdapter.ViewHolderRecComments holder, int position) {
        this.adapter = adapter;
        this.items = items;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null or empty list makes the tap do nothing, so get() is never called on it.
        if (this.items != null && this.items.size() > 0) {
            // The flipper's child index is used directly as the list index, so its children must
            // be in the same order as items; a child index past the list end throws.
            int displayedChild = this.holder.rec_comments_flipper_1.getDisplayedChild();
            HashMap map = new HashMap();
            // Every value is turned into a String with "" +, so a null field is stored as "null".
            map.put("fileID", "" + ((RecCommentsBean) this.items.get(displayedChild)).getFileID());
            map.put("title", "" + ((RecCommentsBean) this.items.get(displayedChild)).getTitle());
            map.put("countPraise", "" + ((RecCommentsBean) this.items.get(displayedChild)).getCountPraise());
            map.put("articleType", "" + ((RecCommentsBean) this.items.get(displayedChild)).getArticleType());
            map.put("discussClosed", "" + ((RecCommentsBean) this.items.get(displayedChild)).getDiscussClosed());
            map.put("content", "" + ((RecCommentsBean) this.items.get(displayedChild)).getContent());
            map.put("column_id", "" + ((RecCommentsBean) this.items.get(displayedChild)).getColumnID());
            // The click item and position are saved on the adapter before openNewsDetail runs, and
            // the static itemClicked flag is raised first as well.
            this.adapter.setClickItem(map);
            this.adapter.setClickPosition(this.position);
            NewsViewPagerFragment.itemClicked = true;
            this.adapter.openNewsDetail(null, map);
        }

    }
}
