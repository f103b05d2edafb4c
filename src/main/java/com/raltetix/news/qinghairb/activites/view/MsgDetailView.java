/*
 * Declares the callbacks SysMsgPresenter uses for one message screen, on top of BaseView's. A
 * failed load arrives as an empty bean, so callers check its fields rather than testing for null.
 */
package com.raltetix.news.qinghairb.activites.view;

import com.raltetix.news.qinghairb.activites.bean.MsgListBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/**
 * What SysMsgPresenter hands its screen: one message (an empty bean when the request failed) and the ids of
 * the unread messages.
 */
public interface MsgDetailView extends BaseView {
    void getMsgDetails(MsgListBean bean);

    void getUnReadIdList(ArrayList<String> ids);
}
