/*
 * Builds every load through one helper, get, which shows loading, joins the base URL, path,
 * session sid and query, and hands a signed GET to RequestManager with a Reply. Reply checks that
 * the data view is still set, then passes the body to the parser of the method that made the call.
 * submitPolitical goes its own way: a signed POST with form params, answered to the action view.
 * detach clears both views, and after that every reply is dropped by the null checks.
 */
package com.raltetix.news.qinghairb.political.presenter;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsview.PoliticalActionView;
import com.raltetix.news.qinghairb.newsview.PoliticalDataView;
import com.raltetix.news.qinghairb.political.model.PoliticalBean;
import com.raltetix.news.qinghairb.political.model.PoliticalColumnsResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalDetailsResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalStatResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The 问政 calls of a column (cid): its departments and counts, its asks a page at a time (pageNum from 0;
 * groupID 0: every department), the user's own asks, one ask in full, and asking a department. Data goes to
 * the data view; the result of an ask goes to the action view (either may be null).
 */
public class PoliticalPresenter implements BasePresenter {
    /**
     * Rows in a full page; the fragment stops paging after any page shorter than this.
     */
    public static final int PAGE_SIZE = 20;

    private PoliticalDataView dataView;
    private PoliticalActionView actionView;

    public PoliticalPresenter(PoliticalDataView dataView, PoliticalActionView actionView) {
        this.dataView = dataView;
        this.actionView = actionView;
    }

    @Override
    public void start() {
    }

    /**
     * Replies that come later meet null views and are ignored instead of reaching a screen that is
     * gone.
     */
    public void detach() {
        dataView = null;
        actionView = null;
    }

    public void loadPoliticalColumns(final int cid) {
        get("/api/getPoliticalColumnsDy", "&cid=" + cid, String.valueOf(cid), new Reply() {
            @Override
            void data(String data) {
                dataView.getPoliticalColumnsData(PoliticalColumnsResponse.objectFromData(data));
            }
        });
    }

    public void loadPoliticalStat(final int cid) {
        get("/api/getPoliticalStatDy", "&cid=" + cid, String.valueOf(cid), new Reply() {
            @Override
            void data(String data) {
                dataView.getPoliticalStat(PoliticalStatResponse.objectFromData(data));
            }
        });
    }

    /** The asks of the column to one department (groupID), or to all (0); text rows, no pictures. */
    public void loadPoliticalList(final int cid, final int groupID, int pageNum) {
        get("/api/getPoliticalListDy", "&cid=" + cid + "&groupID=" + groupID + "&pageNum=" + pageNum, "" + cid + groupID + pageNum, new Reply() {
            @Override
            void data(String data) {
                // Text mode is always true, and groupID fills the list-type slot so the view can
                // tell which department the page is for.
                dataView.getPoliticalList(true, cid, groupID, PoliticalBean.objectFromData(data).getList());
            }
        });
    }

    /** The asks the logged-in user made in the column. */
    public void loadMyPoliticalList(final int cid, int pageNum) {
        // uid is read from the common params on every call, so a change of login shows on the next
        // load; it goes into the query and, joined with cid and pageNum, into the signing part.
        String uid = CommonUtils.getCommonParams().get("uid");
        get("/api/getMyPoliticalListDy", "&cid=" + cid + "&uid=" + uid + "&pageNum=" + pageNum, uid + cid + pageNum, new Reply() {
            @Override
            void data(String data) {
                // The list type is 0 here, the same value that means all departments.
                dataView.getMyPoliticalList(true, cid, 0, PoliticalBean.objectFromData(data).getList());
            }
        });
    }

    public void loadPoliticalDetails(int fileID) {
        get("/api/getPoliticalDetailDy", "&fileID=" + fileID, String.valueOf(fileID), new Reply() {
            @Override
            void data(String data) {
                dataView.getPoliticalDetailsData(PoliticalDetailsResponse.objectFromData(data));
            }
        });
    }

    /** Asks a department as the logged-in user; the server refuses an ask without a title or text. */
    public void submitPolitical(int cid, int groupID, String title, String content) {
        // The common params are read once, so the uid in the form and the uid in the signing part
        // agree.
        HashMap<String, String> common = CommonUtils.getCommonParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", common.get("uid"));
        params.put("cid", String.valueOf(cid));
        params.put("groupID", String.valueOf(groupID));
        params.put("title", title);
        params.put("content", content);
        // signedPost takes the full URL first and the bare path second; the signing part joins
        // uid, cid, groupID, title and content in that order, e.g. uid 7, cid 3, groupID 12, title
        // "a", content "b" gives "7312ab".
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/api/submitPoliticalDy", "/api/submitPoliticalDy", params,
                common.get("uid") + cid + groupID + title + content, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (actionView != null) {
                            // msg stays empty when the reply is not JSON, and showMessage is still
                            // called, so any success reply counts as the ask being taken.
                            String msg = "";
                            try {
                                msg = new JSONObject(data).optString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            actionView.showMessage(msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Submitting never shows loading, so this path has no hideLoading.
                        if (actionView != null) {
                            actionView.showError(msg);
                        }
                    }
                });
    }

    /** What a data call does with its reply, while the data view is there. */
    private abstract class Reply implements ResultCallback<String> {
        /**
         * Each load method supplies its own parser here; it only runs while the data view is set.
         */
        abstract void data(String data);

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String data) {
            // hideLoading runs before the parse, so an exception inside data cannot leave the
            // loading state showing.
            if (dataView != null) {
                dataView.hideLoading();
                data(data);
            }
        }

        @Override
        public void onError(String msg) {
            if (dataView != null) {
                dataView.hideLoading();
                dataView.showError(msg);
            }
        }
    }

    /**
     * The query must begin with "&" because sid is always the first parameter; e.g. path
     * /api/getPoliticalStatDy, sid abc and cid 3 give base +
     * "/api/getPoliticalStatDy?sid=abc&cid=3".
     */
    private void get(String path, String query, String signPart, Reply reply) {
        if (dataView != null) {
            dataView.showLoading();
        }
        String url = CommonUtils.getBaseUrl() + path + "?sid=" + CommonUtils.getCommonParams().get("sid") + query;
        // signedGet takes the bare path first and the full URL second, the reverse of signedPost's
        // order.
        RequestManager.getInstance().signedGet(path, url, signPart, reply);
    }
}
