/*
 * Reads the column id from the extras, passes it to SearchArticleFragment as its "cid" argument,
 * and attaches the fragment synchronously. Both the go button and the keyboard's search action run
 * search. search trims the text and shows the hint when nothing is left; otherwise it sets the
 * fragment's reset flag and hands it the keyword. Network changes are ignored.
 */
package com.raltetix.news.qinghairb.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.subscribe.fragment.SearchArticleFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

/**
 * The article search (from the home's search icon): a search box over the articles found
 * (SearchArticleFragment), a page at a time. Extra "columnId": the column searched ("0": all).
 */
public class SearchNewsActivity extends BaseActivity {
    /** The column searched, which the results fragment reads. */
    public String columnID = "0";
    private EditText searchEdit;
    private SearchArticleFragment articleFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.search_news_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.search_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        // initView copies columnID into the fragment's arguments, so a value set after initView
        // never reaches the fragment. A missing extra keeps "0".
        columnID = extras.getString("columnId", "0");
    }

    @Override
    protected void initView() {
        setupToolbar();
        searchEdit = findViewById(R.id.search_news_edit);
        TextView go = findViewById(R.id.search_news_go);
        // dialogColor comes from BaseActivity.
        go.setTextColor(dialogColor);
        go.setOnClickListener(v -> search());
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // Returning true consumes the search action. Any other action returns false and
                // gets the editor's default handling.
                return true;
            }
            return false;
        });
        articleFragment = new SearchArticleFragment();
        Bundle arguments = new Bundle();
        arguments.putString("cid", columnID);
        articleFragment.setArguments(arguments);
        // The fragment also holds this activity, from which it can read columnID.
        articleFragment.setSearchActivity(this);
        // commitNow attaches the fragment before initView returns, so search can call it from the
        // first tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_news_container, articleFragment).commitNow();
    }

    @Override
    protected void initData() {
    }

    /** Searches the articles for the typed words; an empty box asks for some. */
    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show(getString(R.string.search_hint));
            return;
        }
        // The reset flag is set before every search, including a repeat of the same keyword.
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
