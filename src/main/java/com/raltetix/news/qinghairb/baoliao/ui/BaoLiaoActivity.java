/*
 * Hosts a single fragment in fragment_host_container: BaoliaoListFragment when the "showMine"
 * extra is true, else HomeBaoliaoFragment, and each gets all of the activity's extras.
 * readArguments has to run before initData because it sets showMine and the extras that are handed
 * on. The toolbar title comes from the "title" extra or from a default picked by showMine.
 */
package com.raltetix.news.qinghairb.baoliao.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.home.ui.HomeBaoliaoFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The tip-off (报料) page of the drawer, the user centre and the column grid ("isHomeLeft", titled "title"):
 * the tip-off form; with "showMine", the user's tip-offs and the newsroom's replies (BaoliaoListFragment).
 */
public class BaoLiaoActivity extends BaseActivity {

    private Bundle extras = new Bundle();
    private String title = "";
    private boolean showMine;

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_host;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void readArguments(Bundle extras) {
        this.extras = extras;
        showMine = extras.getBoolean("showMine");
        // An explicit "title" extra wins; otherwise the default follows showMine.
        title = extras.getString("title", getString(showMine ? R.string.baoliao_my_tipoffs : R.string.baoliao_title));
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_host_container) == null) {
            Fragment fragment = showMine ? new BaoliaoListFragment() : new HomeBaoliaoFragment();
            // All extras are passed on, so the "tipOff" the list puts in its Intent reaches
            // HomeBaoliaoFragment, since that Intent carries no showMine.
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host_container, fragment).commit();
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
