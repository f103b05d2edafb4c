/*
 * Runs the launch sequence: BaseActivity hooks supply the splash layout and theme, initData gates
 * everything on the privacy consent flag, and start() initialises the SDKs and requests the
 * configuration. The result leads to a tenant-expired dialog, the splash advert, or straight to
 * openNext. openNext is the single way onward, and the opened flag makes it act once even though
 * the advert tap, its timer and the config callbacks may all call it. A static instance lets
 * another screen finish the splash later, so it stays below home until then.
 */
package com.raltetix.news.qinghairb.welcome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.HelpActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigCallBackBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;

/**
 * The launcher: asks for privacy consent once, then starts the SDKs and opens the app.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Cleared by finishSplashActivity and by onDestroy, so it never points at a destroyed splash.
     */
    private static SplashActivity instance;
    /**
     * Set by the first openNext; later calls, such as the timer firing after a tap, return early.
     */
    private boolean opened;

    /** Home calls this once it shows, so that back from home leaves the app. */
    public static void finishSplashActivity() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Splash;
    }

    @Override
    protected int getDarkThemeRes() {
        // Dark mode uses the same theme, so the splash looks the same either way.
        return R.style.AppTheme_Splash;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    protected void readArguments(Bundle extras) {
    }

    @Override
    protected void initView() {
        // Set before initData runs, so finishSplashActivity can reach this splash from the start.
        instance = this;
    }

    @Override
    protected void initData() {
        if (ReaderApplication.getInstace().isAgreePrivacy) {
            start();
        } else {
            // The choice arrives later through the dialog listener; nothing else starts until
            // then.
            setmOnPrivacyClickListener(isClick -> {
                // The dialog reference is dropped whichever way the user chose.
                materialPrivacyDialog = null;
                if (isClick) {
                    start();
                } else {
                    // Refusing consent closes the splash without starting the SDKs or asking the
                    // server.
                    finish();
                }
            });
            showPrivacyDialog();
        }
    }

    private void start() {
        // The SDKs start only after consent and before the configuration request.
        initSDKMethod();
        // The app token, then the server configuration; DataSyncManager keeps it in
        // ReaderApplication.configresponse (or falls back to the cached one).
        DataSyncManager.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ConfigCallBackBean result) {
                // 404: the tenant's service has expired; 405: it is closed.
                if ("404".equals(result.code) || "405".equals(result.code)) {
                    showTenantExpireDialog(result.code);
                } else {
                    // A missing configResponse is treated like a config without an advert.
                    showAdv(result.configResponse == null ? null : result.configResponse.adv);
                }
            }

            @Override
            public void onError(ConfigCallBackBean error) {
                // No config (nor a cached one): home starts with the app's own settings.
                openNext(null);
            }
        });
    }

    /** The config's splash advert, shown a while before home opens; a tap on it opens home with it. */
    private void showAdv(ConfigResponse.AdvEntity adv) {
        // Without an advert or its image url, the next screen opens at once.
        if (adv == null || StringUtils.isEmpty(adv.imgUrl)) {
            openNext(null);
            return;
        }
        ImageView image = findViewById(R.id.splash_adv);
        Glide.with(this).load(adv.imgUrl).into(image);
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(v -> openNext(adv));
        // After 3000 ms the next screen opens without the advert unless a tap came first; the
        // opened flag drops whichever call is later.
        image.postDelayed(() -> openNext(null), 3000);
    }

    /**
     * The first run opens the guide (HelpActivity), which opens home; later runs open home
     * directly. The splash stays below until home shows (finishSplashActivity). adv: the splash
     * advert tapped, which home opens (none: null).
     */
    private void openNext(ConfigResponse.AdvEntity adv) {
        // Also stops callbacks that arrive after the splash has begun finishing, for example after
        // consent was refused.
        if (isFinishing() || opened) {
            return;
        }
        opened = true;
        // Home is named by text from the package name, so with package "com.x" the class opened is
        // "com.x.home.ui.HomeActivity".
        Intent intent = HelpActivity.isFirstRun() ? new Intent(this, HelpActivity.class)
                : new Intent().setClassName(this, getPackageName() + ".home.ui.HomeActivity");
        if (getIntent().getExtras() != null) {
            // A push or link the app was started with goes on to home.
            intent.putExtras(getIntent().getExtras());
        }
        // Always set, false without an advert, so home can read the flag before looking for the
        // advert extra.
        intent.putExtra("isHasAdArticalContent", adv != null);
        if (adv != null) {
            // Accepted by putExtra because AdvEntity is Serializable.
            intent.putExtra("AdArticalContent", adv);
        }
        // The splash does not finish here; it waits for finishSplashActivity.
        startActivity(intent);
    }

    /**
     * Network changes need no reaction on the splash.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here, so a newer splash keeps its own
        // reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
