package com.raltetix.news.qinghairb.base;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;

/**
 * Base of the app's screens: the privacy consent that gates the outside SDKs.
 */
public class BaseActivity extends AppCompatActivity {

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
        PrefsUtil.put("cache_private_where_or_not_approve", agree ? "true" : "false");
        ReaderApplication.getInstace().isAgreePrivacy = agree;
        if (mOnPrivacyClickListener != null) {
            mOnPrivacyClickListener.onClick(agree);
        }
    }

    /** Starts the outside SDKs; only after consent. */
    public void initSDKMethod() {
        ReaderApplication readApp = ReaderApplication.getInstace();
        if (!readApp.isAgreePrivacy || readApp.isInitedSDK) {
            return;
        }
        readApp.isInitedSDK = true;
    }

    public void checkReadPhoneStatusPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        }
    }
}
