/*
 * Builds the shared process state once in onCreate and exposes it through the static instance that
 * getInstace returns. onCreate reads the privacy consent from preferences and parses the bundled
 * config.json, and startup fails if the file cannot be read. It then opens the cache and works out
 * the theme colour, elder and dark mode, font, screen metrics and version name from that config
 * and from the system. An inner lifecycle tracker records every created activity so that exitApp
 * can finish all of them. Screens read and write the public fields directly, so each value is one
 * process-wide setting that no single activity owns.
 */
package com.raltetix.news.qinghairb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import com.founder.common.utils.AppState;
import com.founder.common.utils.CacheCleaner;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: process-wide state that the screens share (the local config, screen sizes,
 * privacy consent, mode flags, home and banner state). Theme state lives in ThemeData, its parent.
 */
public class ReaderApplication extends ThemeData {

    /** The local configuration shipped in the assets. */
    static final String CONFIG_ASSET = "config.json";

    /**
     * Assigned in onCreate, so getInstace returns null if it is called before the application
     * object has been created.
     */
    private static ReaderApplication instance;
    public static Context applicationContext;

    /** The location column of the home tabs and the id of the location chosen in it. */
    public static ColumnClassifyResponse.ColumnBean homeLocationColumn;
    public static int homeCurrentLocationId;
    /** The district and city located from the IP address, when known. */
    public static IpLbsAddressBean iplbsAddressBean;
    public static BannerVisibilityListener banneronWindowVisibilityChangedListener;

    public ConfigBean configBean;
    public CacheManager mCache;
    public Typeface typeface;

    public boolean isAgreePrivacy;
    public boolean isInitedSDK;
    public boolean isDarkMode;
    public boolean isAgreeWifiLoadPic = true;
    public int screenWidth;
    public int screenHeight;
    public int staBarHeight;
    public int dialogColor;
    public int iconColor;
    public String appVersionName = "";
    public String configUrl;
    public String deviceIDSource;

    public boolean isFirstOpen;
    public boolean isExistsHome;
    public boolean isUpdate;
    public boolean isMoblink;
    public boolean isZoom;
    public boolean isFoldScreen;
    public boolean userNewHome;
    public boolean downloadedTemplate;
    public boolean permissionDetailsIsDestory;
    public boolean is_downloading_newversion;
    public boolean isRegisterNetworkFlag;
    public boolean isInPictureInPictureMode;
    public boolean isMonitorTimerFinished;
    public boolean isMonitorTimerFronmBackground;
    public boolean fromMaileJiFenLoginLoad;
    public String preparLoadMaileJifenUrl;
    public int unReadSystemCount;
    /** 1: news audio, 2: audio column, -1: nothing playing. */
    public int currentPlayingAudioType = -1;

    public Activity homeActivityNew;
    public Fragment linkColumnFragment;
    public String theParentColumnName;
    public int homeToolbarTopHeight;

    /** Home adverts: per column id whether its advert was shown, and the dialogs waiting. */
    public Map<String, Boolean> advMap = new HashMap<>();
    public List<Dialog> AdvalertDialog = new ArrayList<>();
    public List<Integer> AdvalertDialogCid = new ArrayList<>();

    /** Banner background following: colour per picture URL, the listener and the banner's place. */
    public Map<String, Integer> fllowBannerBgColorMap = new HashMap<>();
    public BannerScrollListener followBannerScroll;
    /**
     * Starts at -1, a value no list position takes, until a banner index is stored.
     */
    public int followBannerScrollIndex = -1;
    public int bannerBottomOnScreenY;
    public int bannerHeight;
    public boolean bannerInWindowsVisiable;

    /** The social circle's module name and its publishing settings. */
    public String socialModuleName;
    public String soCialAuditType;
    public String publishDeclare;
    public String createDeclare;

    /** The tab screen (TransactionMainTabAct) and the update it offers. */
    public Activity mainActivity;
    public int tabHostId;
    public String appVersion;
    public String appUpdateInfo;
    public String appUrl;
    public int PinLunID;

    /**
     * Activities that were created and not yet destroyed, in creation order; the inner
     * ActivityTracker keeps it current and exitApp finishes them.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any code reached from the calls below that goes through getInstace
        // already finds this object.
        instance = this;
        applicationContext = getApplicationContext();
        AppDirectory.init(this);
        // Consent counts only when the stored string is exactly "true"; a missing value (null)
        // compares as false without error.
        isAgreePrivacy = "true".equals(PrefsUtil.getString("cache_private_where_or_not_approve"));
        // readConfig throws when the asset is missing or cannot be parsed, so onCreate stops here
        // rather than carrying on without configBean, which the next lines read.
        configBean = readConfig();
        mCache = CacheManager.getInstance(this);
        themeColor = configBean.OverallSetting.theme_color;
        // The modes the user chose: elder mode, and dark mode ("true"/"false", or "" to follow the system).
        olderVersion = "true".equals(mCache.getAsString("olderVersion"));
        String darkMode = mCache.getAsString("dark_mode_cache_custom_");
        boolean systemNight = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        // "true" forces dark mode and "false" forces light even when the system is in night mode;
        // null or "" follows the system, so with no stored value and a night system isDarkMode is
        // true.
        isDarkMode = "true".equals(darkMode) || ((darkMode == null || darkMode.length() == 0) && systemNight);
        configUrl = ServerConfig.getInstance().getBaseUrl();
        String fontName = configBean.OverallSetting.font_name;
        // A font is loaded only when font_name is non-empty; if the asset cannot be opened,
        // typeface stays null and getTypeface falls back to Typeface.DEFAULT.
        if (fontName != null && fontName.length() > 0) {
            try {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Display size in pixels, read once at startup.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The height comes from the platform's own "status_bar_height" dimen; if that lookup
        // returns id 0, staBarHeight stays 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        staBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        dialogColor = getResources().getColor(R.color.theme_color);
        // Icons start with the same resource theme colour as dialogs.
        iconColor = dialogColor;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the lookup throws, appVersionName keeps its initial "" instead of becoming null.
            appVersionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered here, so every activity created after this point is added to activities and
        // removed again when it is destroyed.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        ToastUtils.init(this);
        com.founder.common.utils.ActivityTracker.getInstance().init(this);
        AppState.getInstance().init(this);
        CacheCleaner.init(this);
    }

    private ConfigBean readConfig() {
        try (InputStream in = getAssets().open(CONFIG_ASSET)) {
            // Gson parses the stream directly as UTF-8, and try-with-resources closes the asset
            // stream whether parsing succeeds or fails.
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), ConfigBean.class);
        } catch (Exception e) {
            // Rethrown as an unchecked exception so that a missing or malformed config.json aborts
            // onCreate.
            throw new IllegalStateException("cannot read assets/" + CONFIG_ASSET, e);
        }
    }

    public Typeface getTypeface() {
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    /** The user-centre API base: "<server>/api/". */
    public String getUcUrl() {
        // Read from ServerConfig on every call, unlike configUrl, which is captured once in
        // onCreate.
        return ServerConfig.getInstance().getBaseUrl() + "/api/";
    }

    /** Whether a configured colour is the theme colour (then the current theme colour is used). */
    public boolean isThemeColor(String color) {
        // The comparison ignores case, so "#ff0000" matches a configured "#FF0000"; a null colour
        // gives false.
        return color != null && color.equalsIgnoreCase(configBean.OverallSetting.theme_color);
    }

    /** The location text shown after a post's time, e.g. " IP属地：广东"; "" when unknown. */
    public String getIpLocationStr(String ipAddress, String ip) {
        // Only the trimmed ipAddress counts: "  广东 " gives " IP属地：广东", while null or whitespace
        // gives "".
        if (ipAddress == null || ipAddress.trim().length() == 0) {
            return "";
        }
        return " IP属地：" + ipAddress.trim();
    }

    /** Forgets the logged-in user: the cached account and the login flags. */
    public void LoginOutClearCacheData(Context context) {
        // Removing "login" here means ThemeData.getAccountInfo returns null from now on, and
        // UserSession then reports no user.
        CacheManager cache = CacheManager.getInstance(context);
        cache.remove("login");
        cache.remove("user_id");
        AppConfig.isLogin = false;
        AppConfig.isThirdLogin = false;
        AppConfig.accountBaseInfo = null;
        // Called only after the flags and accountBaseInfo are reset, so it sees the logged-out
        // values.
        AppConfig.getInstance().saveAccountInfo();
    }

    /** Asks for the points of opening a column (as a list's row does for its column), when someone is signed in. */
    public void commitColumnJiFenBehavior(String columnId, String columnName) {
        // Both conditions must hold: if isLogin is set but no "login" entry is cached, nothing is
        // sent.
        if (AppConfig.isLogin && getAccountInfo() != null) {
            UserManager.getInstance().commitJiFenBehavior("5", columnId);
        }
    }

    /** Finishes every activity that is still open. */
    public void exitApp() {
        // Loops over a copy because finishing an activity can lead to onActivityDestroyed removing
        // it from the live list while the loop is still running.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so the list is already empty before the destroy callbacks arrive.
        activities.clear();
    }

    /** The banner of a list in transparent mode tells the home screen its picture and colour. */
    public interface BannerScrollListener {
        void onScroll(String picUrl, int color, int position, boolean isTopQuick);
    }

    /** The banner in transparent mode tells the home screen when it is shown or hidden. */
    public interface BannerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * A plain holder with public fields; district and city stay null until something sets them.
     */
    public static class IpLbsAddressBean {
        public String district;
        public String city;

        public String getDistrict() {
            return district;
        }

        public String getCity() {
            return city;
        }
    }

    /**
     * Keeps activities in step with the lifecycle; only create and destroy change the list, and
     * the other callbacks do nothing.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
