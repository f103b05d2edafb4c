/*
 * Gives every screen shared application state, a fixed creation order and common helpers. onCreate
 * copies the application, cache and theme colours from ReaderApplication into fields before any
 * hook runs, so readArguments, initView and initData can rely on them. Beyond the lifecycle, it
 * turns push and advert links into Intents, decides column access from the cached account's user
 * type, and records privacy consent both in preferences and in ReaderApplication flags that
 * initSDKMethod checks. The toolbar, the two-tab title and the status bar all take the same theme
 * colour, dialogColor.
 */
package com.raltetix.news.qinghairb.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.network.NetStateReceiver;
import com.raltetix.news.qinghairb.network.NetworkStateListener;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

/**
 * Base of the app's screens. onCreate runs the template in this order: readArguments(intent
 * extras, when there are any), the day or night theme, the layout of getLayoutId() (its @BindView
 * fields bound as it is set), initStatusBar(), initView(), initData(). Subclasses set up their
 * own toolbar (setupToolbar) from initView. A horizontal fling
 * calls rightMoveEvent / leftMoveEvent while swipe-back is on; network changes reach
 * onNetConnected / onNetDisConnect while the screen lives. It also holds the privacy consent
 * that gates the outside SDKs.
 */
public abstract class BaseActivity extends PermissionActivity {

    /**
     * Filled at the very top of onCreate from ReaderApplication: readApp doubles as themeData, and
     * mCache is the application's cache, where the account JSON is written under "login".
     */
    protected Context mContext;
    protected ReaderApplication readApp;
    protected ThemeData themeData;
    protected CacheManager mCache;
    /**
     * Theme colours read once at creation; dialogColor paints both the toolbar background and the
     * status bar, so a later theme change only reaches screens created afterwards.
     */
    protected int dialogColor;
    protected int iconColor;

    /** The toolbar views of the layout (ids toolbar, tv_title, tv_title_right), after setupToolbar. */
    protected Toolbar toolbar;
    protected TextView tv_title;
    protected TextView tv_title_right;

    /** The two titles of a toolbar switched into two tabs (openTopBarTwoColumnSwitch). */
    public interface TopBarTwoColumnClickListener {
        void onColumnClick(int position);
    }

    /**
     * Null by default, in which case a tab click only moves the underline and no caller is told.
     */
    private TopBarTwoColumnClickListener topBarTwoColumnClickListener;
    /** Hands the app's network changes (NetStateReceiver) to onNetConnected / onNetDisConnect. */
    private final NetworkStateListener netStateListener = new NetworkStateListener() {
        @Override
        public void onConnected(NetworkUtils.NetType type) {
            onNetConnected(type);
        }

        @Override
        public void onDisconnected() {
            onNetDisConnect();
        }
    };
    /**
     * Runtime switch set by setSwipeBackEnable; flings are detected only while both this and
     * isSwipeBackEnabled() are true.
     */
    private boolean swipeBackEnable = true;
    /**
     * Null until onCreate builds it; dispatchTouchEvent checks for null because touches can arrive
     * before that.
     */
    private GestureDetector swipeDetector;

    protected abstract int getLayoutId();

    protected abstract int getThemeRes();

    protected abstract int getDarkThemeRes();

    protected abstract String getTitleText();

    /** The intent's extras; called only when there are some, before the layout exists. */
    protected abstract void readArguments(Bundle extras);

    /** Sets up the views of the layout (after initStatusBar), before initData. */
    protected void initView() {
    }

    protected abstract void initData();

    /**
     * Reached through netStateListener only between the end of onCreate and onDestroy.
     */
    public abstract void onNetConnected(NetworkUtils.NetType type);

    public abstract void onNetDisConnect();

    /** An options menu resource, 0 for none. */
    protected int getMenuResId() {
        return 0;
    }

    /** Whether setupToolbar shows the toolbar (false hides it). */
    protected boolean hasToolbar() {
        return true;
    }

    /** Whether the content is drawn under a translucent status bar. */
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    /** Whether horizontal flings reach rightMoveEvent / leftMoveEvent. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Whether the night theme is used while the app is in dark mode. */
    protected boolean isNightModeEnabled() {
        return true;
    }

    /** An animation resource played when the screen opens and closes; 0 for the system default. */
    protected int getTransitionMode() {
        return 0;
    }

    /** Whether a swipe back (rightMoveEvent) may close the screen. */
    public boolean canBackFinish() {
        return true;
    }

    /** A fling to the right: closes the screen when canBackFinish(). */
    public void rightMoveEvent() {
        if (canBackFinish()) {
            finish();
        }
    }

    /** A fling to the left. */
    public void leftMoveEvent() {
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These assignments come before readArguments, so a subclass may already use the
        // application, the cache and the colours while reading its extras.
        mContext = this;
        readApp = ReaderApplication.getInstace();
        themeData = readApp;
        mCache = readApp.mCache;
        dialogColor = readApp.dialogColor;
        iconColor = readApp.iconColor;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readArguments(extras);
        }
        // setTheme must come before super.onCreate and setContentView, or the chosen day or night
        // theme would not apply to the inflated layout.
        setTheme(readApp.isDarkMode && isNightModeEnabled() ? getDarkThemeRes() : getThemeRes());
        super.onCreate(savedInstanceState);
        // On opening, the screen enters with the given animation and the previous screen gets
        // none; finish() plays the same resource in reverse roles.
        if (getTransitionMode() != 0) {
            overridePendingTransition(getTransitionMode(), 0);
        }
        if (isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The framework can report a fling without its starting down event; such a gesture
                // is ignored rather than measured.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A fling counts only if it travels at least a quarter of the screen width and is
                // at least twice as horizontal as vertical. For example, on a 1080-pixel-wide
                // screen the minimum is 270 px: dx 300, dy 100 passes (300 ≥ 200), while dx 300,
                // dy 160 fails (300 < 320).
                if (Math.abs(dx) < getResources().getDisplayMetrics().widthPixels / 4f || Math.abs(dx) < 2 * Math.abs(dy)) {
                    return false;
                }
                // A positive dx means the finger moved right, which by default closes the screen
                // through rightMoveEvent.
                if (dx > 0) {
                    rightMoveEvent();
                } else {
                    leftMoveEvent();
                }
                return true;
            }
        });
        // A layout id of 0 sets no content view, but initStatusBar, initView and initData still
        // run.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initStatusBar();
        initView();
        initData();
        // Registers the shared receiver on the application context only while the application's
        // flag says it is not yet registered, so several screens do not register it twice.
        if (!readApp.isRegisterNetworkFlag) {
            NetStateReceiver.register(readApp);
        }
        // Each screen adds its own listener; onDestroy removes it, so a destroyed screen gets no
        // network callbacks.
        NetStateReceiver.addListener(netStateListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so no network callback lands on a screen already being
        // torn down.
        NetStateReceiver.removeListener(netStateListener);
        super.onDestroy();
    }

    /** Sets the layout and binds its @BindView fields. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes touches; every event still goes to super, so taps and scrolls
        // work as usual and the fling check runs alongside them.
        if (swipeBackEnable && isSwipeBackEnabled() && swipeDetector != null) {
            swipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu; with no resource the decision is left to the
        // framework.
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation has to be set right after super.finish() to replace the default
        // transition of this close.
        if (getTransitionMode() != 0) {
            overridePendingTransition(0, getTransitionMode());
        }
    }

    /**
     * Finds the layout's toolbar: the title (tv_title, or the toolbar's own title) is
     * getTitleText(), the background the theme colour, the navigation button goes back. Hidden
     * when hasToolbar() is false.
     */
    protected void setupToolbar() {
        // All three views are looked up first, so tv_title and tv_title_right are set even when
        // the layout has no toolbar.
        toolbar = findViewById(R.id.toolbar);
        tv_title = findViewById(R.id.tv_title);
        tv_title_right = findViewById(R.id.tv_title_right);
        if (toolbar == null) {
            return;
        }
        // A hidden toolbar still keeps its views found, but gets no title, colour or back handler.
        if (!hasToolbar()) {
            toolbar.setVisibility(View.GONE);
            return;
        }
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(dialogColor);
        // A custom title view in the layout wins; otherwise the title goes to the Toolbar's own
        // title.
        if (tv_title != null) {
            tv_title.setText(getTitleText());
        } else {
            toolbar.setTitle(getTitleText());
        }
        // The navigation button goes through onBackPressed rather than finish, so subclasses that
        // override back handling also handle this button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /** The title view of the layout's toolbar (tv_title). */
    protected TextView getToolbarTitle() {
        // Looked up lazily, so setTitle works even before setupToolbar has run.
        if (tv_title == null) {
            tv_title = findViewById(R.id.tv_title);
        }
        return tv_title;
    }

    /** setTitle shows the title in the layout's toolbar title (tv_title), when there is one. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // When the layout has no tv_title, only the window title changes.
        if (getToolbarTitle() != null) {
            getToolbarTitle().setText(title);
        }
    }

    /** Colours the status bar with the theme colour; called once the layout is set. */
    protected void initStatusBar() {
        // setStatusBarColor exists from API 21, and the window must draw its own system bar
        // backgrounds for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(dialogColor);
        }
    }

    /** Turns the toolbar's two titles (tv_title, tv_title_right) into tabs that report clicks. */
    protected void openTopBarTwoColumnSwitch() {
        // If either title is missing, setupToolbar is called to look them up again. Both must
        // exist in the layout, since the next two lines use them unchecked.
        if (tv_title == null || tv_title_right == null) {
            setupToolbar();
        }
        tv_title.setOnClickListener(v -> onTopBarColumnClick(0));
        tv_title_right.setOnClickListener(v -> onTopBarColumnClick(1));
    }

    protected void setTopBarTwoColumnClickListener(TopBarTwoColumnClickListener listener) {
        topBarTwoColumnClickListener = listener;
    }

    /**
     * The underline moves before the listener runs, so the listener already sees the new
     * selection.
     */
    private void onTopBarColumnClick(int position) {
        switchTopBarTwoColumnUnderLine(position);
        if (topBarTwoColumnClickListener != null) {
            topBarTwoColumnClickListener.onColumnClick(position);
        }
    }

    /** Marks the title at position (0 left, 1 right) as the selected tab: it is underlined and opaque. */
    protected void switchTopBarTwoColumnUnderLine(int position) {
        // For position 1, tv_title loses its underline and drops to 0.6 alpha, while
        // tv_title_right gains the underline at full alpha. A missing title is skipped. A position
        // other than 0 or 1 deselects both.
        TextView[] titles = {tv_title, tv_title_right};
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] == null) {
                continue;
            }
            boolean selected = i == position;
            int flags = titles[i].getPaintFlags();
            // Only the underline bit is set or cleared; every other paint flag of the view is
            // kept.
            titles[i].setPaintFlags(selected ? flags | android.graphics.Paint.UNDERLINE_TEXT_FLAG : flags & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            titles[i].setAlpha(selected ? 1f : 0.6f);
        }
    }

    /** Clears a "new" mark of the user's interactions (e.g. "commentReply") once it was seen. */
    protected void clearNewData(String type) {
        AccountBaseInfo info = AppConfig.accountBaseInfo;
        // Without account info or its interaction counts there is nothing to clear; a type not
        // listed below is also ignored.
        if (info == null || info.interaction == null) {
            return;
        }
        switch (type) {
            case "commentReply":
                info.interaction.commentReply = 0;
                break;
            case "tipoffReply":
                info.interaction.tipoffReply = 0;
                break;
            case "politicsReply":
                info.interaction.politicsReply = 0;
                break;
            case "unRedMsgReply":
                info.interaction.unRedMsgReply = 0;
                break;
            case "activityReply":
                info.interaction.activityReply = 0;
                break;
            case "askPlusReply":
                info.interaction.askPlusReply = 0;
                break;
            case "couponReply":
                info.interaction.couponReply = 0;
                break;
        }
    }

    /** The logged-in account (cached under "login"), or null. */
    public Account getAccountInfo() {
        return readApp.getAccountInfo();
    }

    /** Replaces the cached account with this JSON. */
    public void updateAccountInfo(String accountJson) {
        mCache.put("login", accountJson);
    }

    /**
     * Whether the user may open a column: accessType 0 is open to all; otherwise only a logged-in
     * user, and when the column names user groups, only a user of one of them (comma separated).
     */
    public boolean checkColumnContainUserGroupID(int accessType, String allowUserGroupID) {
        // accessType 0 lets anyone in, even a user who is not logged in; any other value needs
        // login first.
        if (accessType == 0) {
            return true;
        }
        Account account = getAccountInfo();
        if (!AppConfig.isLogin || account == null) {
            return false;
        }
        // A column that names no groups, or only blanks, is open to every logged-in user.
        if (allowUserGroupID == null || allowUserGroupID.trim().isEmpty()) {
            return true;
        }
        // Each comma-separated entry is trimmed and compared with the account's uType as text.
        // With "3, 5" and uType 5, the entry " 5" trims to "5" and access is granted; with uType 4
        // it is denied.
        for (String group : allowUserGroupID.split(",")) {
            if (group.trim().equals(String.valueOf(account.uType))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a column's advert dialog may show: the user may open the column and its parent. */
    public boolean checkAdvDialogHasPermission(NewColumn column, NewColumn parentColumn) {
        // A null column or a null parent counts as allowed; both must pass when given.
        if (column != null && !checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID)) {
            return false;
        }
        return parentColumn == null || checkColumnContainUserGroupID(parentColumn.accessType, parentColumn.allowUserGroupID);
    }

    /** The window's brightness in percent (0-100). */
    public void setWindowBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The percentage is clamped to 0–100 and turned into the 0–1 window value: 40 gives 0.4,
        // 150 gives 1.0 and -5 gives 0.
        lp.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
        getWindow().setAttributes(lp);
    }

    /** Counts a click on a function of the app (module, event, and the function's name). */
    public void AnalysisColumnClickCount(String module, String event, String name) {
        // The function's name is tracked as the label, with the module and event joined as
        // "module/event".
        AnalyticsManager.getInstance().trackColumnClick(name, module + "/" + event);
    }

    /** The list item (collected or not, picture, id, title) whose like waits for the storage permission asked for. */
    protected boolean videoListCollected;
    protected String videoListPic;
    protected String videoListFileId;
    protected String videoListTitle;

    public void setVideoListCollectParm(boolean collected, String pic, String fileId, String title) {
        videoListCollected = collected;
        videoListPic = pic;
        videoListFileId = fileId;
        videoListTitle = title;
    }

    /** The tenant's service has expired: says so and closes the app. */
    public void showTenantExpireDialog(String errorCode) {
        // No dialog is built for a screen already closing, since showing a window on a finishing
        // activity can fail.
        if (isFinishing()) {
            return;
        }
        // The dialog cannot be cancelled, so its only button, which exits the whole app, is the
        // one way out; the error code is appended in brackets to the message.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tenant_expire_title)
                .setMessage(getString(R.string.tenant_expire_message) + " (" + errorCode + ")")
                .setCancelable(false)
                .setPositiveButton(R.string.close_app_ok, (dialog, which) -> getBaseApplication().exitApp())
                .show();
    }

    /** The server closed the app (closeApp "1"): says so and closes it. */
    public void showCloseAppDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.close_app_message)
                .setCancelable(false)
                .setPositiveButton(R.string.close_app_ok, (dialog, which) -> getBaseApplication().exitApp())
                .show();
    }

    public interface PrivacyClickListener {
        void onClick(boolean isClick);
    }

    public Dialog materialPrivacyDialog;
    private PrivacyClickListener mOnPrivacyClickListener;

    public void setmOnPrivacyClickListener(PrivacyClickListener listener) {
        mOnPrivacyClickListener = listener;
    }

    /** Asks for consent; an answer is stored and handed to the listener set with setmOnPrivacyClickListener. */
    public void showPrivacyDialog() {
        // Keeps a second consent dialog from stacking on one that is still showing.
        if (materialPrivacyDialog != null && materialPrivacyDialog.isShowing()) {
            return;
        }
        materialPrivacyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> onPrivacyResult(true))
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> onPrivacyResult(false))
                .show();
    }

    private void onPrivacyResult(boolean agree) {
        // Both answers are persisted, as the text "true" or "false", and mirrored into the
        // application's flag before the listener hears them, so the listener already sees the new
        // state.
        PrefsUtil.put("cache_private_where_or_not_approve", agree ? "true" : "false");
        ReaderApplication.getInstace().isAgreePrivacy = agree;
        if (mOnPrivacyClickListener != null) {
            mOnPrivacyClickListener.onClick(agree);
        }
    }

    /** Starts the outside SDKs; only after consent. */
    public void initSDKMethod() {
        ReaderApplication readApp = ReaderApplication.getInstace();
        // Proceeds only after consent and only once per process: isInitedSDK is set on the first
        // pass, and every later call returns here.
        if (!readApp.isAgreePrivacy || readApp.isInitedSDK) {
            return;
        }
        readApp.isInitedSDK = true;
    }

    public void checkReadPhoneStatusPermissions() {
        // Asks only when the permission is missing; the answer comes back through the permission
        // result callback with request code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        }
    }

    /**
     * The screen a link opens (a push, the splash or start advert, a MobLink scene, a WeChat link,
     * a list's advert or link row): "ty" is the article type (0/7 article, 1 photos, 2 column,
     * 3 video, 4/8 special, 6 subscription, 20 activity, 21 live, anything else a web page),
     * "id"/"aid" the article, "ti" its title, "link" its page. Null when the link names nothing to
     * open.
     */
    public Intent getActivityFromLinkType(Bundle bundle) {
        // A missing "ty" becomes the text "null", which matches no case and is treated like a web
        // link.
        String type = String.valueOf(bundle.get("ty"));
        int id = linkInt(bundle, "id");
        int aid = linkInt(bundle, "aid");
        // Links that carry only "id" reuse it as the article id put under "news_id".
        if (aid == 0) {
            aid = id;
        }
        String title = bundle.getString("ti", "");
        String link = bundle.getString("link", "");
        String screen;
        Bundle extras = new Bundle();
        // Each case picks a class name relative to the app package, plus the extras that screen
        // needs beyond the common ones added after the switch.
        switch (type) {
            case "0":
            case "7":
                screen = "newsdetail.NewsDetailService$NewsDetailActivity";
                break;
            case "1":
                screen = "newsdetail.ImageViewActivity";
                break;
            case "3":
                screen = "videoPlayer.ui.VideoDetailsActivity";
                break;
            case "4":
            case "8":
                screen = "newsdetail.NewsSpecialActivity";
                break;
            case "6":
                screen = "subscribe.ui.SubDetailActivityK";
                extras.putString("cid", String.valueOf(id));
                extras.putString("news_title", title);
                extras.putString("columnFullName", title);
                break;
            case "20":
                screen = "activites.ui.ActivityDetailActivity";
                extras.putString("fileID", String.valueOf(id));
                extras.putString("activityID", String.valueOf(aid));
                break;
            case "21":
                screen = "newsdetail.DetailLivingActivity";
                extras.putInt("linkID", id);
                break;
            case "2":
                // A column link needs a real column id; without one there is nothing to open.
                if (id == 0) {
                    return null;
                }
                Column column = new Column();
                column.columnId = id;
                column.columnName = title;
                extras.putSerializable("column", column);
                screen = "home.ui.newsFragments.NewsColumnListActivity";
                break;
            default:
                // Unknown types open as a web page, so they need a link; an empty one yields null.
                if (StringUtils.isEmpty(link)) {
                    return null;
                }
                screen = "newsdetail.LinkAndAdvDetailService$LinkNewsDetailActivity";
                break;
        }
        // The remaining types still need something to point at. For example, ty "3" with id 0, aid
        // 0 and an empty link returns null.
        if (id == 0 && aid == 0 && StringUtils.isEmpty(link)) {
            return null;
        }
        // The same values go under several keys, because the target screens read different names
        // for the id, title and URL.
        extras.putInt("news_id", aid);
        extras.putString("news_title", title);
        extras.putString("article_type", type);
        extras.putString("url", link);
        extras.putString("column_url", link);
        extras.putString("columnName", title);
        // The full class name is the package plus the chosen suffix, where "$" names a nested
        // class such as NewsDetailService$NewsDetailActivity. The Intent is only built here; the
        // caller starts it.
        return new Intent().setClassName(this, getPackageName() + "." + screen).putExtras(extras);
    }

    /** A link value sent as a number or as text; 0 when it is neither. */
    private static int linkInt(Bundle bundle, String key) {
        Object value = bundle.get(key);
        // An Integer is used as it is; anything else is parsed from its text. " 42 " gives 42, a
        // Long 12 gives 12, and "abc" or a missing key gives 0.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
