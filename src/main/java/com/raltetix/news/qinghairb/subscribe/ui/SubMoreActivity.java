/*
 * Lists the subscription columns of one column, each row with its own subscribe button, plus a
 * toolbar link to subscription search. initData creates MySubListPresenter and load asks for the
 * columns; getRecSubColumns turns each one into a string map in dataList for SubRecommendAdapter.
 * Row button taps arrive as FlagTextPairEvent over EventBus; onSubscribeClick sends the change
 * through SubColFollowPresenter and, on success, posts a sticky TextFlagEvent and reloads the
 * whole list so that every button shows the new state.
 */
package com.raltetix.news.qinghairb.subscribe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.NewsListBaseActivity;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.MySubListPresenter;
import com.raltetix.news.qinghairb.subscribe.SubColFollowPresenter;
import com.raltetix.news.qinghairb.subscribe.adapter.SubRecommendAdapter;
import com.raltetix.news.qinghairb.subscribe.bean.FolSubscribeBean;
import com.raltetix.news.qinghairb.subscribe.bean.RecSubscribeBean;
import com.raltetix.news.qinghairb.subscribe.view.MySubView;
import com.raltetix.news.qinghairb.subscribe.view.NetworkListener;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * More subscriptions (更多订阅): every subscription column of a subscribe column or of one of its
 * categories (extras cid and columnID), each with its subscribe button, and the way to the
 * subscription search (the toolbar's right title).
 */
public class SubMoreActivity extends NewsListBaseActivity implements MySubView, NetworkListener,
        NewsListBaseActivity.ListLoadCallback {

    /**
     * Used for the request only when columnID is empty, and always passed on to the search screen.
     */
    private String cid = "";
    private String columnID = "";
    private final ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private MySubListPresenter presenter;
    private SubRecommendAdapter adapter;
    private ListViewOfNews listView;
    private TextView emptyView;
    /**
     * True while a subscribe request is in flight; taps made meanwhile are dropped, not queued.
     */
    private boolean requesting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sub;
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
        return getString(R.string.sub_more_title);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // The whole list comes in one response, so load-more stays off.
        return false;
    }

    @Override
    protected void readArguments(Bundle extras) {
        cid = extras.getString("cid", "");
        columnID = extras.getString("columnID", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
        listView = findViewById(R.id.my_sub_list);
        emptyView = findViewById(R.id.my_sub_empty);
        // The adapter gets dataList itself, so editing the list and calling notifyDataSetChanged
        // is enough to redraw.
        adapter = new SubRecommendAdapter(dataList, this, this);
        listView.setAdapter(adapter);
        setListView(listView, this);
        // The search link is set up only when the toolbar has a right title view.
        if (tv_title_right != null) {
            tv_title_right.setText(R.string.sub_search_go);
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setOnClickListener(v -> {
                // Rapid repeat taps are ignored, so the search screen opens once.
                if (!ClickGuard.isFastClick()) {
                    startActivity(new Intent(this, SubSearchNewsActivity.class).putExtra("cid", cid));
                }
            });
        }
    }

    /** Row buttons are taken while this screen is in front only, so a screen above it gets them alone. */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Unregistered before super and paired with the register in onResume, so the screen is
        // never registered twice and a paused screen gets no events.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void initData() {
        presenter = new MySubListPresenter(this, this, this);
        load();
    }

    private void load() {
        Account account = getAccountInfo();
        // columnID wins over cid, so with columnID "" and cid "12" the request uses "12"; logged
        // out, the uid is sent as "".
        presenter.loadRecSubColumns(StringUtils.isEmpty(columnID) ? cid : columnID, account != null ? String.valueOf(account.getUid()) : "");
    }

    @Override
    public void getRecSubColumns(String subRecDesc) {
        // A response that arrives after the screen has begun to finish is dropped.
        if (isFinishing()) {
            return;
        }
        // Ends the refresh spinner on every path, success or failure.
        listView.onRefreshComplete();
        RecSubscribeBean bean = RecSubscribeBean.objectFromData(subRecDesc);
        // A missing or unsuccessful reply shows its message, or the fallback text, but only when
        // no rows are loaded yet.
        if (bean == null || !bean.isSuccess()) {
            showError(bean != null ? bean.getMsg() : "");
            return;
        }
        // Each response replaces the whole list, since nothing is paged.
        dataList.clear();
        for (RecSubscribeBean.RecSubColsBean col : bean.getRecSubCols()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("columnID", "" + col.columnID);
            map.put("imgUrl", "" + col.imgUrl);
            map.put("columnName", "" + col.columnName);
            // The concatenations turn every value into a string; a null field becomes "null" and
            // isSubscribed becomes "true" or "false".
            map.put("isSubscribed", "" + col.isIsSubscribed());
            map.put("description", "" + col.description);
            map.put("columnStyle", "" + col.columnStyle);
            dataList.add(map);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        showLoadMore(false);
    }

    @Override
    public void getMySubscribe(String subDesc) {
    }

    /** A row's button; logged out, the user is asked to log in and nothing is sent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeClick(EventMessages.FlagTextPairEvent event) {
        // Nothing is sent and the tap is not remembered; the user must tap again after logging in.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            new LoginDialog(this, this, null);
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        // A true event.first subscribes with "1" and a false one cancels with "0".
        final String type = event.first ? "1" : "0";
        // event.text goes in as the first argument, or "0" when null, and event.value is sent as
        // the column id.
        new SubColFollowPresenter(this).subscribeColumn(event.text == null ? "0" : event.text,
                String.valueOf(getAccountInfo().getUid()), event.value, type, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Cleared first so any outcome, including the early failure return, lets
                        // the next tap through.
                        requesting = false;
                        FolSubscribeBean bean = FolSubscribeBean.objectFromData(data);
                        // A reply with an empty cids list counts as a failure.
                        if (bean == null || bean.getCids().isEmpty()) {
                            ToastUtils.show(getString(R.string.sub_dy_fail));
                            return;
                        }
                        ToastUtils.show(bean.getCids().get(0).getMsg());
                        if (bean.getCids().get(0).isSuccess()) {
                            // Sticky, so screens that register later also see the change; the type
                            // sent is the one that was requested.
                            EventBus.getDefault().postSticky(new EventMessages.TextFlagEvent(type, true));
                            // Reloads every row instead of editing only the tapped one, so all
                            // buttons follow the server's state.
                            load();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request changes no row.
                        requesting = false;
                        ToastUtils.show(getString(R.string.sub_dy_fail));
                    }
                });
    }

    @Override
    public void onMyRefresh() {
        load();
    }

    @Override
    public void onMyGetBootom() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        listView.onRefreshComplete();
        // Ends only the refresh spinner; the message replaces the empty view only when no rows are
        // loaded, so a failed reload keeps the old list.
        if (dataList.isEmpty()) {
            emptyView.setText(StringUtils.isEmpty(message) ? getString(R.string.sub_load_fail) : message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        // The empty message makes showError use the fixed load-failure text.
        showError("");
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // presenter is null when initData never ran, so the check avoids a crash on an early
            // close.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
