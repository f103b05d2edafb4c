/*
 * Receives one page of follows; when a request fails, AskBarPlusPresenter passes an empty
 * placeholder list.
 */
package com.raltetix.news.qinghairb.askbar.view;

import com.raltetix.news.qinghairb.askbarPlus.bean.MyAskBarFollowsBean;

import java.util.List;

public interface MyAskBarFollowsView {
    void getMyAskBarFollowsList(List<MyAskBarFollowsBean.ListEntity> list);
}
