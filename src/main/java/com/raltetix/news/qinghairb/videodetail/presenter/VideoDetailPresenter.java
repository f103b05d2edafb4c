/*
 * Loads a video article's detail and its stat counts and hands each to a view. The detail request
 * goes to the URL set by setDetailUrl, stores the raw JSON under the video id when it parses, and
 * falls back to that cache on error. The counts come from NewsDetailModel2. Detail results and
 * loading state go to the constructor's view and counts go to the view set by attachView, so a
 * caller wanting both must supply both, and setDetailUrl must run before loadData.
 */
package com.raltetix.news.qinghairb.videodetail.presenter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.videoPlayer.bean.VideoDetailResponse;
import com.raltetix.news.qinghairb.videodetail.view.VideoDetailView;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import retrofit2.Call;

public class VideoDetailPresenter implements BasePresenter {
    /**
     * The in-flight detail request, kept so cancelRequests can stop it; stat-count requests are
     * not tracked here.
     */
    private Call call;
    private VideoDetailView view;
    private VideoDetailView attachedView;
    private CacheManager cache;
    /** The article's detail URL, which loadVideoDetail reads. */
    private String detailUrl;

    public VideoDetailPresenter(VideoDetailView view) {
        this.view = view;
        cache = CacheManager.getInstance(ReaderApplication.getInstace());

    }

    @Override
    public void start() {
    }

    /**
     * Cancels the pending detail request and drops the detail view, so callbacks that still arrive
     * skip every view update; attachedView is left as it is.
     */
    public void cancelRequests() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (view != null) {
            view = null;
        }
    }

    /**
     * Counts are passed on only when the response text is non-empty and a view has been attached;
     * errors and the start event are ignored.
     */
    public void loadArticleStatCount(String articleId) {
        NewsDetailModel2.getInstance().fetchArticleStat("0", articleId, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                String json = (String) obj;
                ArticalStatCountBean stat = ArticalStatCountBean.objectFromData(json);
                if (!StringUtils.isEmpty(json) && attachedView != null) {
                    attachedView.getArticleStatCount(stat);
                }
            }

            @Override
            public void onError(Object obj) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /** The article's detail (to the view) and its counts as this user sees them (to the attached view). */
    public void loadData(String articleId) {
        loadVideoDetail(articleId);
        loadArticleStatCount(articleId);
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * The request URL is the detailUrl field, so videoId serves only as the cache key for storing
     * and restoring the JSON.
     */
    public void loadVideoDetail(final String videoId) {
        call = RequestManager.getInstance().simpleGet(detailUrl, new ResultCallback<String>() {
            @Override
            public void onError(String errorInfo) {
                // Fall back to the cached detail when the request fails
                if (cache != null) {
                    String json = cache.getAsString(videoId);
                    if (!StringUtils.isEmpty(json)) {
                        VideoDetailResponse response = VideoDetailResponse.objectFromData(json);
                        // When cached data is found the view gets it and then still receives
                        // showError and hideLoading below, so it must handle both in one pass.
                        if (view != null && response != null) {
                            view.getVideoDetailsData(response);
                        }
                    }
                }
                if (view != null) {
                    view.showError(errorInfo);
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(String json) {
                if (view != null) {
                    if (json != null && !json.equals("")) {


                        VideoDetailResponse response = VideoDetailResponse.objectFromData(json);
                        // Only JSON that parses into a response is cached, so a failed parse never
                        // overwrites an earlier good copy.
                        if (response != null) {
                            if (cache != null) {
                                cache.put(videoId, json);
                            }
                        }
                        // The view gets the parse result even when it is null, so it must accept a
                        // null detail.
                        view.getVideoDetailsData(response);
                    } else {
                        // An empty or null body counts as an error, and that body itself is passed
                        // as the error text.
                        view.showError(json);
                    }
                    view.hideLoading();
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }
        });

    }

    public void attachView(VideoDetailView videoDetailView) {
        attachedView = videoDetailView;
    }

}
