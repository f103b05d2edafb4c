/*
 * Gives fragments shared application state and a fixed setup chain once their view exists. It
 * turns three separate signals into one visible/invisible state: resume and pause, the pager's
 * user-visible hint, and show/hide. That state is dispatched only on change, so each transition
 * fires one callback. onFirstUserVisible fires once per fragment instance, which lets lists delay
 * their first load until the user actually sees them.
 */
package com.raltetix.news.qinghairb.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId() and binds its @BindView fields,
 * then runs readArguments(arguments, when there are any), initViews(), initListeners(), initData(),
 * initExtra(). Visibility to the user (pager page selected, shown/hidden, resumed/paused) is
 * reported as onFirstUserVisible() the first time, onUserVisible() every time and
 * onUserInvisible().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The runtime subclass's simple name, fixed per instance.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context context;
    protected Activity activity;
    protected ReaderApplication app;
    protected ThemeData themeData;
    protected CacheManager mCache;
    /** The account the screen last logged in with or loaded (the user centres keep it here). */
    protected Account account;
    /** The theme colour. */
    protected int themeColor;
    /** Set by list fragments once a page has been shown, so becoming visible again loads nothing. */
    protected boolean isDataLoaded;
    /** Whether the user may see the column (list fragments set it from the column's access rule). */
    protected boolean hasColumnAccess = true;

    /**
     * Holds the ButterKnife binding of the current view; it is released in onDestroyView so bound
     * fields do not outlive the view.
     */
    private Unbinder unbinder;
    /**
     * Becomes true only after the whole init chain has run; visibility changes reported before
     * that are ignored, and onResume reports the state instead.
     */
    private boolean viewReady;
    /**
     * Never reset in onDestroyView, so onFirstUserVisible runs once per fragment instance even
     * when its view is recreated.
     */
    private boolean firstVisibleDone;
    /**
     * The visibility state last dispatched; dispatchUserVisible compares against it to drop
     * repeats.
     */
    private boolean userVisible;

    protected abstract int getLayoutId();

    /** The fragment's arguments; called only when there are some. */
    protected void readArguments(Bundle arguments) {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void initExtra() {
    }

    /** The first time the fragment is visible to the user (before that onUserVisible). */
    protected void onFirstUserVisible() {
    }

    /** Each time the fragment becomes visible to the user. */
    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Fields are filled at attach time, before any view exists, so readArguments and initViews
        // can use them; account is a snapshot taken at that moment.
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        this.app = ReaderApplication.getInstace();
        this.themeData = app;
        this.mCache = CacheManager.getInstance(ReaderApplication.applicationContext);
        this.themeColor = app.dialogColor;
        this.account = app.getAccountInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 falls back to Fragment's own onCreateView instead of inflating
        // anything.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        initViews();
        initListeners();
        initData();
        initExtra();
        // Set last, so the hooks above never race with a visibility dispatch.
        viewReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming counts as visible only when the fragment is the pager's current page and not
        // hidden.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports invisible; if the fragment was already invisible,
        // dispatchUserVisible drops the repeat.
        dispatchUserVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view is ready or while not resumed, the hint is only stored; the next
        // onResume uses it.
        if (viewReady && isResumed()) {
            dispatchUserVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewReady && isResumed()) {
            dispatchUserVisible(!hidden && getUserVisibleHint());
        }
    }

    private void dispatchUserVisible(boolean visible) {
        // Repeats are dropped. For example, onResume dispatches visible, a later
        // setUserVisibleHint(true) returns here, and onUserVisible runs once.
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (visible) {
            // The first visible transition calls onFirstUserVisible and then onUserVisible, so
            // both run on that occasion.
            if (!firstVisibleDone) {
                firstVisibleDone = true;
                onFirstUserVisible();
            }
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Reset with the view, so when a recreated view resumes, visibility is dispatched again.
        userVisible = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The logged-in account (cached under "login"), or null. */
    public Account getAccountInfo() {
        return app.getAccountInfo();
    }

    /** The logged-in user's base info (AppConfig.accountBaseInfo), or null. */
    public AccountBaseInfo getUserInfo() {
        return AppConfig.accountBaseInfo;
    }

    /** Whether a list inside this parent should load now: only while it and the parent (if any) are shown. */
    protected boolean shouldLoadData(Fragment parent) {
        // A page that is selected and shown, inside a parent that is hidden, gives false; a parent
        // of null checks only this fragment.
        return getUserVisibleHint() && !isHidden()
                && (parent == null || (parent.getUserVisibleHint() && !parent.isHidden()));
    }

    /** Replaces the cached account with this JSON. */
    public void updateAccountInfo(String accountJson) {
        mCache.put("login", accountJson);
    }
}
