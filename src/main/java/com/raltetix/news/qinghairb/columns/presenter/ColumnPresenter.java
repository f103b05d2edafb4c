/*
 * Fetches a column's articles page by page and hands them to a ColumnView. start() and loadMore()
 * both run load(), and differ only in offset and cursor. The first page starts at row 0 with
 * lastFileID 0; later pages continue from the rowNumber and lastFileID of the previous reply.
 * Those two fields are the shared paging state, so loadMore() only continues correctly after a
 * successful start().
 */
package com.raltetix.news.qinghairb.columns.presenter;

import android.app.Activity;
import android.content.Context;

import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.columns.view.ColumnView;
import com.raltetix.news.qinghairb.common.ArticleDataParser;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.NewsListModel;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a page of a column's articles (NewsListModel, /api/getArticlesDy) for a ColumnView:
 * start() the first page, loadMore() the next one.
 */
public class ColumnPresenter implements BasePresenter {
    /**
     * Rows asked for per request; also reported to the view as pageSize.
     */
    public static final int PAGE_SIZE = 20;

    private final Context context;
    private final ColumnView view;
    private final Column column;
    /**
     * Number of pages loaded: 0 after the first page, plus one for each later page.
     */
    private int pageIndex;
    /**
     * Offset of the next page. It comes from the reply, or, when the reply lacks it, from the
     * previous offset plus the rows received.
     */
    private int rowNumber;
    private int lastFileID;

    public ColumnPresenter(Context context, ColumnView view, Column column, int pageIndex) {
        this.context = context;
        this.view = view;
        this.column = column;
        this.pageIndex = pageIndex;
    }

    @Override
    public void start() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    private void load(final boolean first) {
        final int from = first ? 0 : rowNumber;
        view.startLoadNetData(false, first);
        // The Activity is passed only when the context is one; any other context gives null.
        NewsListModel.getInstance().loadNewsList("", "", false, context instanceof Activity ? (Activity) context : null, 0, from,
                PAGE_SIZE, first ? 0 : lastFileID, first, first, column.columnId, 0, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                        boolean more = false;
                        try {
                            JSONObject page = new JSONObject(result);
                            rows = ArticleDataParser.parseArray(page.optJSONArray("list"));
                            more = page.optBoolean("haveMore", false);
                            // Example: loadMore from row 20 that gets 20 rows and no rowNumber
                            // field sets rowNumber to 40.
                            rowNumber = page.optInt("rowNumber", from + rows.size());
                            // A missing lastFileID keeps the previous cursor instead of resetting
                            // it.
                            lastFileID = page.optInt("lastFileID", lastFileID);
                        } catch (Exception e) {
                            view.showError(e.getMessage());
                            return;
                        }
                        if (first) {
                            pageIndex = 0;
                            view.getNewData(pageIndex, rows, true, more, true);
                        } else {
                            pageIndex++;
                            view.getNextData(rows.size(), rows);
                        }
                        // pageNO is one past the page index, so it is 1 after the first page.
                        view.setHasMoretData(more, pageIndex, PAGE_SIZE, pageIndex + 1, 0);
                    }

                    @Override
                    public void onError(String error) {
                        view.showError(error);
                    }
                });
    }
}
