package com.raltetix.news.qinghairb.home.ui.trade;

import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;

/**
 * A trade (交易) page of a trade column's pager (TradeViewPagerFragment): a column whose keyword
 * marks it tradeDeposit or tradeOnline, shown as the list of its articles.
 */
public class TradeFragment extends NewsColumnListFragment {
}
