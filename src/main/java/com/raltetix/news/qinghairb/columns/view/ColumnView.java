/*
 * The callbacks ColumnPresenter uses to drive a column list screen: the start of a load, the rows
 * of the first or a later page, and the paging state after each reply.
 */
package com.raltetix.news.qinghairb.columns.view;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a column's article list reports to its screen (ColumnPresenter): a page of rows, whether
 * more follow, the column itself and its sub-columns.
 */
public interface ColumnView extends BaseView {
    /** A page of rows; isFreshData: the first page (replace what is shown). */
    void getNewData(int pageIndex, ArrayList<HashMap<String, String>> data, boolean isFromHttp, boolean hasMore, boolean isFreshData);

    /** Rows of a page after the first. */
    void getNextData(int items, ArrayList<HashMap<String, String>> data);

    void setSubColumn(NewColumn parent, ArrayList<NewColumn> subList);

    /**
     * ColumnPresenter passes pageIndex + 1 as pageNO, PAGE_SIZE as pageSize and 0 as
     * lastChangeTime.
     */
    void setHasMoretData(boolean hasMore, int pageIndex, int pageSize, int pageNO, int lastChangeTime);

    /**
     * ColumnPresenter calls it before each request, with isFreshData true for the first page.
     */
    void startLoadNetData(boolean isPtrFresh, boolean isFreshData);

    void showTenantExpireDialog(String errorMsg);

    void showCloseApp();

    void getCurrentColumn(NewColumn column);
}
