/*
 * A presenter hands its parsed column reply to showColumns, while loading and error callbacks come
 * from BaseView.
 */
package com.raltetix.news.qinghairb.newslist.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;

/** A column list (baoliao.ColumnListPresenter): the column with its child columns as the server sent them. */
public interface ColumnListView extends BaseView {
    void showColumns(ColumnsResponse response);
}
