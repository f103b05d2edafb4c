/*
 * Callback interface for follow and fan lists that carries only the users. A failed load cannot be
 * told apart from an empty page.
 */
package com.raltetix.news.qinghairb.socialHub.view;

import com.raltetix.news.qinghairb.socialHub.bean.SocialUserListBean;

import java.util.ArrayList;

/**
 * The users one follows (or one's fans): a first page or a further page (empty when the load failed).
 */
public interface UserRelationView {
    void getNewData(ArrayList<SocialUserListBean.listBean> users);

    void getNextData(ArrayList<SocialUserListBean.listBean> users);
}
