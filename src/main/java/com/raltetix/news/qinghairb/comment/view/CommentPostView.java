package com.raltetix.news.qinghairb.comment.view;

import com.raltetix.news.qinghairb.mvp.base.view.BaseView;

public interface CommentPostView extends BaseView {
    /**
     * Reports the result of posting: item id, domain, a success flag and the points earned.
     */
    void isCommitCommentSucess(String itemID, String recDomain, boolean sucess, int jifen);
}
