/*
 * Shows a column list with a name and a subscribe label per item, building each item's views in
 * code instead of inflating a layout. The adapter keeps no subscription state: a tap only reports
 * the item's position to the listener. The label changes only when the listener edits the column
 * map in the shared list and the list is redrawn.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recommended subscription columns of a news list row (RvNewsAdapter): each column's name and
 * its subscribe button, which hands the column's position to the listener (the row's adapter, which
 * turns the column's "isSubscribed" over and refreshes this list).
 */
public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.ViewHolder> {

    public interface SubscribeItemListener {
        void onSubscribeClick(int position);
    }

    private final Context context;
    private final ArrayList<HashMap<String, String>> columns;
    private final SubscribeItemListener listener;

    public SubscribeAdapter(Context context, ArrayList<HashMap<String, String>> columns, SubscribeItemListener listener) {
        this.context = context;
        this.columns = columns;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView subscribe;

        ViewHolder(LinearLayout view, TextView name, TextView subscribe) {
            super(view);
            this.name = name;
            this.subscribe = subscribe;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels, not dp, so the gap looks smaller on denser screens.
        layout.setPadding(16, 8, 16, 8);
        TextView name = new TextView(context);
        TextView subscribe = new TextView(context);
        layout.addView(name);
        layout.addView(subscribe);
        return new ViewHolder(layout, name, subscribe);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HashMap<String, String> column = columns.get(position);
        holder.name.setText(column.get("columnName"));
        // Only the exact string "true" shows the subscribed label.
        holder.subscribe.setText("true".equals(column.get("isSubscribed")) ? R.string.sub_ydy : R.string.sub_jdy);
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read when the click happens rather than the
                // position captured at bind, so a tap after items shift still names the column now
                // shown.
                listener.onSubscribeClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }
}
