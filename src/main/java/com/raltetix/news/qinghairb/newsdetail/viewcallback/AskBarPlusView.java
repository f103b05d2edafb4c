/*
 * Results delivered to a question-board screen on top of BaseView: answer commit success, the
 * board's base info, a page of questions with its refresh flag, index and count, and follow
 * results per question id.
 */
package com.raltetix.news.qinghairb.newsdetail.viewcallback;

import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusMainInfoResponse;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

public interface AskBarPlusView extends BaseView {


    void commitAnswerSucess();

    //获取问吧基础数据
    void getAskBarPlusBaseInfo(AskBarPlusMainInfoResponse res);

    //获取问吧加问题列表
    void getAskBarPlusQuestionListData(boolean isRefresh, int index, int count, AskBarPlusQuestListResponse questionInfos);

    void followResult(String qid, int follow);


}
