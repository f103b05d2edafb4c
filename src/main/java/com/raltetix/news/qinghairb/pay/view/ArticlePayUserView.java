/*
 * Two independent callbacks: getArticalPayUserListView for each page loaded, and getArticle when
 * the article's row map arrives. Screens must accept null for the page.
 */
package com.raltetix.news.qinghairb.pay.view;

import com.raltetix.news.qinghairb.pay.PayCommentBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.HashMap;

/**
 * Who tipped an article, as ArticlePayUserPresenter loads it: a page of tippers (null when the
 * request failed) and the article itself.
 */
public interface ArticlePayUserView extends BaseView {
    void getArticalPayUserListView(PayCommentBean bean);

    void getArticle(HashMap<String, String> article);
}
