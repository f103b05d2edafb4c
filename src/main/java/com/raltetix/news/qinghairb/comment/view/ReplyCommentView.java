/*
 * A LinearLayout whose replyCommentList field is filled by ButterKnife from the reply_comment_list
 * view. setReplyData keeps a reference to the given NewsComment list.
 */
package com.raltetix.news.qinghairb.comment.view;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.widget.MyListView;

import java.util.ArrayList;

/**
 * 回复评论
 */
public class ReplyCommentView extends LinearLayout {
    @BindView(R.id.reply_comment_list)
    MyListView replyCommentList;
    private ArrayList<NewsComment> replyComments;

    public void setReplyData(ArrayList<NewsComment> commentList) {
        this.replyComments = commentList;
        // A null list is stored as null and nothing else happens.
        if (replyComments==null){
            return;
        }

    }

    protected ReplyCommentView() {
        super(null);
    }
}
