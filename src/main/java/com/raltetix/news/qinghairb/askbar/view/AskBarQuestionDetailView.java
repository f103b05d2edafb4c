/*
 * Receives a question detail as a list entry and a detail bean; AskBarQuestionDetailPresenter
 * passes both as null when the request fails.
 */
package com.raltetix.news.qinghairb.askbar.view;

import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarQuestionDetailBean;

public interface AskBarQuestionDetailView {
    void getAskBarPlusQuestionDetail(AskBarPlusQuestListResponse.ListEntity listEntity, AskBarQuestionDetailBean detailBean);
}
