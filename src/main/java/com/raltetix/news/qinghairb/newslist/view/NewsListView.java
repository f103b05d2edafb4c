/*
 * The callbacks a presenter fires after loading a page: the rows, the paging state, and the
 * sub-column the rows belong to.
 */
package com.raltetix.news.qinghairb.newslist.view;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A service column's news list (baoliao.NewsListPresenter): the page of articles, whether another page
 * follows (and the last article's fileID it starts after), and the sub column the page lists.
 */
public interface NewsListView extends BaseView {
    void getServiceNewListData(ArrayList<HashMap<String, String>> articles);

    /**
     * hasNext false means no further page is to be requested. The ids are handed back for the next
     * request.
     */
    void isHashNextPager(boolean hasNext, int lastFileID, int columnID);

    void getServiceColumnsID(NewColumn column);
}
