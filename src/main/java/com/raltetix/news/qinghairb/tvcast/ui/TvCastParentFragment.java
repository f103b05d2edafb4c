/*
 * Loads the column's channels through TvCastPresenter, makes one custom tab per channel and a
 * FragmentStatePagerAdapter of TvCastDetailsFragment pages, and keeps the tab row and the pager in
 * step both ways. A failed or empty load shows a message that loads again when tapped. Both the
 * tabs and the adapter are rebuilt on every successful load.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.callback.SuccessCallback;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.tvcast.bean.TvcastProgrammeBean;
import com.raltetix.news.qinghairb.tvcast.presenter.TvCastPresenter;
import com.raltetix.news.qinghairb.widget.TvCastThreeColumnTabLayout;

import java.util.ArrayList;

/**
 * The TV / radio tab (the home's tab or a column pager's page): the channels of the column in a tab
 * row, each channel's programme list ({@link TvCastDetailsFragment}) in a pager below. The views
 * passed in are the home's toolbar and bars, which the page may hide while its content scrolls
 * (FenceSetting.isScroll).
 */
public class TvCastParentFragment extends BaseFragment {

    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;

    private final ArrayList<TvcastProgrammeBean> channels = new ArrayList<>();
    private TvCastPresenter presenter;
    private TvCastThreeColumnTabLayout tabs;
    private ViewPager pager;
    private TextView message;

    public TvCastParentFragment() {
    }

    /**
     * Only this constructor fills the view fields; the no-argument one, which the framework calls
     * when it recreates a fragment, leaves them null.
     */
    public TvCastParentFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.tvcast_parent_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
    }

    @Override
    protected void initViews() {
        View root = getView();
        tabs = root.findViewById(R.id.tvcast_tabs);
        pager = root.findViewById(R.id.tvcast_pager);
        message = root.findViewById(R.id.tvcast_message);
        // Retry: a tap on the failure or empty message runs the load again with the same
        // presenter.
        message.setOnClickListener(v -> initData());
        // The tab row itself follows the pager's scrolling and selection as a page-change
        // listener.
        pager.addOnPageChangeListener(tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab tap to page; the listener below goes the other way, from page to tab.
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabs.getTabAt(position);
                // Selecting only a tab that isn't selected ends the loop: select() fires
                // onTabSelected, which sets the page that is already current, and nothing more
                // follows.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (column == null) {
            return;
        }
        // Created once per view and reused across retries; onDestroyView detaches and drops it.
        if (presenter == null) {
            presenter = new TvCastPresenter(new SuccessCallback<ArrayList<TvcastProgrammeBean>>() {
                @Override
                public void onSuccess(ArrayList<TvcastProgrammeBean> result) {
                    showChannels(result);
                }
            });
        }
        presenter.loadChannels(String.valueOf(column.columnId));
    }

    @Override
    public void onDestroyView() {
        // Detaching first keeps a reply that lands after the view is gone from reaching
        // showChannels.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        super.onDestroyView();
    }

    private void showChannels(ArrayList<TvcastProgrammeBean> result) {
        if (getView() == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            // null means the load failed and an empty list means the column has no channels, so
            // each gets its own text; tabs and pager keep what they showed before.
            message.setText(result == null ? R.string.tvcast_load_fail : R.string.tvcast_no_channel);
            message.setVisibility(View.VISIBLE);
            return;
        }
        message.setVisibility(View.GONE);
        channels.clear();
        channels.addAll(result);
        // Tabs are rebuilt from scratch so that a reload doesn't append a second set.
        tabs.removeAllTabs();
        for (TvcastProgrammeBean channel : channels) {
            // Inflated with tabs as parent for its layout params but not attached; setCustomView
            // places it inside the tab.
            View tabView = LayoutInflater.from(context).inflate(R.layout.tvcast_tab_item, tabs, false);
            ((TextView) tabView.findViewById(R.id.three_item_tv)).setText(channel.columnName);
            tabs.addTab(tabs.newTab().setCustomView(tabView));
        }
        // Only the current page's fragment is resumed; the state adapter destroys off-screen pages
        // and keeps their saved state. A new adapter per load rebuilds every page from channels.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets a fresh fragment holding its channel in its arguments, so it can
                // be recreated from them.
                return TvCastDetailsFragment.newInstance(channels.get(position));
            }

            @Override
            public int getCount() {
                return channels.size();
            }
        });
    }
}
