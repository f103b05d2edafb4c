/*
 * Binds ReplyCommentView's replyCommentList to the reply_comment_list view in the source, which
 * must exist and be a MyListView. unbind drops that field and the target reference.
 */
package com.raltetix.news.qinghairb.comment.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.MyListView;

public class ReplyCommentView_ViewBinding implements Unbinder {
  private ReplyCommentView target;

  public ReplyCommentView_ViewBinding(ReplyCommentView target, View source) {
    this.target = target;

    target.replyCommentList = Utils.findRequiredViewAsType(source, R.id.reply_comment_list, "field 'replyCommentList'", MyListView.class);
  }

  @Override
  public void unbind() {
    ReplyCommentView target = this.target;
    // The first unbind nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replyCommentList = null;
  }
}
