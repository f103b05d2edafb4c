/*
 * Callback that reports a comment post's outcome: itemID, recDomain, a success flag and a jifen
 * value.
 */
package com.raltetix.news.qinghairb.comment.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

public interface CommentPostView extends BaseView {
    void isCommitCommentSucess(String itemID, String recDomain, boolean sucess, int jifen);
}
