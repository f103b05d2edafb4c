/*
 * Hands scanning to another app through the SCAN intent. startScan runs once when data loads and
 * again on each tap of the start button. onActivityResult passes the text that was read to
 * showResult. No camera code lives here, so the screen only shows the no-scanner message or the
 * text that was read.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The QR scan (扫一扫) of the toolbar, the drawer and the user centre: the code is read by the
 * device's barcode scanner (the ZXing scan intent); a link read opens as a web page, any other
 * text is shown. Without a scanner on the device the screen says so.
 */
public class ScanActivity extends BaseActivity {
    /**
     * The intent action a barcode scanner app must handle. If none does, startScan shows the
     * no-scanner text.
     */
    static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    /**
     * Used only to match the result to this request in onActivityResult.
     */
    static final int REQUEST_SCAN = 4711;
    private TextView resultView;

    @Override
    protected int getLayoutId() {
        return R.layout.scan_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scan_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
    }

    @Override
    protected void initView() {
        setupToolbar();
        resultView = findViewById(R.id.scan_result);
        findViewById(R.id.scan_start).setOnClickListener(v -> startScan());
    }

    @Override
    protected void initData() {
        // Scanning starts as soon as the screen opens. The button is there for another try.
        startScan();
    }

    private void startScan() {
        Intent intent = new Intent(SCAN_ACTION).putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            // If no installed app handles the action, the screen shows a message instead of
            // crashing.
            startActivityForResult(intent, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            resultView.setText(R.string.scan_no_scanner);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, results of other requests and missing data are ignored, and the screen
        // stays as it was.
        if (requestCode != REQUEST_SCAN || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A scanner that returns no "SCAN_RESULT" extra gives null, which showResult ignores.
        showResult(data.getStringExtra("SCAN_RESULT"));
    }

    /** A link opens as a web page (and this screen closes); any other text is shown. */
    void showResult(String text) {
        if (text == null) {
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", text);
            // The web page is titled with the scan screen's name.
            bundle.putString("columnName", getString(R.string.scan_title));
            ArticleJumper.openWebPage(this, bundle);
            // Closing here means back from the web page returns to the screen that opened the
            // scanner.
            finish();
        } else {
            resultView.setText(text);
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
