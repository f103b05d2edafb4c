/*
 * Declares the two page callbacks MsgListPresenter uses for the system message list, on top of
 * BaseView's. A failed page arrives empty rather than null, so the screen can append it without a
 * null check.
 */
package com.raltetix.news.qinghairb.activites.view;

import com.raltetix.news.qinghairb.activites.bean.MsgListBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/**
 * The system message list as MsgListPresenter fills it: the first page (replacing the list) or the next one;
 * an empty page when the request failed.
 */
public interface MsgListView extends BaseView {
    void getNewData(ArrayList<MsgListBean> list);

    void getNextData(ArrayList<MsgListBean> list);
}
