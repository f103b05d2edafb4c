/*
 * The presenter delivers the parent column and its children in one call, from which the screen
 * builds one page per child column.
 */
package com.raltetix.news.qinghairb.newslist.view;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/** A column pager (baoliao.ColumnPagerPresenter): the parent column and its child columns, one page each. */
public interface ColumnPagerView extends BaseView {
    void getServiceViewPagerColumns(NewColumn column, ArrayList<NewColumn> columns);
}
