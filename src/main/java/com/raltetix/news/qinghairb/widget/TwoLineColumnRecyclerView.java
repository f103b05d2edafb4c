/*
 * A horizontal two-row RecyclerView of news columns that keeps a custom-column entry at the end
 * and forwards taps to a NewsViewPagerFragment. bindColumns must run first. It stores the list and
 * the fragment, creates the ColumnAdapter and a two-span CenterLayoutManager on the first
 * non-empty call, and installs the click listener. A tap on an ordinary column calls selectColumn
 * and then tells the fragment to show that position. A tap on the custom entry opens column
 * editing in HomeActivity instead.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.founder.common.theme.Logger;

import java.util.ArrayList;

public class TwoLineColumnRecyclerView extends RecyclerView {

    public float normalTextSize;
    public float selectedTextSize;
    public int firstVisibleOffset = 0;
    public int lastVisibleOffset = 0;
    public int scrollDistance = 0;
    public ColumnAdapter adapter;
    private String logTag = "TwoLineColumnHorScrollView";
    private ArrayList<NewColumn> columns = new ArrayList<>();
    private int lastPosition = 0;
    private int screenWidth = ReaderApplication.getInstace().screenWidth;
    private TwoLineColumnRecyclerView linkedRecyclerView;
    private NewsViewPagerFragment fragment;

    private CenterLayoutManager layoutManager;


    /**
     * Column name that marks the custom-column entry; ensureCustomColumn and the click handler
     * both compare columnName against it.
     */
    public static String customColumnTag = "栏目编辑_xhdsb";

    public static int sharedCount = 0;

    public TwoLineColumnRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextSizes();
    }

    public TwoLineColumnRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSizes();
    }

    /**
     * Removes every entry named customColumnTag and appends one new tag entry at the end, changing
     * and returning the same list; a null or empty list is returned untouched. E.g. [A, tag, B]
     * becomes [A, B, tag], and [tag] becomes [tag] with a fresh NewColumn.
     */
    public static ArrayList<NewColumn> ensureCustomColumn(ArrayList<NewColumn> columns) {
        if (columns != null && columns.size() > 0) {
            //去除其他位置的《自定义栏目》
            for (int i = 0; i < columns.size(); i++) {
                NewColumn column = columns.get(i);
                if (customColumnTag.equals(column.columnName)) {
                    columns.remove(i);
                    // Steps back after a removal so the element that shifted into index i is
                    // checked too; otherwise the second of two adjacent tag entries would be
                    // skipped.
                    i--;
                }
            }
            //确保最后面的是《自定义栏目》
            NewColumn column = columns.isEmpty() ? null : columns.get(columns.size() - 1);
            if (column == null || !customColumnTag.equals(column.columnName)) {
                column = new NewColumn();
                column.columnName = customColumnTag;
                columns.add(column);
            }
        }
        return columns;
    }

    private void initTextSizes() {
        if (ReaderApplication.getInstace().olderVersion) {
            normalTextSize = 17;
        } else {
            normalTextSize = 17;
        }
        if (ReaderApplication.getInstace().olderVersion) {
            selectedTextSize = 17;
        } else {
            selectedTextSize = 17;
        }

    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void selectColumn(View view, int position, NewColumn column) {
        // Scrolling needs the layout manager and selection needs the adapter, and bindColumns
        // creates both, so before it has run both steps are skipped.
        if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(this, new State(), position);
        }
        if (adapter != null) {
            adapter.select(position, column);// 更新选中项
            this.refreshAdapter();
        }
    }


    /**
     * The fields are replaced on every call, but the adapter, listeners and layout are set up only
     * when the list is non-null and non-empty. The adapter's initial selection is
     * fragment.currentColumn, or an empty NewColumn when no fragment is given.
     */
    public void bindColumns(ArrayList<NewColumn> columns, TwoLineColumnRecyclerView othterRecyclerView, NewsViewPagerFragment fragment) {
        this.columns = columns;
        this.linkedRecyclerView = othterRecyclerView;
        this.fragment = fragment;
        if (columns != null && columns.size() > 0) {
            if (adapter == null) {
                adapter = new ColumnAdapter(this.columns, getContext(), this, fragment != null ? fragment.currentColumn : new NewColumn());
                layoutManager = new CenterLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
                this.setLayoutManager(layoutManager);
                this.setAdapter(adapter);
            } else {
                // An existing adapter is kept and only told to rebind its rows.
                this.refreshAdapter();
            }
            // This listener only logs the scroll state and deltas; a new one is added on every
            // call that has a non-empty list.
            this.addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Logger.d(logTag, "onScrollStateChanged  newState:" + newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Logger.d(logTag, "onScrolled dx:" + dx + "  dy:" + dy);
                }
            });
            adapter.setOnColumnClickListener(new ColumnAdapter.OnColumnClickListener() {
                @Override
                public void onColumnClick(View view, final int position, final NewColumn column) {
                    if (view != null) {
                        // The handling is posted to the tapped view's message queue, so it runs
                        // after the current click dispatch rather than inside it.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // Taps do nothing when bindColumns was given no fragment.
                                if (fragment != null) {
                                    if (column.columnName.equals(customColumnTag)) {
                                        if (fragment.getActivity() instanceof HomeActivity) {
                                            ((HomeActivity) fragment.getActivity()).columnCustom();
                                        }
                                    } else {
                                        selectColumn(view, position, column);
                                        fragment.setCurrentPosition(position);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
