/*
 * Holds only a tap callback that receives the tapped item's index; no adapter logic lives here.
 */
package com.raltetix.news.qinghairb.home.adapter;

/**
 * The quick-news items of a list; the listener hears which item was tapped.
 */
public class NewsItemAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
