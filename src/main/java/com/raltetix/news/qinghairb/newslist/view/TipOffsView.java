/*
 * One callback per loaded page of the user's tip-off entries; loading and error reporting come
 * from BaseView.
 */
package com.raltetix.news.qinghairb.newslist.view;

import com.raltetix.news.qinghairb.baoliao.bean.MySourceReplyListResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/** What TipOffsPresenter reports: the user's tip-offs (a page), besides loading and errors. */
public interface TipOffsView extends BaseView {
    void showTipOffsList(ArrayList<MySourceReplyListResponse> list);
}
