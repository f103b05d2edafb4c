/*
 * Holds only a callback type; the position passed is the index of the tapped entry in its list.
 */
package com.raltetix.news.qinghairb.home.adapter;

/**
 * Helpers of the home lists; the listener hears which entry of a list was tapped.
 */
public class HomeAdapterHelper {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
