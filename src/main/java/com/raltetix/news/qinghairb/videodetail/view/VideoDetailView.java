/*
 * Callbacks through which VideoDetailPresenter delivers the parsed video detail and stat counts,
 * alongside the loading and error methods of BaseView.
 */
package com.raltetix.news.qinghairb.videodetail.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.videoPlayer.bean.VideoDetailResponse;

public interface VideoDetailView extends BaseView {

    void getVideoDetailsData(VideoDetailResponse videoDetail);

    /**
     * 获取文章统计数量
     */
    void getArticleStatCount(ArticalStatCountBean aritcalStatCountBean);
}
