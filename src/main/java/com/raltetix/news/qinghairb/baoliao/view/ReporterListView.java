/*
 * Callbacks through which the reporter list gets each loaded page of BaoLiaoReporterBean rows,
 * split by whether the page starts the list or continues it.
 */
package com.raltetix.news.qinghairb.baoliao.view;

import com.raltetix.news.qinghairb.home.model.BaoLiaoReporterBean;

import java.util.ArrayList;

/** The reporter list (ReporterPresenter): a first page replaces the rows, a later one is added to them. */
public interface ReporterListView {
    void getNewData(ArrayList<BaoLiaoReporterBean> list);

    void getNextData(ArrayList<BaoLiaoReporterBean> list);
}
