package com.raltetix.news.qinghairb.askbarPlus.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * A Q&A+ (问答+) column as a page of its own (a grid cell of the service columns): AskBarPlusColumnListFragment
 * under a toolbar titled with the column's name.
 */
public class AskBarPlusColumnListActivity extends BaseActivity {

    private Bundle extras = new Bundle();
    private String title = "";

    @Override
    protected int getLayoutId() {
        return R.layout.askbar_fragment_host;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppThemeAskBar;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeAskBarDark;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void readArguments(Bundle extras) {
        this.extras = extras;
        Object column = extras.getSerializable("column");
        if (column instanceof NewColumn) {
            title = ((NewColumn) column).columnName;
        }
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.askbar_host_container) == null) {
            AskBarPlusColumnListFragment fragment = new AskBarPlusColumnListFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.askbar_host_container, fragment).commit();
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
