package com.raltetix.news.qinghairb.welcome.ui;

import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.HelpActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigCallBackBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The launcher: asks for privacy consent once, then starts the SDKs and opens the app.
 */
public class SplashActivity extends BaseActivity {

    private static SplashActivity instance;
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
        instance = this;
    }

    @Override
    protected void initData() {
        if (ReaderApplication.getInstace().isAgreePrivacy) {
            start();
        } else {
            setmOnPrivacyClickListener(isClick -> {
                materialPrivacyDialog = null;
                if (isClick) {
                    start();
                } else {
                    finish();
                }
            });
            showPrivacyDialog();
        }
    }

    private void start() {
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
                    openNext();
                }
            }

            @Override
            public void onError(ConfigCallBackBean error) {
                // No config (nor a cached one): home starts with the app's own settings.
                openNext();
            }
        });
    }

    /**
     * The first run opens the guide (HelpActivity), which opens home; later runs open home
     * directly. The splash stays below until home shows (finishSplashActivity).
     */
    private void openNext() {
        if (isFinishing() || opened) {
            return;
        }
        opened = true;
        Intent intent = HelpActivity.isFirstRun() ? new Intent(this, HelpActivity.class)
                : new Intent().setClassName(this, getPackageName() + ".home.ui.HomeActivity");
        if (getIntent().getExtras() != null) {
            // A push or link the app was started with goes on to home.
            intent.putExtras(getIntent().getExtras());
        }
        // Home reads the config kept above only from its extras (readArguments): this splash shows no ad.
        intent.putExtra("isHasAdArticalContent", false);
        startActivity(intent);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
