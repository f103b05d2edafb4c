/*
 * Runs the main screen: a ViewPager of five fragments driven by a bottom bar of five tab buttons.
 * A tap or a broadcast stores a page index in app.tabHostId, updateTabColors repaints the bar from
 * that value, and the pager switches to the same index. Each page change restyles the status bar.
 * onCreate also warns when there is no network and compares version names to offer an update,
 * which is downloaded by DownLoadService. A second Back press within two seconds exits, and a
 * returning install request installs the APK whose path is stored in preferences.
 */
package com.raltetix.news.qinghairb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseNewActivity;
import com.raltetix.news.qinghairb.adapter.MainPagerAdapter;
import com.raltetix.news.qinghairb.fragment.column.DefaultThirdTabFragment;
import com.raltetix.news.qinghairb.fragment.home.HomeFragment;
import com.raltetix.news.qinghairb.fragment.home.YanbianMainActivity;
import com.raltetix.news.qinghairb.fragment.home.YingtanFirstTabFragment;
import com.raltetix.news.qinghairb.fragment.mine.MineFragment;
import com.raltetix.news.qinghairb.fragment.tab.DefaultFourthTabFragment;
import com.raltetix.news.qinghairb.fragment.tab.JwtSecondTabFragment;
import com.raltetix.news.qinghairb.fragment.tab.JwtThirdTabFragment;
import com.raltetix.news.qinghairb.fragment.tab.SharedTabFragment;
import com.raltetix.news.qinghairb.fragment.tab.YingtanFourthTabFragment;
import com.raltetix.news.qinghairb.fragment.web.LinkWebFragment;
import com.raltetix.news.qinghairb.fragment.web.YingtanThirdTabFragment;
import com.raltetix.news.qinghairb.fragment.yanbian.YanbianThirdTabFragment;
import com.raltetix.news.qinghairb.requestnet.download.DownLoadService;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.ViewPagerNoScroll;
import com.raltetix.news.qinghairb.weiget.dialog.CommentDialog;
import com.raltetix.news.qinghairb.weiget.statusbar.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 图文切换管理
 */
public class TransactionMainTabAct extends BaseNewActivity {
    //程序绑定管理主类
    private ReaderApplication app;
    /**
     * These three defaults are overwritten in onCreate: unselectedColor in every layout branch,
     * and the two selected colors by themeColor before any tab is painted.
     */
    private String unselectedColor = "#969696";//未选中的颜色
    private String textSelectedColor = "#e76414";//选中后的文字颜色
    private String iconSelectedColor = "#e76414";//选中后的图标颜色
    /**
     * List order defines the page index, and that index is the value stored in app.tabHostId and
     * matched in updateTabColors.
     */
    ArrayList<Fragment> fragments;
    private LinearLayout bottomBar;
    private View topView;
    private View lineView;
    /**
     * These are reassigned by every initTabViews call, so they hold the views of the most recently
     * created instance of this activity.
     */
    public static ImageView mIv0, mIv1, mIv2, mIv3, mIv4, mIv5;
    public static TextView mTv0, mTv1, mTv2, mTv3, mTv4, mTv5;
    public static LinearLayout mBut0, mBut1, mBut2, mBut4, mBut5;
    public static View mBut3;
    private ViewPagerNoScroll viewPager;
    //避免系统back键多次退出，时间记录
    private long lastBackPressTime = 0;
    //广播
    private MessageBroadcastReceiver receiver = null;
    /**
     * Created in every branch of initViewPager, so setCurrentPage always has an instance to call
     * selectClassify on.
     */
    private HomeFragment homeFragment;
    /**
     * When true, the status bar is white with dark icons on every page instead of using
     * themeColor.
     */
    boolean whiteTopBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);//设置禁止滑动

        // The conditions compare string literals, so only the third branch, whose two literals are
        // equal, can run here, and it sets whiteTopBar.
        if ("8673".equals("8905") || "2132".equals("8905")) {
            setContentView(R.layout.yingtan_main_tab_activity);
            unselectedColor = "#777777";
        } else if ("8607".equals("8905")) {
            setContentView(R.layout.activity_tabmain_jwt);
            unselectedColor = "#969696";
        } else if ("8905".equals("8905")) {
            setContentView(R.layout.activity_yanbian_tab);
            unselectedColor = "#969696";
            whiteTopBar = true;

        } else {
            setContentView(R.layout.activity_main_tab);
            unselectedColor = "#969696";

        }

        // app.mainActivity is set before anything else so that installApk, which starts its intent
        // through ReaderApplication.getInstace().mainActivity, reaches this activity.
        app = (ReaderApplication) getApplication();
        app.mainActivity = this;
        topView = findViewById(R.id.top_view);
        lineView = findViewById(R.id.line_main);
        // The top bar style chosen here must match the one onPageSelected reapplies, or switching
        // pages would change the bar's look.
        if (whiteTopBar) {
            StatusBarHelper.with(this)
                    .statusBarColor("#ffffff", 0.2f)
                    .statusBarDarkFont(true)
                    .titleBar(R.id.top_view)
                    .fitsSystemWindows(false)
                    .init();

        } else {
            StatusBarHelper.with(this)
                    .statusBarColor(themeColor, 0.2f)
                    .statusBarDarkFont(false)
                    .titleBar(R.id.top_view)
                    .fitsSystemWindows(false)
                    .init();
        }
        bottomBar = (LinearLayout) findViewById(R.id.home_bottom);
        viewPager = (ViewPagerNoScroll) findViewById(R.id.viewpager);
        //fragment集合
        fragments = new ArrayList<>();
        // Set before initTabViews, which tints the third tab with these values.
        textSelectedColor = themeColor;
        iconSelectedColor = themeColor;
        // Page 0 is selected at start, matching viewPager.setCurrentItem(0) and the tab-0 tint
        // applied just below.
        app.tabHostId = 0;
        //注册一个接收消息广播
        registerMessageReceiver();
        // initViewPager needs the fragments list created above, and initTabViews must run before
        // mIv0 and mTv0 are used on the next lines.
        initViewPager();
        initTabViews();
        mIv0.setColorFilter(Color.parseColor(iconSelectedColor));
        mTv0.setTextColor(Color.parseColor(textSelectedColor));
        // Only a dialog is shown; the pages are still built and the update check still runs
        // without a network.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetworkDialog();
        }
        // Reads app.appVersion and app.appUpdateInfo when the screen is created, so the dialog
        // reflects whatever values the application holds at that moment.
        gotoUpdate();
    }


    /**
     * View ids do not match page indices one to one: main_tab3 is page 2, main_tabf page 3 and
     * main_tabv page 4, as TabClickListener maps them.
     */
    private void initTabViews() {
        mBut0 = (LinearLayout) findViewById(R.id.main_tab0);
        mIv0 = (ImageView) findViewById(R.id.transaction_main_tab0_iv);
        mTv0 = (TextView) findViewById(R.id.transaction_main_tab0_tv);
        mBut1 = (LinearLayout) findViewById(R.id.main_tab1);
        mIv1 = (ImageView) findViewById(R.id.transaction_main_tab1_iv);
        mTv1 = (TextView) findViewById(R.id.transaction_main_tab1_tv);
        mBut3 = (View) findViewById(R.id.main_tab3);
        mIv3 = (ImageView) findViewById(R.id.transaction_main_tab3_iv);
        mTv3 = (TextView) findViewById(R.id.transaction_main_tab3_tv);
        // In this layout branch the third tab's icon is tinted from the start, and updateTabColors
        // keeps it tinted when it is not selected.
        if ("8905".equals("8905")) {
            mTv3.setTextColor(Color.parseColor(textSelectedColor));
            mIv3.setColorFilter(Color.parseColor(iconSelectedColor));
        }
        mBut4 = (LinearLayout) findViewById(R.id.main_tabf);
        mIv4 = (ImageView) findViewById(R.id.transaction_main_tab4);
        mTv4 = (TextView) findViewById(R.id.transaction_main_tv4);
        mBut5 = (LinearLayout) findViewById(R.id.main_tabv);
        mIv5 = (ImageView) findViewById(R.id.transaction_main_iv5);
        mTv5 = (TextView) findViewById(R.id.transaction_main_tv5);

        //为界面按钮添加点击事件监听
        TabClickListener butClickListener = new TabClickListener();
        mBut0.setOnClickListener(butClickListener);
        mBut1.setOnClickListener(butClickListener);
        mBut3.setOnClickListener(butClickListener);
        mBut4.setOnClickListener(butClickListener);
        mBut5.setOnClickListener(butClickListener);
    }

    /**
     * 初始化fragments
     */
    private void initViewPager() {
        // Each branch clears the list first, so it holds exactly five fragments.
        homeFragment = new HomeFragment();
        if ("8673".equals("8905") || "2132".equals("8905")) {
            fragments.clear();
            fragments.add(new YingtanFirstTabFragment());
            fragments.add(homeFragment);
            fragments.add(new YingtanThirdTabFragment());
            fragments.add(new YingtanFourthTabFragment());
            fragments.add(new MineFragment());
        } else if ("8607".equals("8905")) {
            fragments.clear();
            fragments.add(homeFragment);
            fragments.add(new JwtSecondTabFragment());
            fragments.add(new JwtThirdTabFragment());
            fragments.add(new SharedTabFragment());
            fragments.add(new MineFragment());
        } else if ("8905".equals("8905")) {
            fragments.clear();
            // This branch adds no HomeFragment to the list; the instance created above only
            // receives selectClassify calls.
            fragments.add(new YanbianMainActivity());
            LinkWebFragment webFm = new LinkWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_LINK_URL", "http://t.cn/Rp9ZQW9");
            webFm.setArguments(bundle);
            fragments.add(webFm);
            fragments.add(new YanbianThirdTabFragment());
            fragments.add(new SharedTabFragment());
            fragments.add(new MineFragment());
        } else {
            fragments.clear();
            homeFragment = new HomeFragment();
            fragments.add(homeFragment);
            fragments.add(new SharedTabFragment());
            fragments.add(new DefaultThirdTabFragment());
            fragments.add(new DefaultFourthTabFragment());
            fragments.add(new MineFragment());
        }

        // The adapter is given the list itself, so the list's order is the page order.
        MainPagerAdapter adapter = new MainPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 5 with five pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reset first so settings from the previous page do not carry over into the new
                // style.
                StatusBarHelper.with(TransactionMainTabAct.this).reset();
                if (fragments.get(i) instanceof MineFragment) {
                    StatusBarHelper.with(TransactionMainTabAct.this)
                            .statusBarColor("#ffffff", 0.2f)
                            .statusBarDarkFont(true)
                            .titleBar(R.id.top_view)
                            .fitsSystemWindows(false)
                            .init();

                } else {
                    if (whiteTopBar) {
                        StatusBarHelper.with(TransactionMainTabAct.this)
                                .statusBarColor("#ffffff", 0.2f)
                                .statusBarDarkFont(true)
                                .titleBar(R.id.top_view)
                                .fitsSystemWindows(false)
                                .init();

                    } else {
                        StatusBarHelper.with(TransactionMainTabAct.this)
                                .statusBarColor(themeColor, 0.2f)
                                .statusBarDarkFont(false)
                                .titleBar(R.id.top_view)
                                .fitsSystemWindows(false)
                                .init();

                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Matches the initial app.tabHostId of 0, so the pager and the bar's tint agree at start.
        viewPager.setCurrentItem(0);
    }


    /**
     * Repaints all five tabs from app.tabHostId. The selected tab gets the icon tint and text
     * color; the others lose their tint and get unselectedColor. A value outside 0 to 4 leaves
     * every tab unselected.
     */
    private void updateTabColors() {

        if (app.tabHostId == 0) {
            mIv0.setColorFilter(Color.parseColor(iconSelectedColor));
            mTv0.setTextColor(Color.parseColor(textSelectedColor));
        } else {
            mIv0.clearColorFilter();
            mTv0.setTextColor(Color.parseColor(unselectedColor));
        }
        if (app.tabHostId == 1) {
            mIv1.setColorFilter(Color.parseColor(iconSelectedColor));
            mTv1.setTextColor(Color.parseColor(textSelectedColor));
        } else {
            mIv1.clearColorFilter();
            mTv1.setTextColor(Color.parseColor(unselectedColor));
        }

        if (app.tabHostId == 2) {
            mIv3.setColorFilter(Color.parseColor(iconSelectedColor));
            mTv3.setTextColor(Color.parseColor(textSelectedColor));
        } else {
            // The third tab's icon stays tinted even when it is not selected; only its text
            // changes color.
            if ("8905".equals("8905")) {
                mIv3.setColorFilter(Color.parseColor(iconSelectedColor));
            } else {
                mIv3.clearColorFilter();
            }
            mTv3.setTextColor(Color.parseColor(unselectedColor));
        }
        if (app.tabHostId == 3) {
            mIv4.setColorFilter(Color.parseColor(iconSelectedColor));
            mTv4.setTextColor(Color.parseColor(textSelectedColor));
        } else {
            mIv4.clearColorFilter();
            mTv4.setTextColor(Color.parseColor(unselectedColor));
        }

        if (app.tabHostId == 4) {
            mIv5.setColorFilter(Color.parseColor(iconSelectedColor));
            mTv5.setTextColor(Color.parseColor(textSelectedColor));
        } else {
            mIv5.clearColorFilter();
            mTv5.setTextColor(Color.parseColor(unselectedColor));
        }


    }


    /**
     * Maps the tapped view id to a page index, repaints the bar, then moves the pager. An unknown
     * id leaves tabHostId unchanged, so the current page is just repainted.
     */
    private class TabClickListener implements View.OnClickListener {//tab的点击事件

        @Override
        public void onClick(View view) {
            int viewid = view.getId();
            if (viewid == R.id.main_tab0) {
                app.tabHostId = 0;
            }
            if (viewid == R.id.main_tab1) {
                app.tabHostId = 1;
            }
            if (viewid == R.id.main_tab3) {
                app.tabHostId = 2;
            }
            if (viewid == R.id.main_tabf) {
                app.tabHostId = 3;
            }
            if (viewid == R.id.main_tabv) {
                app.tabHostId = 4;
            }
            //点击首页栏目时回到第一个分类
            if ("8673".equals("8905") || "2132".equals("8905")) {
                // Applies only when the tapped page is a HomeFragment, returning it to category 0;
                // this branch's condition compares different literals.
                if (fragments.get(app.tabHostId) instanceof HomeFragment) {
                    setCurrentPage(app.tabHostId, 0);
                }
            }
            updateTabColors();
            viewPager.setCurrentItem(app.tabHostId);
        }
    }


    /**
     * The null check prevents registering a second receiver; onDestroy unregisters it and clears
     * the field.
     */
    private void registerMessageReceiver() {
        if (receiver == null) {
            receiver = new MessageBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MAIN");
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Handles broadcasts with the action "android.intent.action.MAIN". Type 0 jumps to the tab and
     * category carried in the extras. A missing msg, tabIndex or classifyid extra reads as 0, so a
     * bare intent opens page 0, category 0.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {
        //从通知来的不同意图跳转不同处理

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, such as a null action, is logged and dropped so that a malformed
            // broadcast cannot crash the activity.
            try {
                if (intent.getAction().equals("android.intent.action.MAIN")) {
                    int type = intent.getIntExtra("msg", 0);
                    if (type == 0) {
                        int tabid = intent.getIntExtra("tabIndex", 0);
                        int classifyid = intent.getIntExtra("classifyid", 0);
                        setCurrentPage(tabid, classifyid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("url", e.getMessage());
            }

        }
    }

    /**
     * tabid is not range checked. ViewPager clamps an out-of-range index to a valid page, but
     * tabHostId keeps the raw value, so updateTabColors then tints no tab.
     */
    public void setCurrentPage(int tabid, int classifyid) {
        //当前页设置
        app.tabHostId = tabid;
        viewPager.setCurrentItem(app.tabHostId);
        updateTabColors();
        homeFragment.selectClassify(classifyid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy matches registration in onCreate; nulling the field makes a
        // second unregister impossible.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void gotoUpdate() {
        // String.valueOf turns a null appUpdateInfo into the text "null". The replaces remove
        // literal backslash-r pairs and turn literal backslash-n pairs into real line breaks.
        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionMainTabAct.this);
        // The dialog appears only when the local version_name sorts before app.appVersion. The
        // dot-separated parts are compared as numbers, for example "1.9" against "1.10" gives a
        // negative result.
        if (compareVersionNames(getResources().getString(R.string.version_name), app.appVersion) < 0) {
            //有新版本
            builder.setTitle(R.string.app_name).setMessage(String.valueOf(app.appUpdateInfo).replace("\\r", "").replace("\\n", "\n")).
                    setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(TransactionMainTabAct.this, DownLoadService.class);
                            intent.putExtra("url", app.appUrl);

                            // From API 26 a service started from the background must be a
                            // foreground service, so startForegroundService is used there.
                            if (Build.VERSION.SDK_INT >= 26) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.update_wait, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

    }

    /**
     * Splits both names on dots and compares part by part, padding the shorter name with "0".
     * Parts that parse as Long compare numerically; otherwise the pair compares as
     * case-insensitive text. For example, "2.0" against "2.0.1" compares 0 with 1 and gives a
     * negative value, "1.2" equals "1.2.0", and "1.0b" against "1.0a" falls back to text and gives
     * a positive value.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            // Long.valueOf throws for a part such as "0b", which sends that pair to the text
            // comparison.
            try {
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 提醒设置网络
     */
    private void showNoNetworkDialog() {
        // The settings button opens the system wireless settings without dismissing the dialog;
        // the other button only dismisses it.
        new CommentDialog.Builder(this).setTitle(R.string.new_reminder).setMessage(R.string.no_net).setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                // Above API 10 the public settings action is used; older versions are reached by
                // naming the settings class directly.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                }
                startActivity(intent);
            }
        }).setNegativeButton(R.string.continue_too, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create(this).show();
    }


    /**
     * 监听返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // lastBackPressTime starts at 0, so the first press always shows the toast.
                    // For example, presses at 0 ms and 1500 ms exit, while a second press at 2500
                    // ms shows the toast again and restarts the window.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {

                        ToastUtil.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        // Exit finishes this screen, calls app.exitApp, then ends the process.
                        finish();
                        app.exitApp();
                        System.exit(0);
                    }
                    // Only the key-down is consumed; the Back key-up leaves the switch and reaches
                    // the superclass.
                    return true;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 标题消失
     */
    public void titleGone() {
        // Hides the bottom bar, top view and divider together; titleVisible restores all three.
        bottomBar.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    /**
     * 标题出现
     */
    public void titleVisible() {
        bottomBar.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
    }


    /**
     * Only a result carrying this request code and RESULT_OK triggers an install attempt.
     */
    private int installRequestCode = 85;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == installRequestCode) {
            SharedPreferences prefs = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
            String key = "PREF_KEY_INSTALL_APK_UIL";
            String filePath = prefs.getString(key, "");
            // An empty or missing stored path skips the install.
            if (!TextUtils.isEmpty(filePath)) {
                installApk(new File(filePath));
            }
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file URI passed to another app throws, so a FileProvider content URI plus
        // a read grant is used instead. setFlags replaces all flags, so each branch sets its own.
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must equal the provider declared with the package name plus
            // ".provider", or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".provider", file);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Started through the activity stored in app.mainActivity in onCreate rather than through
        // this object.
        ReaderApplication.getInstace().mainActivity.startActivity(intent);
    }
}
