/*
 * Backs the comment list under a Q&A+ answer with its own copy of the comments. The first hotCount
 * rows are treated as hot, and section labels go on row 0 and on row hotCount. updateData replaces
 * everything and resets hotCount, appendData adds later pages after the rows shown, and clearData
 * empties the list. A tap hands the comment to the item listener; a long press on the logged-in
 * user's own comment hands userID and commentID to the delete listener.
 */
package com.raltetix.news.qinghairb.askbarPlus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The comments under a Q&A+ question's answer: the first hotCount rows are the hot comments (the first of
 * them labelled), then the latest. A tap asks the listener to reply to the comment; a long press on one of
 * the user's own comments asks it to delete that comment. The question (qid) and its answer (answerId) are
 * what the comments are on.
 */
public class DetailAskBarPlusQuestionCommentListAdapter extends BaseAdapter {

    /** A comment row was tapped (the comment is passed). */
    public interface CommentItemListener {
        /**
         * Receives the NewsComment.ListEntity of the tapped row, typed as Object.
         */
        void onItemClick(Object itemEntity);
    }

    /** The user deletes his comment: params userID, commentID. */
    public interface CommentDeleteListener {
        /**
         * The map holds string values under the keys userID and commentID.
         */
        void onCommentItemDelete(HashMap params);
    }

    private final Context context;
    /**
     * A private copy, so changes to the caller's list reach the adapter only through updateData or
     * appendData.
     */
    private final ArrayList<NewsComment.ListEntity> comments = new ArrayList<>();
    /**
     * Marks the boundary: rows below it are hot comments and the row at it starts the latest
     * comments.
     */
    private int hotCount;
    private final CommentItemListener itemListener;
    private final CommentDeleteListener deleteListener;

    public DetailAskBarPlusQuestionCommentListAdapter(Context context, List<NewsComment.ListEntity> comments, int hotCount, int qid,
            int answerId, CommentItemListener itemListener, CommentDeleteListener deleteListener) {
        this.context = context;
        this.comments.addAll(comments);
        this.hotCount = hotCount;
        this.itemListener = itemListener;
        this.deleteListener = deleteListener;
    }

    /** All rows anew: hotCount hot comments first, then the latest. */
    public void updateData(List<NewsComment.ListEntity> data, int hotCount) {
        comments.clear();
        comments.addAll(data);
        this.hotCount = hotCount;
        notifyDataSetChanged();
    }

    /** The next page of the latest comments, after the rows shown. */
    public void appendData(List<NewsComment.ListEntity> data) {
        // hotCount stays as it was, so appended rows always fall in the latest section.
        comments.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        comments.clear();
        hotCount = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public NewsComment.ListEntity getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The comment id serves as the row id, so ids follow comments rather than positions.
        return comments.get(position).getCommentID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.askbar_question_comment_item, parent, false);
        final NewsComment.ListEntity comment = comments.get(position);
        TextView label = view.findViewById(R.id.askbar_comment_label);
        // With hotCount 3, row 0 gets the hot label, rows 1 and 2 get none and row 3 gets the
        // latest label. With hotCount 0, row 0 gets the latest label instead, and a hotCount at or
        // beyond the row count shows no latest label.
        if (position == 0 && hotCount > 0) {
            label.setVisibility(View.VISIBLE);
            label.setText(R.string.askbar_comment_hot);
        } else if (position == hotCount) {
            label.setVisibility(View.VISIBLE);
            label.setText(R.string.askbar_comment_latest);
        } else {
            label.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.askbar_comment_name)).setText(comment.getUserName());
        ((TextView) view.findViewById(R.id.askbar_comment_content)).setText(comment.getContent());
        ((TextView) view.findViewById(R.id.askbar_comment_time)).setText(DateUtils.formatTime(comment.getCreateTime()));
        TextView parentView = view.findViewById(R.id.askbar_comment_parent);
        // The reply-to line shows only when the comment names a parent user, and it is hidden
        // again on recycled rows.
        if (!StringUtils.isEmpty(comment.parentUserName)) {
            parentView.setVisibility(View.VISIBLE);
            parentView.setText(context.getString(R.string.askbar_comment_reply_to, comment.parentUserName, comment.parentContent));
        } else {
            parentView.setVisibility(View.GONE);
        }
        // itemListener is called without a null check, so the adapter needs a non-null listener
        // before rows are tapped.
        view.setOnClickListener(v -> itemListener.onItemClick(comment));
        view.setOnLongClickListener(v -> {
            Account account = ReaderApplication.getInstace().getAccountInfo();
            // Returning false when no one is logged in, or when the comment belongs to someone
            // else, leaves the long press unconsumed.
            if (account == null || account.getUid() != comment.getUserID()) {
                return false;
            }
            HashMap<String, String> params = new HashMap<>();
            // Both ids are sent as decimal strings, and the long press is consumed once the delete
            // listener has been called.
            params.put("userID", String.valueOf(account.getUid()));
            params.put("commentID", String.valueOf(comment.getCommentID()));
            deleteListener.onCommentItemDelete(params);
            return true;
        });
        return view;
    }
}
