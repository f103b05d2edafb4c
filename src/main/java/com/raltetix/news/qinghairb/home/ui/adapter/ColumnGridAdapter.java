/*
 * Feeds a grid of columns that can be added. Each cell shows a column name and an add mark. Data
 * comes in through setData or addColumn. Both end in the overridden notifyDataSetChanged, which
 * also shows or hides the empty hint. All position lookups pass through offset(), so an id -1
 * entry at index 0 never reaches the grid.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.NewColumn;

import java.util.ArrayList;

/**
 * A grid of the column editor below "my columns": the more columns (or one channel's columns) a tap
 * adds to my columns. Its empty hint (emptyView) shows while it has none. A leading placeholder
 * column (id -1) is not shown.
 */
public class ColumnGridAdapter extends BaseAdapter {
    private final Context context;
    private final boolean darkMode;
    private final TextView emptyView;
    /** The channel (group) these columns belong to. */
    public final int categoryId;
    /**
     * Never null: setData swaps a null argument for an empty list. The adapter keeps the caller's
     * list itself, so later changes made through that list show up after the next notify.
     */
    private ArrayList<NewColumn> columns = new ArrayList<>();

    public ColumnGridAdapter(Context context, boolean darkMode, TextView emptyView, int categoryId) {
        this.context = context;
        this.darkMode = darkMode;
        this.emptyView = emptyView;
        this.categoryId = categoryId;
    }

    public void setData(ArrayList<NewColumn> columns) {
        // The null check keeps getCount and offset from having to guard against a missing list.
        this.columns = columns == null ? new ArrayList<>() : columns;
        notifyDataSetChanged();
    }

    public ArrayList<NewColumn> getData() {
        return columns;
    }

    /** Puts back a column removed from my columns. */
    public void addColumn(NewColumn column) {
        // Appends at the end, so a column put back lands after the ones already in the grid.
        columns.add(column);
        notifyDataSetChanged();
    }

    private int offset() {
        // Only index 0 is checked: a -1 id anywhere else is still shown. An empty list gives 0, so
        // no get(0) is made on it.
        return columns.size() > 0 && columns.get(0).columnID == -1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        // Example: columns with ids [-1, 5, 7] give a count of 2.
        return columns.size() - offset();
    }

    @Override
    public NewColumn getItem(int position) {
        // Shifts the grid position past the placeholder. With [-1, 5, 7], position 0 returns the
        // column with id 5.
        return columns.get(position + offset());
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).columnID;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notify runs first; getCount is then read from the current list to choose the
        // hint's visibility.
        super.notifyDataSetChanged();
        if (emptyView != null) {
            // The hint shows exactly when no visible column is left, which includes a list holding
            // only the placeholder.
            emptyView.setVisibility(getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.column_grid_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.column_grid_item_name);
        ImageView mark = convertView.findViewById(R.id.column_grid_item_mark);
        name.setText(getItem(position).columnName);
        name.setTextColor(context.getResources().getColor(darkMode ? R.color.white : R.color.home_title_text));
        // Cells always show the add icon, because every column here is one that can still be
        // added.
        mark.setImageResource(R.drawable.column_add);
        mark.setVisibility(View.VISIBLE);
        return convertView;
    }
}
