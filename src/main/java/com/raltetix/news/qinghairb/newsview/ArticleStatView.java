/*
 * Declares one BaseView callback, getArticleStatCount, through which an ArticalStatCountBean
 * reaches the implementing view.
 */
package com.raltetix.news.qinghairb.newsview;

import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * 文章访问量View
 *
 * @description:文章访问量。
 */

public interface ArticleStatView  extends BaseView {
    void getArticleStatCount(ArticalStatCountBean articleStateCountBean);
}
