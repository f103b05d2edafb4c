/*
 * Shows one tab per sub-column of the column named by linkID and, below the tabs, the articles of
 * the selected sub-column. initData asks SubColumnPresenter for the data, and the presenter
 * answers through getSpecialData, which rebuilds subColumns and the tabs and then shows the first
 * sub-column. Tab selection and list taps both work on the same subColumns list and adapter, so
 * they need initViews to have run first. One stateView serves the loading, empty and error states:
 * showLoading puts it up, and it comes down only once the adapter has rows.
 */
package com.raltetix.news.qinghairb.newsdetail.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.adapter.SpecialArticleListAdapter;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsSpecialDataResponse;
import com.raltetix.news.qinghairb.newsdetail.live.SubColumnPresenter;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.SpecialView;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A special column (专栏) as a tab of the home or of a column: a tab per sub-column and the selected
 * sub-column's articles. Arguments: linkID (the column whose sub-columns show), Column,
 * columnFullName.
 */
public class NewSpecialColumnFragemnt extends BaseFragment implements SpecialView {

    private String linkID;
    private XTabLayout tabs;
    private ListViewOfNews listView;
    private TextView stateView;
    private SubColumnPresenter presenter;
    private SpecialArticleListAdapter adapter;
    /**
     * Filled only by getSpecialData. Tab positions index into it one to one, because each entry
     * adds exactly one tab, in order.
     */
    private final ArrayList<NewsSpecialDataResponse.ListEntity> subColumns = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_column;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Only linkID is read here, and it goes unchanged to loadSpecialData.
        linkID = arguments.getString("linkID");
    }

    @Override
    protected void initViews() {
        // The views come from getView, so this must run after the layout is inflated. The one
        // adapter created here is reused for every sub-column.
        View root = getView();
        tabs = root.findViewById(R.id.special_column_tabs);
        listView = root.findViewById(R.id.special_column_list);
        stateView = root.findViewById(R.id.special_column_state);
        adapter = new SpecialArticleListAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position also counts list headers, and subtracting them gives the adapter row: with
            // one header, a tap at position 3 opens row 2. Taps on headers or footers fall outside
            // the range and are ignored.
            int index = position - listView.getHeaderViewsCount();
            if (index >= 0 && index < adapter.getCount()) {
                adapter.open(index);
            }
        });
        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab position is the index in subColumns, since tabs are added in subColumns
                // order.
                showSubColumn(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SubColumnPresenter(this);
        // The loading text stays until a sub-column with articles is shown or an error text
        // replaces it.
        showLoading();
        presenter.loadSpecialData(linkID, "0", new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                // hideLoading takes the state view down only when the adapter already has rows.
                hideLoading();
            }

            @Override
            public void onError(Object error) {
                showError(null);
            }
        });
    }

    @Override
    public void getSpecialData(HashMap<String, String> data) {
        // Tabs and list are rebuilt from scratch on every reply, so a repeated reply replaces the
        // earlier one rather than adding to it. A null list from the parser leaves no tabs and
        // shows nothing.
        ArrayList<NewsSpecialDataResponse.ListEntity> list = NewsSpecialDataResponse.listFromData(data.get("columnDataList"));
        subColumns.clear();
        tabs.removeAllTabs();
        if (list != null) {
            subColumns.addAll(list);
        }
        for (NewsSpecialDataResponse.ListEntity sub : subColumns) {
            // A sub-column without a column record gets an empty tab title.
            tabs.addTab(tabs.newTab().setText(sub.column != null ? sub.column.columnName : ""));
        }
        // A lone sub-column needs no tab row: one entry hides the tabs, while two show them.
        tabs.setVisibility(subColumns.size() > 1 ? View.VISIBLE : View.GONE);
        if (!subColumns.isEmpty()) {
            // The first sub-column is shown explicitly. With no sub-columns, the loading or error
            // text stays.
            showSubColumn(0);
        }
    }

    private void showSubColumn(int position) {
        NewsSpecialDataResponse.ListEntity sub = subColumns.get(position);
        // The converted column is null when the entry has none, and the adapter gets it together
        // with the articles.
        Column column = sub.column != null ? ExchangeColumnBean.exchangeSpecialColumn(sub.column) : null;
        adapter.setArticles(sub.list, column);
        // The empty text is set every time but is visible only when the sub-column has no
        // articles.
        stateView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        stateView.setText(R.string.special_empty);
    }

    @Override
    public void getArticle(HashMap<String, String> article) {
    }

    @Override
    public void showLoading() {
        stateView.setText(R.string.comment_loading);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // The state view stays up while the list is empty, so the empty message from showSubColumn
        // remains.
        if (adapter.getCount() > 0) {
            stateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // An error that comes after sub-columns have arrived leaves the shown content alone. The
        // message argument is never displayed.
        if (subColumns.isEmpty()) {
            stateView.setText(R.string.detail_load_error);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        // Network errors show the same text as any other load error.
        showError(null);
    }

    @Override
    public void onDestroyView() {
        // Running requests are cancelled before the view goes, so no reply reaches released views.
        // presenter is still null when the view is destroyed before initData ran.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroyView();
    }
}
