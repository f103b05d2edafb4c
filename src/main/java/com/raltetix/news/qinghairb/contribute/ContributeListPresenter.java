/*
 * Loads a user's contributed articles one page at a time and hands each result to a
 * ContributeListView. First-page results and errors go to showArticles, and later pages go to
 * showMoreArticles. The caller starts with loadFirstPage, then passes the rowNumber and lastFileID
 * it got back into loadNextPage to continue. When mode is "2" and an articleId was given, the same
 * flow asks a single-article endpoint instead of the user list. An empty first page that still
 * reports more data is fetched again from the returned cursor, up to three times, before it is
 * shown.
 */
package com.raltetix.news.qinghairb.contribute;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.creation.views.ContributeListView;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributeListPresenter implements BasePresenter {
    private Context context;
    public CacheManager cache;
    private ContributeListView view;
    private String mode;
    private String userId;
    private int pageCount = 0;
    public int rowNumber = 0;
    public int lastFileId;
    private boolean isFirstLoad;
    private boolean isLoadingMore;
    private boolean isRefreshing;
    private boolean retryingFirstPage;
    /**
     * -1 means no article was given; any other value, together with mode "2", switches
     * fetchArticleList to the single-article endpoint, params and cache key.
     */
    private long articleId = -1;
    /**
     * Sent with every list request and appended to its cache key, so a different value gives a
     * separately cached result.
     */
    public String contributeType = "2";
    public int loadCount = 0;
    /**
     * Counts consecutive refetches of an empty first page; it is set back to 0 whenever a first
     * page is shown or fails, which caps the chain at three.
     */
    public int retryCount = 0;

    public ContributeListPresenter(Context context, String mode, int articleId, String userId,
                                   ContributeListView view) {
        this.context = context;
        this.view = view;
        this.mode = mode;
        this.userId = userId;
        this.articleId = articleId;
        this.cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    public void loadFirstPage(String type) {
        this.isFirstLoad = true;
        this.loadCount = 0;
        // Both cursor values are 0, so this request is treated as a first page.
        fetchArticleList(type, 0, 0);
    }

    /**
     * Passing 0 for either cursor value still makes the request count as a first page, so its
     * result goes to showArticles rather than showMoreArticles.
     */
    public void loadNextPage(String type, int nextPageNumber, int nextRowNumber) {
        this.isLoadingMore = false;
        this.isRefreshing = true;
        this.isFirstLoad = false;
        this.loadCount = 0;
        this.fetchArticleList(type, nextPageNumber, nextRowNumber);
    }

    /**
     * The paging position is stored in fields, while each response is routed by whether its own
     * request was a first page.
     */
    public void fetchArticleList(String type, final int lastId, final int rowNum) {
        this.lastFileId = lastId;
        this.rowNumber = rowNum;
        // Captured for each request so that the callbacks below route by this request alone, even
        // if the fields change before the reply arrives. Example: lastId 0 with rowNum 20 is a
        // first page; lastId 57 with rowNum 20 is not.
        final boolean firstPage = retryingFirstPage || rowNum == 0 || lastId == 0;
        // The retry flag applies only to the one request it was set for.
        retryingFirstPage = false;
        HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        // Resets the shared request manager's retry counter before each new request.
        RequestManager.getInstance().retryCount = 0;
        final String currentUserId = commonParams.get("uid");

        // Asks for the current user's own list unless a different, non-empty userId was passed in;
        // for example, uid "5" with this.userId "9" asks for user 9.
        String userId = currentUserId;
        if (currentUserId.equals(this.userId) || StringUtils.isEmpty(this.userId)) {
        } else {
            userId = this.userId;
        }

        // The parts are joined without separators, for example "5", "9", "1", 0, 0 and "2" give
        // the key "591002".
        String key = currentUserId + userId + type + lastId + rowNum + contributeType;
        String params = CommonUtils.getContributeArticleListParams(commonParams.get("sid"), currentUserId, userId, type, rowNum, lastId, contributeType);
        String url = "/api/getUserContributeArticleList";
        if ("2".equals(mode) && articleId != -1) {
            params = CommonUtils.getContributeArticleParams(commonParams.get("sid"), currentUserId, articleId + "", rowNum, lastId);
            key = articleId + "" + lastId + rowNumber;
            url = "/api/getContributeArticle";
        }
        RequestManager.getInstance().signedGet(url, params, key,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String errMsg) {
                        // A request counts as the first page if either value is 0 or it retries a
                        // first page. Its errors go to showArticles and later pages go to
                        // showMoreArticles.
                        if (firstPage) {
                            retryCount = 0;
                            view.showArticles(false, -1, -1, null, errMsg);
                        } else {
                            view.showMoreArticles(false, -1, -1, null, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject jb = new JSONObject(response);
                                String strList = jb.optString("list");
                                boolean haveMore = jb.optBoolean("haveMore");
                                // Missing cursor values become -1, which fails the retry check
                                // below.
                                int rowNumber = jb.optInt("rowNumber", -1);
                                int lastFileID = jb.optInt("lastFileID", -1);
                                // A blank list, or a null list, is reported through onError with
                                // an empty message.
                                if (StringUtils.isBlank(strList)) {
                                    onError("");
                                    return;
                                }
                                // 解析数据
                                ArrayList<AudioArticleBean> articleList = AudioArticleBean
                                        .jsonDataArticleList(strList);
                                // If the list cannot be parsed or there is no view, the reply is
                                // dropped without telling the view.
                                if (articleList == null || view == null) {
                                    return;
                                }
                                if (firstPage) {
                                    // an empty page that still reports more data is skipped, at most three times in a row
                                    if (retryCount < 3 && haveMore && rowNumber > 0 && lastFileID > 0 && articleList != null && articleList.size() == 0) {
                                        retryingFirstPage = true;
                                        // Fetches again from the returned cursor;
                                        // retryingFirstPage keeps that follow-up request routed as
                                        // a first page even though its cursor values are non-zero.
                                        fetchArticleList(type, lastFileID, rowNumber);
                                        retryCount++;
                                    } else {
                                        retryCount = 0;
                                        view.showArticles(haveMore, rowNumber, lastFileID, articleList, "");
                                    }
                                } else {
                                    view.showMoreArticles(haveMore, rowNumber, lastFileID, articleList, "");
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is reported like a failed request, with an empty
                                // message.
                                e.printStackTrace();
                                onError("");
                            }
                        } else {
                            // An empty or null body is reported through onError as well.
                            onError("");
                        }
                    }

                });
    }

    @Override
    public void start() {

    }
}
