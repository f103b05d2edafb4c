/*
 * Keeps the list of my columns for a DragGridView and draws each cell with its name, selection
 * colour and remove mark. setColumnData filters the incoming list and counts the fixed columns at
 * its start. refreshData and addColumn replace or extend the list and tell pageCallback.
 * removeColumn moves a column to the under adapter, or to the local list when there is none, drops
 * it from the pager fragment's tabs, and writes both lists to DataSyncManager's object cache.
 * editMode, isSorting, currentIndex and currentColumnId are static, so every instance sees the
 * same values.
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
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.view.CustomGridView;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;

import java.util.ArrayList;

/**
 * "My columns" of the column editor (the drag grid of HomeActivity): the tabs of a column's pager
 * in their order. The column shown is marked; fixed columns (fixedPosition 1) stay where they are.
 * In edit mode a column that is not fixed has a remove mark: a tap on it moves the column to the
 * more columns below and keeps both lists (the pager's columns follow).
 */
public class AboveColumnAdapter extends BaseAdapter implements DragGridView.EditModeAdapter {

    /** Told when the user changed my columns (removed, added or moved one). */
    public interface PageCallback {
        /**
         * Every call made by this adapter passes true.
         */
        void onColumnChanged(boolean changed);
    }

    /** Edit mode of the editor, shared by the pages of the home. */
    public static boolean editMode;
    /** True while a drag is being sorted into place. */
    public static boolean isSorting;
    /** The index and id of the column shown. */
    public static int currentIndex;
    /**
     * getView colours a cell as selected by this id, not by position.
     */
    public static int currentColumnId;

    /**
     * refreshData takes the caller's list itself, not a copy, so later changes by either side are
     * shared.
     */
    public ArrayList<NewColumn> columns = new ArrayList<>();
    public PageCallback pageCallback;
    /**
     * Set by setSelectedColumn alongside the static currentIndex.
     */
    public int selectedPosition;
    /** Whether a follow column's tags are shown folded into one cell. */
    public boolean foldEnabled;
    /** The leading columns that are fixed. */
    public int fixedCount;

    private final Context context;
    private final NewsViewPagerFragment fragment;
    private final int attId;
    private final boolean darkMode;
    private final int defaultColumnIndex;
    /**
     * Receives removed columns only while no under adapter is set. With one set, that adapter's
     * data takes them.
     */
    private ArrayList<NewColumn> underColumns = new ArrayList<>();
    private ColumnGridAdapter underAdapter;
    private CustomGridView underGrid;

    public AboveColumnAdapter(Context context, PageCallback pageCallback, int attId, NewsViewPagerFragment fragment,
                              boolean darkMode, int defaultColumnIndex) {
        this.context = context;
        this.pageCallback = pageCallback;
        this.attId = attId;
        this.fragment = fragment;
        this.darkMode = darkMode;
        this.defaultColumnIndex = defaultColumnIndex;
    }

    /** My columns (the custom-column tag entry is not shown), the more columns, the column shown. */
    public void setColumnData(ArrayList<NewColumn> columns, ArrayList<NewColumn> moreColumns, NewColumn parent) {
        // A fresh list, so the filtering never changes the caller's list.
        this.columns = new ArrayList<>();
        for (NewColumn column : columns) {
            // Only the custom-column tag entry is dropped. A column with a null name is kept.
            if (!TwoLineColumnRecyclerView.customColumnTag.equals(column.columnName)) {
                this.columns.add(column);
            }
        }
        // The more list is kept by reference, not copied.
        underColumns = moreColumns == null ? new ArrayList<>() : moreColumns;
        fixedCount = 0;
        // Counts only the leading run. fixedPosition values 1,1,0,1 give fixedCount 2. The later
        // fixed column is not counted, though getView and removeColumn still treat it as fixed.
        while (fixedCount < this.columns.size() && this.columns.get(fixedCount).fixedPosition == 1) {
            fixedCount++;
        }
        notifyDataSetChanged();
    }

    public void setUnderAdapter(ColumnGridAdapter underAdapter) {
        this.underAdapter = underAdapter;
    }

    public void setUnderGrid(CustomGridView underGrid) {
        this.underGrid = underGrid;
    }

    /** Marks the column shown: its index, its id, and whether it is a tag column. */
    public void setSelectedColumn(int position, int columnId, boolean isTag) {
        selectedPosition = position;
        // Writes the static index, so every adapter instance sees this selection.
        currentIndex = position;
        currentColumnId = columnId;
        foldEnabled = isTag;
        notifyDataSetChanged();
    }

    public void setCurrentIndex(int index) {
        // An index out of range, or equal to the current one, is ignored, but the grid is redrawn
        // either way.
        if (currentIndex != index && index >= 0 && index < columns.size()) {
            currentIndex = index;
        }
        notifyDataSetChanged();
    }

    /** My columns after a drag; changed says the order was changed by the user. */
    public void refreshData(ArrayList<NewColumn> columns, boolean changed) {
        // The list is taken as given: no tag filtering, and fixedCount is not counted again.
        this.columns = columns;
        if (changed && pageCallback != null) {
            pageCallback.onColumnChanged(true);
        }
        notifyDataSetChanged();
    }

    /** A column added from the grids below. */
    public void addColumn(NewColumn column) {
        // Appended at the end. Unlike removeColumn, this updates neither the fragment's tabs nor
        // the cache.
        columns.add(column);
        if (pageCallback != null) {
            pageCallback.onColumnChanged(true);
        }
        notifyDataSetChanged();
    }

    /** The grids of the life channels, below the more columns (one per channel). */
    public void bindFirstCustomGrid(int channelId, ArrayList<NewColumn> channelColumns, CustomGridView grid, ColumnGridAdapter adapter) {
        // All three binders do the same thing: attach the given adapter to the grid.
        bindChannelGrid(grid, adapter);
    }

    public void bindSecondCustomGrid(int channelId, ArrayList<NewColumn> channelColumns, CustomGridView grid, ColumnGridAdapter adapter) {
        bindChannelGrid(grid, adapter);
    }

    public void bindThirdCustomGrid(int channelId, ArrayList<NewColumn> channelColumns, CustomGridView grid, ColumnGridAdapter adapter) {
        bindChannelGrid(grid, adapter);
    }

    private void bindChannelGrid(CustomGridView grid, ColumnGridAdapter adapter) {
        // The adapter is set only when it differs, so binding the same one again does not reset
        // the grid.
        if (grid != null && grid.getAdapter() != adapter) {
            grid.setAdapter(adapter);
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        // This does not redraw. Cells show or hide their marks at the next notifyDataSetChanged.
        AboveColumnAdapter.editMode = editMode;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public NewColumn getItem(int position) {
        return columns.get(position);
    }

    /** The position: the home opens the page at it (OnDragGridViewItemClick). */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are recycled, so every per-cell property below is set each time, including
            // clearing the listener.
            convertView = LayoutInflater.from(context).inflate(R.layout.column_grid_item, parent, false);
        }
        NewColumn column = columns.get(position);
        TextView name = convertView.findViewById(R.id.column_grid_item_name);
        ImageView mark = convertView.findViewById(R.id.column_grid_item_mark);
        name.setText(column.columnName);
        boolean selected = column.columnID == currentColumnId;
        name.setTextColor(selected ? ReaderApplication.getInstace().dialogColor
                : context.getResources().getColor(darkMode ? R.color.white : R.color.home_title_text));
        // Fixed columns never get a remove mark, even in edit mode.
        boolean removable = editMode && column.fixedPosition != 1;
        mark.setImageResource(R.drawable.column_remove);
        mark.setVisibility(removable ? View.VISIBLE : View.GONE);
        // The listener is cleared when the cell is not removable, so a recycled cell cannot remove
        // a fixed column.
        mark.setOnClickListener(removable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position this cell was bound with. Removing a column shifts later
                // positions, and notifyDataSetChanged in removeColumn binds every cell again.
                removeColumn(position);
            }
        } : null);
        return convertView;
    }

    /** Moves my column at position to the more columns and keeps both lists. */
    public void removeColumn(int position) {
        // Out-of-range positions and fixed columns are ignored.
        if (position < 0 || position >= columns.size() || columns.get(position).fixedPosition == 1) {
            return;
        }
        NewColumn column = columns.remove(position);
        if (underAdapter != null) {
            underAdapter.addColumn(column);
        } else {
            underColumns.add(column);
        }
        if (fragment != null) {
            // The fragment's own tab list is changed in place. Only the first column with a
            // matching id is removed.
            ArrayList<NewColumn> tabs = fragment.getNewColumns();
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).columnID == column.columnID) {
                    tabs.remove(i);
                    break;
                }
            }
            DataSyncManager.getInstance().objectCache.put(fragment.getMyColumnsCacheKey(), tabs);
            // The more list is cached under the under adapter's categoryId, or under 0 when there
            // is no under adapter.
            DataSyncManager.getInstance().objectCache.put(fragment.getMoreColumnsCacheKey(underAdapter != null ? underAdapter.categoryId : 0),
                    underAdapter != null ? underAdapter.getData() : underColumns);
        }
        if (pageCallback != null) {
            // Called only after both lists and the cache are updated, so the listener sees the new
            // state.
            pageCallback.onColumnChanged(true);
        }
        notifyDataSetChanged();
    }
}
