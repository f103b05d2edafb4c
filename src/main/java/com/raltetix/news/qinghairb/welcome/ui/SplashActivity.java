package com.raltetix.news.qinghairb.welcome.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;

/**
 * The launcher: asks for privacy consent once, then starts the SDKs and opens the app.
 */
public class SplashActivity extends BaseActivity {

    private static SplashActivity instance;

    /** Home calls this once it shows, so that back from home leaves the app. */
    public static void finishSplashActivity() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_splash);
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
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
