package com.raltetix.news.qinghairb.widget;

/**
 * Item click callback handed to NewHeaderView by the lists that host it.
 */
public interface ItemClickListener {
}
