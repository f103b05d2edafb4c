/*
 * Callbacks through which comment-list loading reports hot comments, pages of normal comments with
 * the next URL, paging state with the total count, real-time comments and errors.
 */
package com.raltetix.news.qinghairb.comment.view;

import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.List;

public interface CommentListView extends BaseView {
    void getHotCommentsData(List<NewsComment.ListEntity>dataList);

    void getNomalCommentsData(List<NewsComment.ListEntity>dataList, String nextURL);

    void setHasMoretData(boolean hasMore, String nextURL, int commentCount);
    void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity>dataList);

    void showException(String message);

}
