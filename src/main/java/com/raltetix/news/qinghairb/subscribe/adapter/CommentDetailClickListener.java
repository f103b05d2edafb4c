/*
 * Opens the article for the comment the flipper is showing, like the plain comment listener. The
 * map it builds has no content entry and holds the column ID under two keys. It reads the
 * flipper's displayed child as an index into the list, turns that comment's fields into strings
 * and hands the map to the adapter.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecCommentsBean;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;

import java.util.HashMap;
import java.util.List;

class CommentDetailClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final List items;
    final SubAdapter.ViewHolderRecComments holder;
    final int position;

    CommentDetailClickListener(SubAdapter adapter, List items, SubAdapter.ViewHolderRecComments holder, int position) {
        this.adapter = adapter;
        this.items = items;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens for a null or empty list.
        if (this.items != null && this.items.size() > 0) {
            // The displayed child must match a list index; a child beyond the list end throws.
            int displayedChild = this.holder.rec_comments_flipper_1.getDisplayedChild();
            HashMap map = new HashMap();
            map.put("fileID", "" + ((RecCommentsBean) this.items.get(displayedChild)).getFileID());
            map.put("title", "" + ((RecCommentsBean) this.items.get(displayedChild)).getTitle());
            map.put("countPraise", "" + ((RecCommentsBean) this.items.get(displayedChild)).getCountPraise());
            map.put("articleType", "" + ((RecCommentsBean) this.items.get(displayedChild)).getArticleType());
            map.put("discussClosed", "" + ((RecCommentsBean) this.items.get(displayedChild)).getDiscussClosed());
            // The column ID goes in as both "columnID" and "column_id", so code that reads either
            // key finds it.
            map.put("columnID", "" + ((RecCommentsBean) this.items.get(displayedChild)).getColumnID());
            // Putting fileID again replaces the entry from the first put with the same string, so
            // the map still holds one fileID.
            map.put("fileID", "" + ((RecCommentsBean) this.items.get(displayedChild)).getFileID());
            map.put("column_id", "" + ((RecCommentsBean) this.items.get(displayedChild)).getColumnID());
            // The click is recorded and the clicked flag is set before openNewsDetail, in the same order
            // as the comment listener.
            this.adapter.setClickItem(map);
            this.adapter.setClickPosition(this.position);
            NewsViewPagerFragment.itemClicked = true;
            this.adapter.openNewsDetail(null, map);
        }

    }
}
