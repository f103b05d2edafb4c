/*
 * Callbacks a presenter uses to drive a paged list: onLoadStart says whether a refresh or a
 * load-more began, the two show methods deliver the rows, and setHasMore switches further paging
 * on or off.
 */
package com.raltetix.news.qinghairb.account.view;

import com.raltetix.news.qinghairb.memberCenter.beans.MyComment;

import java.util.ArrayList;

/**
 * The list of the user's comments or of replies to them (MyCommentPresenter): a first page replaces
 * the list, a later one extends it; null when the page is empty.
 */
public interface CommentListView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void onLoadStart(boolean isRefresh, boolean isLoadMore);

    void setHasMore(boolean hasMore);

    void showRefreshData(ArrayList<MyComment.ListEntity> list);

    void showMoreData(ArrayList<MyComment.ListEntity> list);
}
