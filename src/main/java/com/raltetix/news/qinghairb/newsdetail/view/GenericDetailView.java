/*
 * Generic callback set for a news detail screen, where T is the type of data passed to
 * refreshView, plus toasts, errors, loading state, related articles and stat counts.
 */
package com.raltetix.news.qinghairb.newsdetail.view;

import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;

import java.util.HashMap;

/**
 * 新闻详情
 */

public interface GenericDetailView<T> {
    void showToast(String msg);

    void showError(boolean error, Throwable e);

    void showContentLayout(boolean refresh);

    void refreshView(T t);

    void setLoading(boolean isLoading);

    void getArticle(HashMap<String, String> CatalogSimListMap);

    void getArticleStatCount(ArticalStatCountBean articalList);
}
