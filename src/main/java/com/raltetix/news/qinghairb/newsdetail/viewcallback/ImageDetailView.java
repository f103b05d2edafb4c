/*
 * Results delivered to an image detail screen on top of BaseView: the image data response and the
 * article's statistics counts.
 */
package com.raltetix.news.qinghairb.newsdetail.viewcallback;

import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.bean.ImageViewDetailResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * 图片详情
 */

public interface ImageDetailView extends BaseView {

    void getImageViewData(ImageViewDetailResponse aggreatadata);
    void getArticleStatCount(ArticalStatCountBean articalList);

}
