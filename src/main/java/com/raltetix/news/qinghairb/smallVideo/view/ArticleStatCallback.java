/*
 * Interface through which a loaded short-video article row and its stat counts come back, each
 * tagged with the article key.
 */
package com.raltetix.news.qinghairb.smallVideo.view;

import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;

import java.util.HashMap;

/**
 * What VideoPresenter loads for a short video: the article as a list row, and its counts as this user
 * sees them; key is the article's id.
 */
public interface ArticleStatCallback {

    void getArticle(HashMap<String, String> item, String key);

    void getArticleStatCount(ArticalStatCountBean articalStatCountBean, String key);
}
