/*
 * Lists city columns in the shared grid cell layout, with the mark always hidden. The column whose
 * id equals currentColumnId is coloured with the app's dialogColor, and all others with
 * home_title_text. The list and the current id are fixed at construction, so showing a different
 * current city needs a new adapter.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;

import java.util.ArrayList;

/**
 * The cities of the home's location column, in the dialog that switches them; the city shown now
 * (currentColumnId) is marked.
 */
public class HomeLocationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Must be non-null: getCount reads its size directly.
     */
    private final ArrayList<ColumnClassifyResponse.ColumnsBean> columns;
    private final int currentColumnId;

    public HomeLocationAdapter(Context context, ArrayList<ColumnClassifyResponse.ColumnsBean> columns, int currentColumnId) {
        this.context = context;
        this.columns = columns;
        this.currentColumnId = currentColumnId;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public ColumnClassifyResponse.ColumnsBean getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the column's own id, so a click listener gets the city's columnID directly.
        return columns.get(position).getColumnID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.column_grid_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.column_grid_item_name);
        // Hidden on every bind so a recycled cell never shows the add mark.
        convertView.findViewById(R.id.column_grid_item_mark).setVisibility(View.GONE);
        ColumnClassifyResponse.ColumnsBean column = columns.get(position);
        name.setText(column.getColumnName());
        // The colour is set on every bind, both ways, so a recycled cell that last showed the
        // current city loses its highlight.
        name.setTextColor(column.getColumnID() == currentColumnId ? ReaderApplication.getInstace().dialogColor
                : context.getResources().getColor(R.color.home_title_text));
        return convertView;
    }
}
