/*
 * Callback interface that the notice loader reports to. An implementation tells a replaced first
 * page from an appended page only by which method is called.
 */
package com.raltetix.news.qinghairb.socialHub.view;

import com.raltetix.news.qinghairb.socialHub.bean.SocialDetailBean;

import java.util.ArrayList;

/**
 * A circle's notices: a first page or a further page; null with the error text when the load failed.
 */
public interface NoticeView {
    void getNewData(ArrayList<SocialDetailBean.infoBean> notices, String error);

    void getNextData(ArrayList<SocialDetailBean.infoBean> notices, String error);
}
