/*
 * Shows a column's visible sub-columns as a GridView of icon-and-name cells and opens the one
 * tapped. The column id and name come from the fragment arguments or, when there are none, from
 * the host activity's intent extras. initData asks DataSyncManager for that column's children,
 * keeps those with isHide 0 in the columns list, and lets onColumnsShown refresh the grid and the
 * empty text. The inner adapter and the click listener both read that same list. Subclasses can
 * change the cells per row, the cell layout, and what onColumnsShown and openColumn do.
 */
package com.raltetix.news.qinghairb.home.ui.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;

import java.util.ArrayList;

/**
 * A service (服务) column: its sub-columns as a grid of icons; a tap opens one (a link column its
 * page, any other its own page). The column is the argument "thisAttID" (or "Column", "NewColumn",
 * "column"), else the hosting screen's "column". Other grid-of-columns pages (the bookcase, the
 * local column) show their columns this way too.
 */
public class HomeServiceFragment extends BaseFragment {
    /**
     * Host toolbar and bar views from the seven-argument constructor; the no-argument constructor
     * leaves them null.
     */
    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;

    /**
     * Stays 0 until an argument or extra sets it, in which case initData asks for the columns of
     * "0".
     */
    protected int columnId;
    protected String columnName = "";
    /** Cells per row. */
    protected int spanCount = 4;
    /**
     * Filled only by onSuccess, so its order is both the display order and the position order the
     * click listener indexes.
     */
    protected final ArrayList<NewColumn> columns = new ArrayList<>();
    protected GridView gridView;
    protected TextView emptyView;
    private final ColumnCellAdapter adapter = new ColumnCellAdapter();

    public HomeServiceFragment() {
    }

    public HomeServiceFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
                               int currentIndex, View topView) {
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLine = toolbarLine;
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.currentIndex = currentIndex;
        this.topView = topView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        readColumn(arguments);
    }

    private void readColumn(Bundle arguments) {
        // thisAttID is read first, with the current columnId as its default; any column object
        // found below overrides it.
        columnId = arguments.getInt("thisAttID", columnId);
        // Keys are checked in order and each match overwrites the one before, so with both
        // "Column" and "column" present the lowercase "column" wins. A value of any other type is
        // skipped.
        for (String key : new String[]{"Column", "NewColumn", "column"}) {
            Object value = arguments.getSerializable(key);
            if (value instanceof Column) {
                columnId = ((Column) value).columnId;
                columnName = ((Column) value).columnName;
            } else if (value instanceof NewColumn) {
                columnId = ((NewColumn) value).columnID;
                columnName = ((NewColumn) value).columnName;
            }
        }
    }

    @Override
    protected void initViews() {
        // Arguments take precedence: only a fragment created without any reads the host's intent
        // extras.
        if (getArguments() == null && activity.getIntent().getExtras() != null) {
            readColumn(activity.getIntent().getExtras());
        }
        gridView = getView().findViewById(R.id.home_service_grid);
        emptyView = getView().findViewById(R.id.home_service_empty);
        gridView.setNumColumns(spanCount);
        gridView.setAdapter(adapter);
        // position indexes columns directly, because the adapter draws exactly that list in order.
        gridView.setOnItemClickListener((parent, view, position, id) -> openColumn(columns.get(position)));
    }

    @Override
    protected void initData() {
        // The callback can run after the fragment has left its activity, which is why both
        // branches check isAdded.
        DataSyncManager.getInstance().loadColumnsResponse(activity, false, String.valueOf(columnId), new ResultCallback<ColumnsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ColumnsResponse response) {
                if (!isAdded()) {
                    return;
                }
                // The list is cleared first so a repeated load replaces the cells instead of
                // adding to them. A null response or a null list leaves the grid empty and shows
                // the empty text.
                columns.clear();
                if (response != null && response.columns != null) {
                    for (NewColumn column : response.columns) {
                        // Only isHide 0 is kept; for example, children with isHide 0, 1 and 0 give
                        // two cells.
                        if (column.isHide == 0) {
                            columns.add(column);
                        }
                    }
                }
                onColumnsShown();
            }

            @Override
            public void onError(ColumnsResponse error) {
                if (isAdded()) {
                    // The grid is not cleared on error; only the error text is shown.
                    emptyView.setText(R.string.news_list_load_error);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** The columns came: the grid shows them. */
    protected void onColumnsShown() {
        adapter.notifyDataSetChanged();
        // The text is reset here because onError may have replaced it with the load-error message.
        emptyView.setText(R.string.news_list_empty);
        emptyView.setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A link column opens its page; any other column its own page. */
    protected void openColumn(NewColumn column) {
        // Only a 外链 column with a non-empty linkUrl opens as a web page; a 外链 column without a
        // link goes to openColumn like any other column.
        if ("外链".equals(column.columnStyle) && !StringUtils.isEmpty(column.linkUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", column.linkUrl);
            bundle.putString("columnName", column.columnName);
            ArticleJumper.openWebPage(context, bundle);
        } else {
            ArticleJumper.openColumn(context, column);
        }
    }

    /** The layout of a cell: an icon over a name. */
    protected int getCellLayoutId() {
        return R.layout.home_service_cell;
    }

    private class ColumnCellAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public NewColumn getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The column's columnID serves as the row id.
            return columns.get(position).columnID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, and the name and icon are set again on every call,
            // so a reused cell never keeps another column's name.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getCellLayoutId(), parent, false);
            }
            NewColumn column = columns.get(position);
            ((TextView) convertView.findViewById(R.id.home_service_cell_name)).setText(column.columnName);
            ImageView icon = convertView.findViewById(R.id.home_service_cell_icon);
            // With no image URL the bundled home_service_icon is used; otherwise Glide loads the
            // URL into the icon.
            if (StringUtils.isEmpty(column.imgUrl)) {
                icon.setImageResource(R.drawable.home_service_icon);
            } else {
                Glide.with(context).load(column.imgUrl).into(icon);
            }
            return convertView;
        }
    }
}
