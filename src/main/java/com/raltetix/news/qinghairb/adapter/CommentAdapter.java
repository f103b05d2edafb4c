/*
 * Binds a list of BigComment entries to legacy_comment_item rows. Each row shows the top comment's
 * name, time and text, followed by its replies joined into one text block. A tap on a row hands
 * that row's top comment to the listener that is registered at tap time.
 */
package com.raltetix.news.qinghairb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.news.BigComment;
import com.raltetix.news.qinghairb.bean.news.LayerComment;

import java.util.List;

/**
 * The comments of an article in the older comment list: each comment (name, time, text) with the replies
 * layered under it; tapping a comment replies to it.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Receives the top comment of the tapped row, never a reply.
     */
    public interface OnCommentClickListener {
        void onCommentClick(LayerComment comment);
    }

    /**
     * Kept by reference, so the caller's later changes to the list show up after
     * notifyDataSetChanged.
     */
    private final List<BigComment> comments;
    private final Context context;
    private OnCommentClickListener listener;

    public CommentAdapter(List<BigComment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    /**
     * May be set or replaced at any time, because the click handler reads the field only when a
     * tap happens.
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the only id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every view in it is rewritten below, so no text from an
        // earlier comment survives.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.legacy_comment_item, parent, false);
        final BigComment item = comments.get(position);
        // A null Comment blanks the name, time and text instead of failing.
        LayerComment comment = item.Comment;
        ((TextView) view.findViewById(R.id.legacy_comment_name)).setText(comment != null ? comment.UserName : "");
        ((TextView) view.findViewById(R.id.legacy_comment_time)).setText(comment != null ? comment.CreateTime : "");
        ((TextView) view.findViewById(R.id.legacy_comment_content)).setText(comment != null ? comment.Content : "");
        // Replies become one line each as "UserName：Content" (with a full-width colon), separated
        // by newlines. For example, layers A:"hi" and B:"ok" give "A：hi\nB：ok".
        StringBuilder replies = new StringBuilder();
        if (item.Layers != null) {
            for (LayerComment layer : item.Layers) {
                if (replies.length() > 0) {
                    replies.append('\n');
                }
                replies.append(layer.UserName).append('：').append(layer.Content);
            }
        }
        TextView layers = view.findViewById(R.id.legacy_comment_layers);
        layers.setText(replies);
        // The reply block is hidden when there are no layers, or the list is empty, so a recycled
        // row does not show a gap.
        layers.setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            // A row whose top comment is null ignores taps, as does every row while no listener is
            // set.
            if (listener != null && item.Comment != null) {
                listener.onCommentClick(item.Comment);
            }
        });
        return view;
    }
}
