/*
 * Declares the page callbacks UserBlockListPresenter uses for the block list, on top of
 * BaseView's. The rows it passes are the ones UserBlockListAdapter shows.
 */
package com.raltetix.news.qinghairb.activites.view;

import com.raltetix.news.qinghairb.activites.bean.UserBlockListBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/** The block list (UserBlockListPresenter): a first page replaces the rows, a later one is added to them. */
public interface NewsListView extends BaseView {
    void getNewData(ArrayList<UserBlockListBean> list);

    void getNextData(ArrayList<UserBlockListBean> list);
}
