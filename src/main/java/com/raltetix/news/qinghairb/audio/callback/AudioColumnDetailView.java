/*
 * Callback contract through which a presenter hands a view one audio column's detail bean, a first
 * page of its items, and each following page.
 */
package com.raltetix.news.qinghairb.audio.callback;

import com.raltetix.news.qinghairb.audio.bean.AudioColumnsBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

public interface AudioColumnDetailView extends BaseView {

    void getColumnsDetailsData(AudioColumnsBean.ColumnBean str);
    void getNewData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> articles);
    void getNextData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> articles);
}
