/*
 * Callback interface for post loads. Each call carries haveMore and the paging values rowNumber
 * and lastFileID, in that order, together with the posts, related articles and members. getNewData
 * replaces what the screen shows, and getNextData adds a further page.
 */
package com.raltetix.news.qinghairb.socialHub.view;

import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.bean.MemberGroupBean;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;

import java.util.ArrayList;

/**
 * Posts: a first page or a further page, with the paging values, the related articles and the
 * circle's members (empty lists when the load failed).
 */
public interface PostListView {
    void getNewData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> posts,
                    ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members);

    void getNextData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> posts,
                     ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members);
}
