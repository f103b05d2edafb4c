/*
 * Builds the search URL from the keyword, column, paging and sort options, sends it through
 * RequestManager's signed GET, and hands the parsed rows back to SearchView with a has-more flag.
 * Each reply updates totalCount before its rows are delivered. The view field doubles as the alive
 * flag: detachView clears it and cancels the held call, and every callback checks it first.
 */
package com.raltetix.news.qinghairb.newssearch.presenter;

import com.raltetix.news.qinghairb.common.ArticleDataParser;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newssearch.view.SearchView;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * The article search (searchArticlesDy, signed: keyword + start + count): a page of the articles
 * whose title or text holds the keyword, within a column (0: all) and, for the e-paper search, the
 * paper's articles. start is the number of rows already shown.
 */
public class SearchPresenter {
    public static final int PAGE_SIZE = 20;
    /** All the matches of the last search. */
    public int totalCount;
    private SearchView view;
    private boolean fromEpaperSearch;
    /**
     * Handles returned by the last signedGet; detachView cancels the first one.
     */
    private Call[] calls;

    public SearchPresenter(SearchView view) {
        this.view = view;
    }

    public void setFromEpaperSearch(boolean fromEpaperSearch) {
        this.fromEpaperSearch = fromEpaperSearch;
    }

    public void searchArticles(String keyword, String columnId, final int start, boolean searchPaper, String colStyle,
                               String sortMethod, int searchSubColumn) {
        if (view == null) {
            return;
        }
        // An empty keyword sends nothing. It reports an empty page with no more rows, so the list
        // clears without a request.
        if (StringUtils.isEmpty(keyword)) {
            view.loadSearchData(new ArrayList<>(), false);
            return;
        }
        view.showLoading();
        HashMap<String, String> params = CommonUtils.getCommonParams();
        // Keyword and sort are URL-encoded. An empty columnId becomes 0 and a null sort becomes an
        // empty string. paper is 1 when either this call or setFromEpaperSearch asks for the
        // paper's articles.
        String url = ServerConfig.getInstance().getBaseUrl() + "/api/searchArticlesDy?sid=" + params.get("sid")
                + "&keyword=" + StringUtils.encode(keyword) + "&columnID=" + (StringUtils.isEmpty(columnId) ? "0" : columnId)
                + "&start=" + start + "&count=" + PAGE_SIZE + "&paper=" + (searchPaper || fromEpaperSearch ? 1 : 0)
                + "&subColumn=" + searchSubColumn + "&sort=" + StringUtils.encode(sortMethod == null ? "" : sortMethod)
                + "&uid=" + params.get("uid");
        // The signed text joins keyword, start and page size: keyword "news" at start 40 signs
        // "news4020".
        calls = RequestManager.getInstance().signedGet("/api/searchArticlesDy", url, keyword + start + PAGE_SIZE, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                try {
                    JSONObject reply = new JSONObject(result);
                    // A missing totalCount reads as 0, which makes hasMore false.
                    totalCount = reply.optInt("totalCount", 0);
                    ArrayList<HashMap<String, String>> rows = ArticleDataParser.parseArray(reply.optJSONArray("list"));
                    // hasMore compares the rows shown after this page with the total. Start 20
                    // plus 20 rows against a total of 45 gives true, while start 40 plus 5 rows
                    // gives false.
                    view.loadSearchData(rows, start + rows.size() < totalCount);
                } catch (Exception e) {
                    // A malformed reply is reported and then answered with an empty page, so the
                    // list stops loading.
                    view.showError(e.getMessage());
                    view.loadSearchData(new ArrayList<>(), false);
                }
            }

            @Override
            public void onError(String error) {
                // A failed request also ends with an empty, no-more page after the message.
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                    view.loadSearchData(new ArrayList<>(), false);
                }
            }
        });
    }

    /** The view is gone: a reply still on its way is dropped. */
    public void detachView() {
        view = null;
        // calls is null before any search, and its first element may be null too.
        if (calls != null && calls[0] != null) {
            calls[0].cancel();
        }
    }
}
