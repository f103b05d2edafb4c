/*
 * Loads one epaper article into a GenericDetailView. checkTemplateAndLoad decides whether the
 * local article template must be downloaded first. After a download, or directly,
 * loadArticleFromFile fetches the article text, writes it to article.js in the template folder,
 * reads it back, strips the JavaScript prefix, and parses the JSON for the view. fetchArticleStat
 * is a separate request for counts. setView attaches the view, and cancelRequests clears it, so
 * every callback checks for null.
 */
package com.raltetix.news.qinghairb.digital.epaper.presenter;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsDetailResponse;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.newsdetail.view.GenericDetailView;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.founder.common.theme.Logger;

import java.io.File;

import retrofit2.Call;

public class EpaperNewsDetailPresenter {
    private int columnId;
    private int pageId;
    private String articleId;
    private GenericDetailView view;
    private String templateDownFlag;
    /**
     * Kept so cancelRequests can cancel a template download that is still in flight.
     */
    private Call downloadCall;
    private String paperId;

    private Call statCall;

    public EpaperNewsDetailPresenter(int columnId, int pageId, String paperId, String articleId) {
        this.columnId = columnId;
        this.pageId = pageId;
        this.paperId = paperId;
        this.articleId = articleId;
    }

    /**
     * The two %s placeholders are filled in order, aid first and then uid.
     */
    private String buildArticleStatUrl(String articleId, String uid) {
        return String.format("https://h5.newscloud.example/api/getPaperArticleStat?sid=SITE_ID&aid=%s&uid=%s", new Object[]{articleId, uid});
    }

    /**
     * The view is cleared first so that late callbacks become no-ops. Calls are cancelled only
     * once they have been executed.
     */
    public void cancelRequests() {

        if (view!=null){
            view = null;
        }

        if (statCall != null && statCall.isExecuted()) {
            statCall.cancel();
        }
        if (downloadCall != null && downloadCall.isExecuted()) {
            downloadCall.cancel();
        }
    }

    /**
     * An empty or null response is ignored with no view call. An error instead reports null to the
     * view.
     */
    public void fetchArticleStat(String articalID, String uid) {
        String statUrl = buildArticleStatUrl(articalID, uid);
        RequestManager.getInstance().simpleGet(statUrl, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isEmpty(result)) {
                    if (view != null) {
                        ArticalStatCountBean articalStatCountBean = ArticalStatCountBean.objectFromData(result);
                        view.getArticleStatCount(articalStatCountBean);
                    }
                }

            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.getArticleStatCount(null);
                }
            }
        });
    }

    public void downloadTemplate(String url) {
        Logger.i("EpaperNewsDetailPresenter", "开始下载模板");
        // Uses a raw ResultCallback, so success and error values arrive as Object.
        downloadCall = DataSyncManager.getInstance().downloadTemplate(url, new ResultCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                    view.showError(false, null);
                }
            }

            @Override
            public void onSuccess(Object result) {

                Logger.i("EpaperNewsDetailPresenter", "下载模板成功");
                // Saving the flag lets a later checkTemplateAndLoad skip the download while the
                // template is current. The article is loaded straight after.
                DataSyncManager.getInstance().settingsCache.put("newsTemplateDown", "true");
                loadArticleFromFile();
            }

            @Override
            public void onError(Object error) {
                if (view != null) {
                    view.showToast(ReaderApplication.getInstace().getString(R.string.template_down_fail));
                    view.setLoading(false);
                    view.showError(true, null);
                    view.showContentLayout(false);
                }
            }
        });

    }

    public void loadArticleFromFile() {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric articleId before
        // any request starts.
        NewsDetailModel2.getInstance().loadArticle(columnId, Integer.parseInt(articleId), new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                    view.showError(false, null);
                }
            }

            @Override
            public void onSuccess(String result) {
                String folderName = ReaderApplication.getInstace().getFilesDir() + File.separator + "FounderReader" + File.separator + "localClientTemplate";
                Logger.i("folderName: ", folderName + "/" + "article.js");
                try {
                    // Deletes the previous article.js first. delete() returns false if no file
                    // exists, and any exception is swallowed so the write can go ahead.
                    File file = new File(folderName + "/" + "article.js");
                    boolean flag = file.delete();
                    Logger.i("onSuccess: ", flag + "");
                } catch (Exception e) {

                }
                // If the write fails, the error branch runs with an empty message and the view
                // shows the error state.
                if (AppDirectory.writeFile(result, folderName + "/" + "article.js", true)) {
                    Logger.d("AAA-article.json", "AAAA-article.json:" + result);
                    NewsDetailResponse newsDetailResponse = null;
                    // Reads back the file just written, so the view gets what is stored on disk,
                    // parsed from the JavaScript assignment form.
                    String articalString = AppDirectory.readFile(new File(folderName + "/" + "article.js"));
                    if (!StringUtils.isEmpty(articalString)) {
                        // the file holds a JS assignment; strip the prefix to get the raw JSON
                        articalString = articalString.replace("var gArticleJson = ", "");
                        Logger.d("AAA-article.json", "AAAA-article-articalString:" + articalString);
                        newsDetailResponse = NewsDetailResponse.objectFromData(articalString);
                        Logger.d("AAA-article.json", "AAAA-article-real-content:" + newsDetailResponse.content);
                    }
                    // When the file reads back empty, refreshView receives null.
                    if (view != null) {
                        view.refreshView(newsDetailResponse);
                    }
                } else {
                    onError("");
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.setLoading(false);
                    view.showError(true, null);
                    view.showContentLayout(false);
                }
            }
        });
    }

    public void setView(GenericDetailView view) {
        this.view = view;
    }

    /**
     * The template file name is the text after the last slash of templateUrl. For example,
     * ".../tpl/v2.zip" gives "v2.zip". A null URL, or one of length 0 or 1, leaves the name empty.
     */
    public void checkTemplateAndLoad() {
        ConfigResponse configResponse = null;
        String config = DataSyncManager.getInstance().settingsCache.getAsString("cache_config");
        if (config != null) {
            configResponse = ConfigResponse.objectFromData(config);
        }
        String templateUrl = "";
        if (configResponse != null) {
            templateUrl = configResponse.templateUrl;
        }
        String templateFileName = "";

        if (templateUrl != null && templateUrl.length() > 1) {
            templateFileName = templateUrl.subSequence(templateUrl.lastIndexOf("/") + 1, templateUrl.length()).toString();
        }
        boolean needToDown = !DataSyncManager.getInstance().isTemplateCurrent(templateFileName);
        templateDownFlag = DataSyncManager.getInstance().settingsCache.getAsString("newsTemplateDown");
        // The stored article is used only when the download flag equals "true" (any case) and the
        // template is current. Otherwise any cached config leads to a download.
        if ("true".equalsIgnoreCase(templateDownFlag) && !needToDown) {
            loadArticleFromFile();
        } else if (configResponse != null) {
            downloadTemplate(configResponse.templateUrl);
        } else {
            if (this.view != null) {
                this.view.setLoading(false);
                view.showError(true, null);
                view.showContentLayout(false);
            }
        }
    }

}
