/*
 * Loads one question's detail by qid from an absolute endpoint and passes the response to the view
 * parsed two ways: as a question-list entry and as a detail bean. On failure the view receives two
 * nulls, so it has to cope with null arguments. detach clears the view so that later callbacks
 * return early.
 */
package com.raltetix.news.qinghairb.askbar.presenter;

import com.raltetix.news.qinghairb.askbar.view.AskBarQuestionDetailView;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarQuestionDetailBean;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import retrofit2.Call;

public class AskBarQuestionDetailPresenter implements BasePresenter {
    private Call detailCall;
    private AskBarQuestionDetailView detailView;


    public AskBarQuestionDetailPresenter(AskBarQuestionDetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * Without a qid, judged empty by StringUtils.isEmpty, the request carries only sid. For
     * example, qid "15" appends &qid=15. The finished URL is logged on every call.
     */
    private String detailUrl(String qid) {
        String URL = "https://h5.portal.example/api/getAskBarPlusQuestionDetail?sid=YOUR_SITE_ID";
        boolean hasParameter = !StringUtils.isEmpty(qid);
        if (hasParameter) {
            URL += "&qid=" + qid;
        }
        Logger.d("====getAskBarQuestionDetailUrl====", URL + "");
        return URL;
    }

    /**
     * Clears both references. With the view null, any response still delivered stops at the view
     * checks in the callbacks.
     */
    public void detach() {
        if (detailView != null)
            detailView = null;
        if (detailCall != null)
            detailCall = null;
    }

    @Override
    public void start() {

    }

    public void loadDetail(String qid) {
        detailCall = RequestManager.getInstance().simpleGet(detailUrl(qid), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.d("=========", "===success==" + response);
                // An empty response leaves the view untouched, while an error still calls it with
                // nulls.
                if (detailView == null || StringUtils.isEmpty(response))
                    return;
                // The same response body feeds both parsers, and the view receives both results in
                // a single call.
                AskBarPlusQuestListResponse.ListEntity listEntity = AskBarPlusQuestListResponse.ListEntity.objectFromData(response);
                AskBarQuestionDetailBean detailBean = AskBarQuestionDetailBean.objectFromData(response);
                detailView.getAskBarPlusQuestionDetail(listEntity, detailBean);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                Logger.d("=========", "===fail==" + msg);
                if (detailView == null)
                    return;
                // Both arguments are null on failure; the error message is only logged.
                AskBarQuestionDetailBean detailBean = null;
                AskBarPlusQuestListResponse.ListEntity entity = null;
                detailView.getAskBarPlusQuestionDetail(entity, detailBean);
            }
        });
    }
}
