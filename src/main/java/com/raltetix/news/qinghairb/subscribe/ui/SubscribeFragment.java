/*
 * Drives the subscribe tab's single list. load() asks SubColumnsPresenter for the column's page
 * with the logged-in user's id. getSubColumnsView then parses the returned JSON into SubAdapter's
 * lists (subscriptions, recommended, ranking, ranking phase, notice, articles) and follows them
 * with one notifyDataSetChanged. Pull-to-refresh, a tap on the error text, a subscription-changed
 * event and an account event all go through load(). The fragment registers on EventBus when its
 * views are built and unregisters when they are destroyed. When a bottom bar is given, it slides
 * away and back with the scroll direction.
 */
package com.raltetix.news.qinghairb.subscribe.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.SubColumnsPresenter;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.subscription.view.SubColumnsView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ScrollStateListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The subscribe tab (订阅) HomeActivity opens for a column of style 订阅 (argument "column"): the
 * user's subscriptions, the notice column, the subscription ranking, the recommended columns
 * with their subscribe buttons and the latest articles of the subscriptions, from
 * /subscribe/getSubColumnsDy. It loads again when a
 * subscription changes (TextFlagEvent) or the user logs in (AccountEvent). Built with the home's
 * toolbar and bars, it slides the bottom bar away while the list scrolls up.
 */
public class SubscribeFragment extends BaseFragment implements SubColumnsView {

    private Toolbar toolbar;
    private LinearLayout headerLayout;
    private View topView;
    private LinearLayout bottomBarLayout;
    private View bottomView;
    private int position;
    private View footerView;

    /**
     * Falls back to a new Column in initViews when no argument was passed, so column.columnId can
     * always be read in load().
     */
    private Column column;
    private SubColumnsPresenter presenter;
    /**
     * getSubColumnsView fills this adapter's lists in place instead of handing it new ones.
     */
    public SubAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView errorView;

    public SubscribeFragment() {
    }

    /**
     * Keeps the home screen's views; bottomBarLayout, when non-null, gets the scroll animation in
     * initViews.
     */
    public SubscribeFragment(Toolbar toolbar, LinearLayout headerLayout, View topView, LinearLayout bottomBarLayout,
                             View bottomView, int position, View footerView) {
        this.toolbar = toolbar;
        this.headerLayout = headerLayout;
        this.topView = topView;
        this.bottomBarLayout = bottomBarLayout;
        this.bottomView = bottomView;
        this.position = position;
        this.footerView = footerView;
    }

    /** The subscribe column this tab shows. */
    public Column getColumn() {
        return column;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Cast from the serializable argument; when the argument is absent this is null and
        // initViews replaces it.
        column = (Column) arguments.getSerializable("column");
    }

    @Override
    protected void initViews() {
        if (column == null) {
            column = new Column();
        }
        recyclerView = getView().findViewById(R.id.sub_home_list);
        refreshLayout = getView().findViewById(R.id.sub_home_refresh);
        errorView = getView().findViewById(R.id.sub_home_error);
        // The adapter is created after the null check, so it is always built with a non-null
        // column.
        adapter = new SubAdapter(activity, column);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The refresh spinner uses themeColor. Both the pull-down and a tap on the error text
        // reload through load().
        refreshLayout.setColorSchemeColors(themeColor);
        refreshLayout.setOnRefreshListener(this::load);
        errorView.setOnClickListener(v -> load());
        if (bottomBarLayout != null) {
            // Scrolling up animates the bar's translationY from its current value to its own
            // height, which moves it fully below its place. Scrolling down animates it back to 0.
            // Starting each animation from getTranslationY lets a reversal begin from wherever the
            // bar has stopped.
            recyclerView.addOnScrollListener(new ScrollStateListener() {
                @Override
                public void onScrollUp() {
                    ObjectAnimator.ofFloat(bottomBarLayout, "translationY", bottomBarLayout.getTranslationY(), bottomBarLayout.getHeight()).start();
                }

                @Override
                public void onScrollDown() {
                    ObjectAnimator.ofFloat(bottomBarLayout, "translationY", bottomBarLayout.getTranslationY(), 0).start();
                }
            });
        }
        presenter = new SubColumnsPresenter(this);
        // The isRegistered check prevents a second registration if initViews runs again on this
        // instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        load();
    }

    private void load() {
        // A logged-out user is sent as uid "0"; an account with uid 123 sends "123".
        Account account = getAccountInfo();
        // The spinner is switched on here and switched off only in getSubColumnsView, so every
        // load is expected to end in that callback.
        refreshLayout.setRefreshing(true);
        presenter.loadSubColumns(String.valueOf(column.columnId), account != null ? String.valueOf(account.getUid()) : "0");
    }

    /** The tab's page as the server sent it; "" when it could not be loaded. */
    @Override
    public void getSubColumnsView(String result) {
        // The reply can arrive after the view is gone; with no views left to fill, it is dropped.
        if (getView() == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // Failures are turned into exceptions so that a single catch shows them. An empty reply
        // shows the generic load-fail text, and success false shows the server's msg.
        try {
            if (StringUtils.isEmpty(result)) {
                throw new IllegalStateException(getString(R.string.sub_load_fail));
            }
            JSONObject page = new JSONObject(result);
            if (!page.optBoolean("success")) {
                throw new IllegalStateException(page.optString("msg"));
            }
            adapter.subscribeList.clear();
            JSONArray mine = page.optJSONArray("subCols");
            // A missing subCols array leaves the subscriptions empty, because the null check sits
            // in the loop condition.
            for (int i = 0; mine != null && i < mine.length(); i++) {
                JSONObject col = mine.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // Each subscription object is copied key by key with optString, so every value
                // becomes a string; a number 5 becomes "5".
                for (Iterator<String> keys = col.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, col.optString(key));
                }
                adapter.subscribeList.add(map);
            }
            adapter.recSubs.clear();
            // beans() turns a missing array into an empty list, so an absent recSubs or rankSubs
            // clears that section instead of throwing.
            adapter.recSubs.addAll(beans(page.optJSONArray("recSubs")));
            adapter.rankSubs.clear();
            adapter.rankSubs.addAll(beans(page.optJSONArray("rankSubs")));
            JSONObject phase = page.optJSONObject("rankPhaseInfor");
            // A missing rankPhaseInfor or notice sets the field to null rather than keeping the
            // previous value.
            adapter.rankPhaseInfo = phase != null ? RecSubColumn.RecSubsPhaseInfoBean.objectFromData(phase.toString()) : null;
            JSONObject notice = page.optJSONObject("notice");
            adapter.noticeColumn = notice != null ? new Gson().fromJson(notice.toString(), NoticeColumn.class) : null;
            adapter.dataList.clear();
            JSONArray articles = page.optJSONArray("list");
            for (int i = 0; articles != null && i < articles.length(); i++) {
                // Each article object is serialised again and handed to adapter.parseNewsMap,
                // which produces the map the adapter binds.
                adapter.dataList.add(adapter.parseNewsMap(articles.getJSONObject(i).toString()));
            }
            // One full refresh runs after every section is set, and the error view is hidden only
            // on this path.
            adapter.notifyDataSetChanged();
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // An exception whose message is null or empty falls back to the generic load-fail
            // string.
            errorView.setText(StringUtils.isEmpty(e.getMessage()) ? getString(R.string.sub_load_fail) : e.getMessage());
            errorView.setVisibility(View.VISIBLE);
            // A getItemCount above 1 keeps the list visible with whatever it already shows; at 0
            // or 1, only the error text remains.
            recyclerView.setVisibility(adapter.getItemCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Converts the array through the bean's own factory; null gives a new empty list, so addAll
     * always receives a list.
     */
    private static List<RecSubColumn.RecSubsBean> beans(JSONArray array) {
        if (array == null) {
            return new java.util.ArrayList<>();
        }
        return RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(array.toString());
    }

    /** A subscription was made or cancelled here or on another screen. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSubscriptionChanged(EventMessages.TextFlagEvent event) {
        // The event is sticky, so a change posted while this fragment was not registered is
        // delivered once it registers, and removing it here stops it from being delivered again. A
        // false flag, or a presenter not yet created, skips the reload but still consumes the
        // event.
        if (event.flag && presenter != null) {
            load();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /** The user logged in or out: the subscriptions and buttons are the new user's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(EventMessages.AccountEvent event) {
        // presenter is null until initViews runs, so an event that arrives before then does
        // nothing.
        if (presenter != null) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters together with the view, which pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
