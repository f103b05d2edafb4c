/*
 * Callback interface for circle loads. getNewData and getNextData carry the page, an error text
 * and then haveMore, lastFileID and rowNumber, in that order. This differs from PostListView,
 * which puts rowNumber before lastFileID.
 */
package com.raltetix.news.qinghairb.socialHub.view;

import com.raltetix.news.qinghairb.socialHub.bean.RecSocialListBean;

import java.util.ArrayList;

/**
 * Circles: the recommended ones (null when the load failed), and pages of the circle list with
 * their paging values.
 */
public interface SocialCircleView {
    void getRecSocialListData(ArrayList<RecSocialListBean> circles);

    void getNewData(ArrayList<RecSocialListBean> circles, String error, boolean haveMore, int lastFileID, int rowNumber);

    void getNextData(ArrayList<RecSocialListBean> circles, String error, boolean haveMore, int lastFileID, int rowNumber);
}
