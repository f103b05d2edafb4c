/*
 * Adds to BaseView the results an article screen receives: the article with its audio data, a list
 * of comment entries, and a report list carried in a LivingResponse.
 */
package com.raltetix.news.qinghairb.newsdetail.viewcallback;

import com.raltetix.news.qinghairb.audio.bean.AudioArticleParentBean;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.List;

/**
 * 文章接口
 */

public interface ArticleDetailView extends BaseView {

    void getArticleData(AudioArticleParentBean audioArticleResponse);

    void getCommentListData(List<NewsComment.ListEntity> commentInfos);

    void getReportListData(LivingResponse livingResponse);


}
