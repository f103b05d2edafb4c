package com.raltetix.news.qinghairb.baoliao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;

/**
 * The list of my tip-offs (the home's tab or a column pager's page; the tip-offs issue writes its content). For now
 * it shows the column's name. The views passed in are the home's toolbar and bars, which the page
 * may hide while its content scrolls (FenceSetting.isScroll).
 */
public class BaoliaoListFragment extends BaseFragment {

    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;
    private String columnName;

    public BaoliaoListFragment() {
    }

    public BaoliaoListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.home_min_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        Object value = arguments.getSerializable("column");
        if (value instanceof NewColumn) {
            column = ExchangeColumnBean.exchangeNewColumn((NewColumn) value);
        } else if (value instanceof Column) {
            column = (Column) value;
        }
        if (column != null) {
            columnName = column.columnName;
        }
        if (columnName == null) {
            columnName = arguments.getString("theParentColumnName", arguments.getString("columnName", ""));
        }
    }

    @Override
    protected void initViews() {
        TextView title = getView().findViewById(R.id.home_min_title);
        title.setText(columnName);
    }
}
