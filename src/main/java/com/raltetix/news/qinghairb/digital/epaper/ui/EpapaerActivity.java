/*
 * Hosts the paper fragment and, on request, a date list stacked over it. initData picks the paper
 * fragment by the configured style, adds it at once, and shows the dates straight away if a paper
 * id came in. A picked date comes back as "id:date", which closes the date list and tells the
 * paper fragment to show that issue. A network reconnect turns the fragment's auto-load on.
 */
package com.raltetix.news.qinghairb.digital.epaper.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.digital.BaseFragmentActivity;
import com.raltetix.news.qinghairb.digital.epaperhistory.ui.PerEpaperFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The e-paper as a screen of its own (EpaperNavigator opens it from the home's toolbar, drawer and user centre;
 * the e-paper tab opens it for a paper's past issues): the paper in the style the config names, and a paper's
 * issue dates over it (PerEpaperFragment), a picked date showing that issue.
 * Extras: isBackVisible; PER_EPAPER_ID and PER_EPAPER_CODE to show that paper's dates at once.
 */
public class EpapaerActivity extends BaseFragmentActivity implements PerEpaperFragment.SelectDateListener {
    /**
     * Defaults to true, so the back arrow shows unless a caller asks otherwise.
     */
    private boolean isBackVisible = true;
    private long paperId;
    private String paperCode;
    private EpaperFragment paperFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_epaper;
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
        return getString(R.string.epaper_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        isBackVisible = extras.getBoolean("isBackVisible", true);
        // getLong gives 0 when the extra is absent, and initData treats 0 as meaning no paper.
        paperId = extras.getLong("PER_EPAPER_ID");
        paperCode = extras.getString("PER_EPAPER_CODE");
    }

    @Override
    protected void initView() {
        setupToolbar();
        if (!isBackVisible) {
            // Removes the back arrow, for when the page is shown as a tab rather than opened on
            // top.
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    protected void initData() {
        // Style 1 picks the list variant, and anything else the page view; both go in one
        // EpaperFragment field, so later calls reach whichever was chosen.
        paperFragment = readApp.configBean.EpaperSetting.epaper_style == 1 ? new EpaperListFragment() : new EpaperFragment();
        Bundle args = new Bundle();
        args.putLong("paperId", paperId);
        paperFragment.setArguments(args);
        // commitNow attaches the paper fragment before showDates can add the date list over it.
        getSupportFragmentManager().beginTransaction().add(R.id.epaper_container, paperFragment).commitNow();
        if (paperId != 0) {
            showDates(paperId, paperCode);
        }
    }

    /** The issue dates of the paper over the paper; back closes them. */
    public void showDates(long id, String code) {
        PerEpaperFragment dates = new PerEpaperFragment();
        Bundle args = new Bundle();
        args.putLong("PER_EPAPER_ID", id);
        args.putString("PER_EPAPER_CODE", code);
        dates.setArguments(args);
        // Kept on the back stack, so the back button or popBackStack removes only the date list.
        getSupportFragmentManager().beginTransaction().add(R.id.epaper_dates_container, dates).addToBackStack(null).commit();
    }

    /** A date picked in PerEpaperFragment, as "paperId:date": closes the dates and shows that issue. */
    @Override
    public void onSelectDateListener(String date) {
        // For "7:X" the colon is at index 1, so the id is 7 and the date is "X"; a string with no
        // colon makes substring throw.
        int colon = date.indexOf(':');
        // popBackStack is asynchronous, so the issue is selected before the date list is actually
        // removed.
        getSupportFragmentManager().popBackStack();
        paperFragment.selectIssue(Long.parseLong(date.substring(0, colon)), date.substring(colon + 1));
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
        // Only reconnection is handled, and a disconnect leaves the paper as it is.
        paperFragment.setAutoLoad(true);
    }

    @Override
    public void onNetDisConnect() {
    }
}
