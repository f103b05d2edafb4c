/*
 * SearchPresenter calls loadSearchData once per reply. It passes an empty list and false for an
 * empty keyword or any failure, and hasMore tells the screen whether to offer another page.
 */
package com.raltetix.news.qinghairb.newssearch.view;

import com.raltetix.news.qinghairb.search.bean.SearchHotBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/** The article search's results: a page of article rows and whether more follow; the hot searches. */
public interface SearchView extends BaseView {
    void loadSearchData(ArrayList<HashMap<String, String>> dataList, boolean hasMore);

    void loadHotSearchData(SearchHotBean searchHotBean);
}
