/*
 * Fetches one page of articles for a column, and the child columns of a service column, and
 * reports both to a NewsListView. loadNewsList pulls the list, adv and notice parts of the JSON
 * reply into a map, turns that map into article rows through ArticleDataParser, and then tells the
 * view whether a next page exists. loadServiceColumns picks the first visible column whose style
 * is not 快讯公告, or sends an empty NewColumn. Both methods keep their call arrays for cancel, and
 * after cancel the view is null, so callbacks do nothing.
 */
package com.raltetix.news.qinghairb.baoliao;

import android.app.Activity;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.ArticleDataParser;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newslist.view.NewsListView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class NewsListPresenter implements BasePresenter {
    private NewsListView view;
    private Call[] listCalls;
    private Call[] columnCalls;

    /**
     * Supplies getTopCount, which is passed to ArticleDataParser for every page.
     */
    private com.raltetix.news.qinghairb.bean.Column column;

    public NewsListPresenter(NewsListView view, com.raltetix.news.qinghairb.bean.Column column) {
        this.view = view;
        this.column = column;
    }

    @Override
    public void start() {

    }

    /**
     * Only the first call in each array is cancelled.
     */
    public void cancel() {
        if (listCalls != null && listCalls.length > 0 && listCalls[0] != null)
            listCalls[0].cancel();
        if (columnCalls != null && columnCalls.length > 0 && columnCalls[0] != null)
            columnCalls[0].cancel();
        if (view != null)
            view = null;
    }

    public void loadNewsList(Activity activity,final int columnID, int pageby, int fileId, int rownum) {
        // The shared RequestManager retry counter is reset before each list request.
        RequestManager.getInstance().retryCount = 0;
        // The last number passed is rownum divided by pageby, with pageby clamped to at least 1.
        // For example, rownum 40 and pageby 20 pass 2, and pageby 0 passes rownum unchanged.
        listCalls = RequestManager.getInstance().fetchArticles(activity, 0, String.valueOf(columnID), pageby, rownum / Math.max(pageby, 1), new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                try {
                    // The contains checks are plain substring tests. If a matched word is not a
                    // top-level JSON field, getString throws, the empty catch swallows the
                    // exception, and the map keeps only what was added before.
                    if (!StringUtils.isEmpty(result) && result.contains("list")) {
                        JSONObject object = new JSONObject(result);
                        String resultMemo = object.getString("list");
                        if (!StringUtils.isEmpty(resultMemo)) {
                            map.put("version", "0");
                            map.put("hasMore", true);
                            map.put("articles", resultMemo);
                            // rownum travels with the articles here, and again as lastID when a
                            // notice is present.
                            map.put("rownum", rownum);
                        }
                    }
                    if (!StringUtils.isEmpty(result) && result.contains("adv")) {
                        JSONObject object = new JSONObject(result);
                        String resultMemo = object.getString("adv");
                        if (!StringUtils.isEmpty(resultMemo)) {
                            map.put("version", "0");
                            map.put("hasMore", true);
                            map.put("adv", resultMemo);
                        }
                    }
                    if (!StringUtils.isEmpty(result) && result.contains("notice")) {
                        JSONObject object = new JSONObject(result);
                        String resultMemo = object.getString("notice");
                        if (!StringUtils.isEmpty(resultMemo)) {
                            map.put("version", "0");
                            map.put("hasMore", true);
                            map.put("notice", resultMemo);
                            map.put("lastID", rownum);
                        }
                    }
                } catch (Exception e) {
                }
                // An empty map is still parsed, so a failed or empty reply reaches the view as an
                // empty list with no next page.
                int tCount = column.getTopCount();
                ArrayList<HashMap<String, String>> newArticles = ArticleDataParser.parseArticles(map, tCount);
                int length = newArticles.size();
                int lastFileID = 0;

                if (view != null) {
                    if (length > 0) {
                        // lastFileID comes from the last article that carries a fileID, found by
                        // scanning backwards.
                        for (int i = newArticles.size() - 1; i >= 0; i--) {
                            HashMap<String, String> article = newArticles.get(i);
                            if (article == null|| !article.containsKey("fileID"))continue;
                            lastFileID = Integer.parseInt(article.get("fileID"));
                            break;
                        }
                        // More than ten rows means a next page starting after lastFileID. For
                        // example, 11 rows whose last fileID is 905 give isHashNextPager(true,
                        // 905, columnID), while 10 rows give (false, 0, columnID).
                        if (length > 10)
                            view.isHashNextPager(true, lastFileID, columnID);
                        else view.isHashNextPager(false, 0, columnID);
                    } else view.isHashNextPager(false, 0, columnID);
                    view.getServiceNewListData(newArticles);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showError(error);
                    view.hideLoading();
                }
            }
        });
    }

    public void loadServiceColumns(int type) {
        columnCalls = RequestManager.getInstance().fetchColumns(String.valueOf(type), "", new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                Logger.d("getColumn", "-getServiceViewPagerNewsListColumns-result-:" + result);
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                if (response != null){
                    // Columns with no style, and hidden columns, are skipped. The first remaining
                    // column not styled 快讯公告 goes to the view, and the loop stops.
                    if (response.columns != null && response.columns.size() > 0) {
                        boolean isNotLocalNews = true;
                        for (NewColumn selectcolumn : response.columns) {
                            String columnStyle = selectcolumn.columnStyle;
                            if (columnStyle == null) {
                                continue;
                            }
                            if (selectcolumn.isHide != 0) {
                                continue;
                            }
                            if (!"快讯公告".equals(columnStyle)) {//不是快讯公告
                                if (view != null)
                                view.getServiceColumnsID(selectcolumn);
                                isNotLocalNews = false;
                                break;
                            }
                        }
                        // Each no-match case below, including an unparsable reply and an error,
                        // hands the view an empty NewColumn, so a present view always receives a
                        // column.
                        if (isNotLocalNews == true) {//没有栏目,生成默认临时栏目
                            if (view != null)
                            view.getServiceColumnsID(new NewColumn());
                        }
                    } else {
                        if (view != null)
                        view.getServiceColumnsID(new NewColumn());
                    }
                }else {
                    if (view != null)
                        view.getServiceColumnsID(new NewColumn());
                }


                if (view != null)
                    view.hideLoading();


            }

            @Override
            public void onError(String error) {
                if (view != null){
                    view.getServiceColumnsID(new NewColumn());
                    view.hideLoading();
                }

            }
        });
    }
}
