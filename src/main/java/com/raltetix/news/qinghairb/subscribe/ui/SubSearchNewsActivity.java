/*
 * Runs a two-tab subscription search in which one keyword from the search box goes to both a
 * column-search fragment and an article-search fragment. Two tab labels switch which of the two is
 * visible. Both fragments are created once in initView. They receive the column id in their
 * arguments and a reference back to this activity, and they stay attached, being only shown or
 * hidden, so each keeps its results while the other tab is in front. The fragments copy cid as it
 * stands when initView runs.
 */
package com.raltetix.news.qinghairb.subscribe.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.subscribe.fragment.SearchArticleFragment;
import com.raltetix.news.qinghairb.subscribe.fragment.SearchSubMoreFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

/**
 * The subscription search (extra "cid", the subscribe column): a search box over two tabs, the
 * matching subscription columns (SearchSubMoreFragment, each with its subscribe button) and the
 * matching articles of the subscription columns (SearchArticleFragment). A search runs in both.
 */
public class SubSearchNewsActivity extends BaseActivity {

    /**
     * Starts empty, so the fragments get "" rather than null if readArguments never sets it.
     */
    private String cid = "";
    private EditText searchEdit;
    private SearchSubMoreFragment subFragment;
    private SearchArticleFragment articleFragment;
    private TextView subTab;
    private TextView articleTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_search;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.sub_search_go);
    }

    @Override
    protected void readArguments(Bundle extras) {
        cid = extras.getString("cid", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
        searchEdit = findViewById(R.id.sub_search_edit);
        TextView go = findViewById(R.id.sub_search_go);
        // The go button takes dialogColor, the same colour that marks the active tab in showTab.
        go.setTextColor(dialogColor);
        go.setOnClickListener(v -> search());
        // The keyboard's search action runs the same search as the go button. Returning true
        // consumes that action, while any other action returns false and is left to the default
        // handling.
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        subFragment = new SearchSubMoreFragment();
        Bundle arguments = new Bundle();
        arguments.putString("cid", cid);
        subFragment.setArguments(arguments);
        subFragment.setSubSearchActivity(this);
        articleFragment = new SearchArticleFragment();
        Bundle articleArguments = new Bundle();
        articleArguments.putString("cid", cid);
        articleArguments.putInt("isSearchSubColumn", 1);
        articleFragment.setArguments(articleArguments);
        articleFragment.setSubSearchActivity(this);
        // Both fragments go into the same container, with the article fragment hidden. commitNow
        // applies this at once, so showTab and search can use the fragments straight after this
        // point.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.sub_search_container, subFragment)
                .add(R.id.sub_search_container, articleFragment)
                .hide(articleFragment)
                .commitNow();
        subTab = findViewById(R.id.sub_search_tab_sub);
        articleTab = findViewById(R.id.sub_search_tab_article);
        subTab.setOnClickListener(v -> showTab(true));
        articleTab.setOnClickListener(v -> showTab(false));
        // Starts on the columns tab, which also sets the colours of both tab labels.
        showTab(true);
    }

    /** Shows the columns tab (true) or the articles tab. */
    private void showTab(boolean columns) {
        // Showing one fragment and hiding the other in a single transaction swaps the tabs without
        // detaching either fragment, so neither loses its results.
        getSupportFragmentManager().beginTransaction()
                .show(columns ? subFragment : articleFragment)
                .hide(columns ? articleFragment : subFragment)
                .commitNow();
        // The active tab gets dialogColor and the other one gets the grey text_color_999.
        subTab.setTextColor(columns ? dialogColor : getResources().getColor(R.color.text_color_999));
        articleTab.setTextColor(columns ? getResources().getColor(R.color.text_color_999) : dialogColor);
    }

    @Override
    protected void initData() {
    }

    /** Searches the columns for the typed name; an empty box asks for one. */
    private void search() {
        // The text is trimmed, so a box holding only spaces counts as empty and shows the hint
        // instead of searching.
        String keyword = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show(getString(R.string.sub_search_hint));
            return;
        }
        // Each fragment is told to reset its list before it gets the new keyword. The columns
        // search is also handed cid, while the article fragment already received cid through its
        // arguments.
        subFragment.setResetList(true);
        subFragment.search(keyword, cid);
        articleFragment.setResetList(true);
        articleFragment.search(keyword);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
