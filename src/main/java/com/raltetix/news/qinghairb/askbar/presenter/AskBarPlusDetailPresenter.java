/*
 * Drives one ask bar's detail screen: its base info, its paged question list, submitting a
 * question and following it. Reads and the question submit use signed requests built here, while
 * follow reuses AskBarListPresenter's static request and JSON helpers. Every result goes to an
 * AskBarPlusView, and each callback checks the view, because detach() may null it while a request
 * is still in flight.
 */
package com.raltetix.news.qinghairb.askbar.presenter;

import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusMainInfoResponse;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.AskBarPlusView;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * One ask bar (问答+): its base info, its questions a page at a time (pageNum from 0, newest first), asking
 * it a question and following it.
 */
public class AskBarPlusDetailPresenter implements BasePresenter {
    /**
     * Nulled by detach(), after which replies are dropped without effect.
     */
    private AskBarPlusView view;

    public AskBarPlusDetailPresenter(AskBarPlusView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    public void detach() {
        view = null;
    }

    /**
     * No loading indicator is shown for this request, unlike loadQuestions. The signing value is
     * aid followed by uid.
     */
    public void loadBaseInfo(String aid) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        String uid = params.get("uid");
        String url = CommonUtils.getBaseUrl() + "/api/getAskBarPlusInfoDy?sid=" + params.get("sid") + "&aid=" + aid + "&uid=" + uid;
        RequestManager.getInstance().signedGet("/api/getAskBarPlusInfoDy", url, aid + uid, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    view.getAskBarPlusBaseInfo(AskBarPlusMainInfoResponse.objectFromData(data));
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        });
    }

    /** Page pageNum of the questions; isRefresh: the first page, replacing the rows shown. */
    public void loadQuestions(String aid, final int pageNum, final boolean isRefresh) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        // This request carries no uid, and its signing value is aid then pageNum, so aid "a1" and
        // page 2 sign "a12".
        String url = CommonUtils.getBaseUrl() + "/api/getAskBarPlusQuestionListDy?sid=" + params.get("sid") + "&aid=" + aid + "&pageNum=" + pageNum;
        RequestManager.getInstance().signedGet("/api/getAskBarPlusQuestionListDy", url, aid + pageNum, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                AskBarPlusQuestListResponse response = AskBarPlusQuestListResponse.objectFromData(data);
                // Along with isRefresh and the page number, the view gets the row count of this
                // page, so it can tell a short or empty page from a full one.
                view.getAskBarPlusQuestionListData(isRefresh, pageNum, response.getList().size(), response);
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg);
                }
            }
        });
    }

    /** Asks the ask bar a question as the logged-in user; the server refuses an empty one. */
    public void commitQuestion(String aid, String content) {
        // The content is sent as given, with no local check, and is also part of the signed
        // string, after uid and aid.
        HashMap<String, String> common = CommonUtils.getCommonParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", common.get("uid"));
        params.put("aid", aid);
        params.put("content", content);
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/api/submitAskBarPlusQuestionDy", "/api/submitAskBarPlusQuestionDy",
                params, common.get("uid") + aid + content, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (view != null) {
                            // Success carries no data to the view, which only learns that the
                            // submit went through.
                            view.commitAnswerSucess();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (view != null) {
                            view.showError(msg);
                        }
                    }
                });
    }

    /** Follows (follow true) or unfollows the ask bar; the view gets its new state (1 followed, 0 not). */
    public void follow(final String aid, boolean follow) {
        // Shares the follow request and JSON defaulting with the list screen, so a reply without
        // isFollow also reports 0 here.
        AskBarListPresenter.postFollow(aid, follow, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    view.followResult(aid, AskBarListPresenter.json(data).optInt("isFollow"));
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        });
    }
}
