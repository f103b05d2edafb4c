/*
 * Lists the followed tags in the same cell layout the column grid uses, but without the mark.
 * setData replaces the list, treating null as empty, and refreshes the grid. Each cell's id is the
 * tag's labelID, so item ids follow the tags rather than their positions.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.NewColumn;

import java.util.ArrayList;

/**
 * The tags the user follows, shown under the follow (关注) column in the column editor.
 */
public class FollowColumnAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<NewColumn.myTagsBean> tags = new ArrayList<>();

    public FollowColumnAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<NewColumn.myTagsBean> tags) {
        // Keeps the given list itself rather than a copy; a null becomes an empty list so getCount
        // never fails.
        this.tags = tags == null ? new ArrayList<>() : tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public NewColumn.myTagsBean getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the tag's labelID rather than the position, so a click handler's id argument
        // identifies the tag.
        return tags.get(position).labelID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.column_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.column_grid_item_name)).setText(tags.get(position).tagName);
        // Hidden on every bind because column_grid_item carries the add mark, and a recycled cell
        // would otherwise keep it.
        convertView.findViewById(R.id.column_grid_item_mark).setVisibility(View.GONE);
        return convertView;
    }
}
