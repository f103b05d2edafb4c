/*
 * Delivers a column's whole tree through one callback instead of several, on top of what BaseView
 * requires.
 */
package com.raltetix.news.qinghairb.core.view;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gets a column's tree: the column, the sub-columns shown as tabs, the rest, the channels and the
 * sub-columns of each channel, the index to open and whether the channels came from the cache.
 */
public interface ScrollListener extends BaseView {
    /**
     * channelColumns keys each channel's sub-column list by an Integer; all collections are passed
     * as their concrete ArrayList and HashMap types.
     */
    void onColumnsLoaded(NewColumn column, ArrayList<NewColumn> topColumns, ArrayList<NewColumn> moreColumns,
                         ArrayList<ColumnsResponse.ChannelBean> channels, HashMap<Integer, ArrayList<NewColumn>> channelColumns,
                         int currentIndex, boolean channelCache);
}
