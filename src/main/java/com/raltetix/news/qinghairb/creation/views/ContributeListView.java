/*
 * CreationUserActivity implements it. showArticles replaces its rows and showMoreArticles appends
 * to them, and rowNumber and lastFileID are passed back to loadNextPage to fetch the following
 * page.
 */
package com.raltetix.news.qinghairb.creation.views;

import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;

import java.util.ArrayList;

/**
 * What ContributeListPresenter reports: a first page of contributions (showArticles) or a further one
 * (showMoreArticles), with whether there are more and where the next page starts; on failure, no list and the
 * error text.
 */
public interface ContributeListView {
    void showArticles(boolean haveMore, int rowNumber, int lastFileID, ArrayList<AudioArticleBean> list, String error);

    void showMoreArticles(boolean haveMore, int rowNumber, int lastFileID, ArrayList<AudioArticleBean> list, String error);
}
