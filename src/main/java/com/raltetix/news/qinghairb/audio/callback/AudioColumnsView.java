/*
 * View contract for audio column listings: it receives the whole parsed columns bean, then
 * first-page and next-page lists of column entries.
 */
package com.raltetix.news.qinghairb.audio.callback;

import com.raltetix.news.qinghairb.audio.bean.AudioColumnsBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/**音频栏目的view接口*/
public interface AudioColumnsView extends BaseView {

    void showColumns(AudioColumnsBean str);
    void getNewData(ArrayList<AudioColumnsBean.ColumnsBean> articles);
    void getNextData(ArrayList<AudioColumnsBean.ColumnsBean> articles);
}
