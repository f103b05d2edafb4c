/*
 * Loads an image-article detail and its stat counts for an ImageDetailView. Each successful detail
 * body is cached under its request URL, and that cached body is shown again when a later request
 * fails. loadImageViewDetail sends a GET through RequestManager and keeps the returned Call, so
 * cancelRequests can cancel it. It then reports loading, data, errors and completion to the view.
 * cancelRequests also drops the view, and the callbacks check for a null view first, so responses
 * that arrive after cancellation do not reach the view.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.bean.ImageViewDetailResponse;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.ImageDetailView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import retrofit2.Call;

public class ImageViewPresenter implements BasePresenter {

    private CacheManager cache;

    private ImageDetailView view;
    private Call call;

    public ImageViewPresenter(ImageDetailView view)
    {
        this.view = view;

        // Obtained once per presenter. The success path of loadImageViewDetail writes to it and
        // the error path reads from it, keyed by the same URL.
        cache = CacheManager.getInstance(ReaderApplication.getInstace());

    }

    /**
     * Only the Call stored by loadImageViewDetail is cancelled here; loadArticleStatCount does not
     * keep its request. Clearing view makes any later callbacks return early.
     */
    public void cancelRequests()
    {
        if (this.call != null) {
            this.call.cancel();
            this.call = null;
        }

        if (this.view != null) {
            this.view = null;
        }
    }

    public void loadArticleStatCount(String articleID) {
        // The literal "0" is passed through unchanged. Empty results and errors leave the view
        // untouched, so a failed stat request produces no update at all.
        NewsDetailModel2.getInstance().fetchArticleStat("0", articleID, new ResultCallback()
        {
            public void onSuccess(Object paramAnonymousObject)
            {
                String str = (String)paramAnonymousObject;
                if (!StringUtils.isEmpty(str)) {
                    if (ImageViewPresenter.this.view == null) {
                        return;
                    }
                    ArticalStatCountBean localArticalStatCountBean = ArticalStatCountBean.objectFromData(str);
                    ImageViewPresenter.this.view.getArticleStatCount(localArticalStatCountBean);
                }
            }

            public void onError(Object paramAnonymousObject) {}

            public void onStart() {}
        });
    }


    /**
     * The cache key is the URL built from all three ids, so each column gets its own entry. For
     * example, with columnId 0 and a response that reports column 12, a second request for column
     * 12 is sent, and only its response is cached and shown.
     */
    public void loadImageViewDetail(final int fileId,final int columnId,final String rowId)
    {
        final String url = CommonUtils.getArticleDetailUrl(columnId, fileId, rowId);

        // A re-request from inside onSuccess overwrites this field, so cancelRequests always
        // targets the most recent request.
        this.call = RequestManager.getInstance().simpleGet(url, new ResultCallback<String>() {
            public void onSuccess(String result) {
                if (ImageViewPresenter.this.view == null)
                    return;
                // An empty body is passed to showError as it stands.
                if (result == null || result.equals(""))
                {
                    ImageViewPresenter.this.view.showError(result);
                }
                else {
                    // sendData marks the case where a second request will deliver the data, so
                    // this first response is not handed to the view.
                    boolean sendData=false;
                    ImageViewDetailResponse vodaArticle = ImageViewDetailResponse.objectFromData(result);
                    if (vodaArticle != null) {
                        // without a column the detail is requested again with the column it reports
                        if ((columnId <= 0) && (vodaArticle.getColumnID() > 0)) {
                            sendData=true;
                            loadImageViewDetail(fileId, vodaArticle.getColumnID(), rowId);
                        } else if (cache != null) {
                            cache.put(url, result);
                        }
                    }

                    if(!sendData)
                    {
                        ImageViewPresenter.this.view.getImageViewData(vodaArticle);
                    }
                }
                // Runs on both branches, including when a re-request is pending; that request's
                // onStart shows loading again.
                ImageViewPresenter.this.view.hideLoading();
            }

            public void onError(String error) {
                // The cached copy is shown first and the error is still reported afterwards, so
                // the view can display stale content together with the error.
                if (cache != null) {
                    String result = cache.getAsString(url);
                    if (!StringUtils.isEmpty(result)) {
                        ImageViewDetailResponse vodaArticle = ImageViewDetailResponse.objectFromData(result);
                        if ((view != null) && (vodaArticle != null)) {
                            ImageViewPresenter.this.view.getImageViewData(vodaArticle);
                        }
                    }
                }


                if (ImageViewPresenter.this.view != null) {
                    ImageViewPresenter.this.view.showError(error);
                    ImageViewPresenter.this.view.hideLoading();
                }

            }

            public void onStart() {
                if (ImageViewPresenter.this.view != null)
                    ImageViewPresenter.this.view.showLoading();
            }
        });



    }


    @Override
    public void start() {

    }
}
