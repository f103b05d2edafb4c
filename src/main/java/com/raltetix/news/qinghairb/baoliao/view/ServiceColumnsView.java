/*
 * Single callback through which a loaded service column and its sub-column list reach the screen
 * that shows them.
 */
package com.raltetix.news.qinghairb.baoliao.view;

import com.raltetix.news.qinghairb.bean.NewColumn;

import java.util.ArrayList;

/** What ServiceColumnsPresenter reports: the service column and its sub-columns, or (null, null) when the load failed. */
public interface ServiceColumnsView {
    void showColumns(NewColumn column, ArrayList<NewColumn> columns);
}
