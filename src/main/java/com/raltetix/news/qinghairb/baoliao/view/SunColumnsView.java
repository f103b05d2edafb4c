/*
 * Single callback through which a loaded sun column and its sub-column list reach the screen that
 * shows them.
 */
package com.raltetix.news.qinghairb.baoliao.view;

import com.raltetix.news.qinghairb.bean.NewColumn;

import java.util.ArrayList;

/** What SunColumnsPresenter reports: the sun (阳光) column and its sub-columns, or (null, null) when the load failed. */
public interface SunColumnsView {
    void showSunColumns(NewColumn column, ArrayList<NewColumn> columns);
}
