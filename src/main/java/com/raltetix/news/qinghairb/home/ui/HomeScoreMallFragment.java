/*
 * Loads a web page from the tab's link or, when that is empty, from the config's mall address, and
 * adds the logged-in user's uid as a query parameter. It listens on the EventBus between initData
 * and onDestroyView and reloads the page on each account-change event.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The score mall (积分商城) as a home tab: the column's link, or the server config's mall
 * (duibaMallUrl), with the user's uid when logged in. A login or logout (SelectedEvent) loads it
 * again for the new user.
 */
public class HomeScoreMallFragment extends HomeWebViewFragment {

    public HomeScoreMallFragment() {
    }

    public HomeScoreMallFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
                                 int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }

    /** The mall's address for the user now logged in. */
    private String mallUrl() {
        String mall = url;
        if (StringUtils.isEmpty(mall)) {
            ConfigResponse config = app.configresponse;
            mall = config == null ? null : config.duibaMallUrl;
        }
        Account account = getAccountInfo();
        // Logged out, or with no address, the address is returned unchanged, possibly null, and
        // load() then skips loading.
        if (StringUtils.isEmpty(mall) || account == null) {
            return mall;
        }
        // 'mall?a=1' with uid 7 gives 'mall?a=1&uid=7'; 'mall' gives 'mall?uid=7'.
        return mall + (mall.contains("?") ? "&" : "?") + "uid=" + account.getUid();
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        String mall = mallUrl();
        if (!StringUtils.isEmpty(mall)) {
            webView.loadUrl(mall, DeviceInfo.getExtraHeaders(mall));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAccountChanged(EventMessages.SelectedEvent event) {
        // Sticky, so an event posted before registration still arrives on register; removing it
        // keeps it from reaching later subscribers.
        EventBus.getDefault().removeStickyEvent(event);
        if (webView != null) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        // Must pair with the register in initData, or the bus keeps calling this fragment after
        // its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
