/*
 * Shows the system messages in a RecyclerView, one inflated my_msg_list_item row per MsgListBean.
 * The adapter keeps a reference to the caller's list, so the caller changes that list and then
 * notifies the adapter. onBindViewHolder reads the list by position each time a row is shown. A
 * click on a row goes to the listener set with setOnItemClickListener, if any, along with the
 * position the row had when it was bound.
 */
package com.raltetix.news.qinghairb.activites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.bean.MsgListBean;

import java.util.ArrayList;

/**
 * The rows of the system message list: title, time and, while the message is unread (msgStatus "3"), a dot.
 */
public class MyMsgListAdapter extends RecyclerView.Adapter<MyMsgListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Shared with the caller; getItemCount and binding both read it directly.
     */
    private final ArrayList<MsgListBean> list;
    private final Context context;
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private OnItemClickListener listener;

    public MyMsgListAdapter(ArrayList<MsgListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final View unreadDot;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.my_msg_title);
            time = view.findViewById(R.id.my_msg_time);
            unreadDot = view.findViewById(R.id.my_msg_unread_dot);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row gets its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_msg_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MsgListBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getTime());
        // Only the exact string "3" shows the dot. A null or any other status hides it with GONE,
        // which also clears the dot a recycled row may still carry.
        holder.unreadDot.setVisibility("3".equals(bean.getMsgStatus()) ? View.VISIBLE : View.GONE);
        // Set again on every bind, so a recycled row never keeps the click of the message it
        // showed before.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
