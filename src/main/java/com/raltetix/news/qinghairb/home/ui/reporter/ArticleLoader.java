/*
 * Loads an article's content for a detail screen in up to two stages. When no usable content URL
 * is known, it first asks for the article's metadata, stores the content URL from it, hands the
 * metadata to the view and calls loadDetail again. With a URL it downloads the article and copies
 * the downloaded file into a template folder under the app's files directory. It then tells the
 * view to refresh from that file. setView must be called before loadDetail for any loading, error
 * or refresh call to reach the screen.
 */
package com.raltetix.news.qinghairb.home.ui.reporter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsSimpleDetail;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.newsdetail.view.GenericDetailView;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.founder.common.theme.Logger;

import java.io.File;

public class ArticleLoader {
    public int articleId;
    public String contentUrl;
    public int columnType;
    public int layoutType;
    boolean loaded=false;
    private int newsId;
    private GenericDetailView view;
    private String channel;

    public ArticleLoader(int newsId, int articleId, String contentUrl, String channel, int columnType, int layoutType) {
        this.newsId = newsId;
        this.articleId = articleId;
        this.contentUrl = contentUrl;
        this.channel = channel;
        this.columnType = columnType;
        this.layoutType = layoutType;
    }

    /** The screen told of loading, errors and the written article file. */
    public void setView(GenericDetailView view) {
        this.view = view;
    }

    public void loadDetail() {

        // A null, empty or literal "null" URL in any letter case, such as "NULL", counts as
        // unknown and starts the metadata stage.
        if (contentUrl == null || "".equals(contentUrl) || "null".equalsIgnoreCase(contentUrl)) {
            NewsDetailModel2.getInstance().loadArticle(newsId, articleId, new ResultCallback<String>() {
                @Override
                public void onStart() {
                    if (view != null) {
                        view.setLoading(true);
                        view.showError(false, null);
                    }
                    Logger.d("loadNewsDetail", "-loadNewsDetail-onStart");
                }

                @Override
                public void onError(String errorMsg) {
                    if (view != null) {
                        view.setLoading(false);
                        view.showError(true, null);
                        view.showContentLayout(false);
                    }
                }

                @Override
                public void onSuccess(String json) {
                    NewsSimpleDetail newsSimpleDetail = NewsSimpleDetail.objectFromData(json);
                    // The metadata must carry a content URL that passes the same three checks as
                    // above; otherwise this callback's own onError runs, so the view shows the
                    // error state.
                    if (newsSimpleDetail != null && newsSimpleDetail.contentUrl != null && !"".equals(newsSimpleDetail.contentUrl) && !"null".equalsIgnoreCase(newsSimpleDetail.contentUrl)) {
                        contentUrl = newsSimpleDetail.contentUrl;
                        if (view != null) {
                            ((NewsDetailService.NewsDetailActivity) view).setNewsSimpleDetail(newsSimpleDetail);
                            // The second call ends the recursion because contentUrl is now
                            // non-empty, so it takes the download branch. Without a view the
                            // second stage is never started.
                            loadDetail();
                        }
                    } else {
                        onError("");
                    }

                }
            });
        } else {
            NewsDetailModel2.getInstance().getNewsJsonFromServer(contentUrl, newsId, articleId, channel, new ResultCallback<String>() {
                @Override
                public void onStart() {
                    if (view != null) {
                        view.setLoading(true);
                        view.showError(false, null);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (view != null) {
                        view.setLoading(false);
                        view.showError(true, null);
                        view.showContentLayout(false);
                    }
                }

                @Override
                public void onSuccess(String json) {
                    // For articleId 42 the target is the localClientTemplate folder under
                    // filesDir, with the name article_42.js.
                    String mainPath = ReaderApplication.getInstace().getFilesDir()
                            + File.separator + "FounderReader"
                            + File.separator + "localClientTemplate";
                    String filePath = mainPath + "/article_" + articleId + ".js";
                    Logger.i("folderName: ", filePath);
                    try {
                        // Any earlier copy for this article is deleted first and the result of
                        // delete is logged; a missing file just yields false.
                        Logger.i("onSuccess: ", new File(filePath).delete() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // json is the path of the downloaded article file; its text goes beside the
                    // template, and the view then shows the page.
                    AppDirectory.writeFile(AppDirectory.readFile(new File(json)), filePath, true);
                    if (view != null) {
                        view.setLoading(false);
                        view.refreshView(filePath);
                    }
                }
            });
        }
    }


}
