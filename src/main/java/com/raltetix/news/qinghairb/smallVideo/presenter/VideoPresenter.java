/*
 * Both loads report to the ArticleStatCallback given at construction and pass back the fileID that
 * was requested, so the view can match each result to its row. loadArticleStatCount asks
 * NewsDetailModel2 for the counts and parses them into ArticalStatCountBean. loadArticle builds
 * the detail URL with the common "sid" parameter and turns the reply into a row map. Errors are
 * ignored, and release stops later replies from reaching the view.
 */
package com.raltetix.news.qinghairb.smallVideo.presenter;

import com.raltetix.news.qinghairb.common.ArticleDataParser;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.smallVideo.view.ArticleStatCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Loads what the short-video player shows of an article besides the list row: its counts (reads, likes,
 * comments, whether this user liked or collected it) and, for a video opened by id only, the article itself.
 */
public class VideoPresenter implements BasePresenter {

    /**
     * Set to null by release. Every delivery checks it first, so replies that arrive later are
     * dropped.
     */
    private ArticleStatCallback view;

    public VideoPresenter(ArticleStatCallback view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    /** The counts of the article; a failed request leaves the view as it is. */
    public void loadArticleStatCount(final String fileID) {
        NewsDetailModel2.getInstance().fetchArticleStat("0", fileID, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback is raw, so the reply is cast to String here.
                String json = (String) data;
                // An empty reply, or one that does not parse into a bean, sends nothing to the
                // view.
                ArticalStatCountBean stat = StringUtils.isEmpty(json) ? null : ArticalStatCountBean.objectFromData(json);
                if (stat != null && view != null) {
                    view.getArticleStatCount(stat, fileID);
                }
            }

            @Override
            public void onError(Object error) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /** The article as a list row (the detail's fields as text); a failed request or a deleted article gives none. */
    public void loadArticle(int columnID, final String fileID) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric fileID, before
        // any request is made.
        String url = CommonUtils.getArticleDetailUrl(columnID, Integer.parseInt(fileID), CommonUtils.getCommonParams().get("sid"));
        RequestManager.getInstance().simpleGet(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject article = new JSONObject(json);
                    // The presence of the "fileID" key is taken to mean an article; replies
                    // without it are dropped.
                    if (article.has("fileID") && view != null) {
                        view.getArticle(ArticleDataParser.toRow(article), fileID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /** No more results go to the view. */
    public void release() {
        view = null;
    }
}
