/*
 * Receives one page of questions; when a request fails, AskBarPlusPresenter passes an empty
 * placeholder list.
 */
package com.raltetix.news.qinghairb.askbar.view;

import com.raltetix.news.qinghairb.askbarPlus.bean.MyAskBarQuestionBean;

import java.util.List;

public interface MyAskBarQuestionView {
    void getMyAskBarQuestionList(List<MyAskBarQuestionBean.ListEntity> list);
}
