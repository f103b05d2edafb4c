/*
 * Builds the settings screen. initView finds the rows and wires each click once: to a page, a
 * dialog or a store. onResume then shows or hides the account rows. The dark-mode switch writes
 * the cache and the app flag, posts an event, and recreates the screen. The font dialog writes
 * UserSession. Logout runs only after a confirmation dialog and ends by hiding the account rows
 * again.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.founder.common.utils.CacheCleaner;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.home.ui.AccountCancelActivity;
import com.raltetix.news.qinghairb.home.ui.reporter.XiaoeLoginManager;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.systemMsg.PushHistoryActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Reading and system settings: the profile, clearing the image caches, the pushes received, dark
 * mode ("dark_mode_cache_custom_": the home screen takes it on the EmptyEvent), the text size of the
 * web pages (UserSession's font), feedback, about us, cancelling the account and logging out. The
 * account rows show only to a logged-in user. Logging out forgets the account here and tells the
 * home screen (TextHolderEvent with the uid), which logs it out at the server too.
 */
public class SettingActivity extends BaseActivity {

    /** The web pages' text size factors, in the order of R.array.setting_font_sizes. */
    private static final String[] FONT_SIZES = {"0.8", "1", "1.2", "1.4", "1.6"};

    /**
     * The three account rows change visibility together in showAccountRows. They are kept as
     * fields because onResume and logout change them after initView.
     */
    private View profileRow;
    private View accountCancelRow;
    private Button logoutButton;
    private SwitchCompat darkModeSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.setting_title);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void readArguments(Bundle extras) {
    }

    @Override
    protected void initView() {
        setupToolbar();
        profileRow = findViewById(R.id.tv_setting_profile);
        accountCancelRow = findViewById(R.id.tv_setting_account_cancel);
        logoutButton = findViewById(R.id.btn_setting_logout);
        darkModeSwitch = findViewById(R.id.switch_setting_dark_mode);
        // The logout button takes its colour from the base activity's dialogColor, not from the
        // layout.
        logoutButton.setBackgroundColor(dialogColor);

        // The profile page is Kotlin (it calls the Kotlin UserInfoVerifyPresenter): named here.
        profileRow.setOnClickListener(v -> startActivity(new Intent().setClassName(this, getPackageName() + ".memberCenter.ui.ModifyProfileActivity")));
        // Each tap clears the memory cache and then the disk cache, and confirms with a toast.
        // Nothing here checks whether anything was cached.
        findViewById(R.id.tv_setting_clear_cache).setOnClickListener(v -> {
            CacheCleaner.clearMemory();
            CacheCleaner.clearDisk();
            ToastUtils.show(getString(R.string.setting_cache_cleared));
        });
        findViewById(R.id.tv_setting_push).setOnClickListener(v -> startActivity(new Intent(this, PushHistoryActivity.class)));
        // The switch is set before its listener is attached, so showing the stored state does not
        // fire the listener and recreate the screen.
        darkModeSwitch.setChecked(readApp.isDarkMode);
        darkModeSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Four steps run in order. The choice is stored as the text "true" or "false" under
            // the cache key, the app-wide flag is set, and the home screen is told by the
            // EmptyEvent. Only then does recreate rebuild this screen, so it starts with the new
            // mode already set.
            mCache.put("dark_mode_cache_custom_", String.valueOf(checked));
            readApp.isDarkMode = checked;
            EventBus.getDefault().post(new EventMessages.EmptyEvent());
            recreate();
        });
        findViewById(R.id.tv_setting_font_size).setOnClickListener(v -> chooseFontSize());
        findViewById(R.id.tv_setting_feedback).setOnClickListener(v -> startActivity(new Intent(this, FeedBackActivity.class)));
        findViewById(R.id.tv_setting_about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        accountCancelRow.setOnClickListener(v -> {
            Intent intent = new Intent(this, AccountCancelActivity.class);
            intent.putExtra("web_title", getString(R.string.setting_account_cancel));
            // The cancel page is opened on the server's base URL with a trailing slash, and
            // carries isAccountCancel set to true.
            intent.putExtra("web_url", ServerConfig.getInstance().getBaseUrl() + "/");
            intent.putExtra("isAccountCancel", true);
            startActivity(intent);
        });
        // Logout runs only from the dialog's OK button; cancel closes the dialog and changes
        // nothing.
        logoutButton.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.setting_logout_confirm)
                .setPositiveButton(R.string.users_ok, (dialog, which) -> logout())
                .setNegativeButton(R.string.users_cancel, null)
                .show());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so a login or an account cancel done elsewhere
        // shows up here.
        showAccountRows();
    }

    private void showAccountRows() {
        // Both the login flag and a stored account are needed. If either is missing, all three
        // rows are GONE rather than invisible, so they take no space.
        int visibility = AppConfig.isLogin && getAccountInfo() != null ? View.VISIBLE : View.GONE;
        profileRow.setVisibility(visibility);
        accountCancelRow.setVisibility(visibility);
        logoutButton.setVisibility(visibility);
    }

    private void chooseFontSize() {
        String current = UserSession.getInstance().getmFont();
        // Index 1 ("1") is chosen when the stored font matches no entry; for a stored "1.2" the
        // loop picks index 2. The dialog's index is used directly into FONT_SIZES, so that array
        // must stay in the order of the string array.
        int checked = 1;
        for (int i = 0; i < FONT_SIZES.length; i++) {
            if (FONT_SIZES[i].equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_font_size)
                .setSingleChoiceItems(R.array.setting_font_sizes, checked, (dialog, which) -> {
                    // Picking an entry saves it at once and closes the dialog; there is no OK
                    // step.
                    UserSession.getInstance().setmFont(FONT_SIZES[which]);
                    dialog.dismiss();
                })
                .show();
    }

    private void logout() {
        Account account = getAccountInfo();
        // The uid is read once at the start, with "0" for no account, and every later step uses
        // this one value.
        String uid = account != null ? String.valueOf(account.getUid()) : "0";
        XiaoeLoginManager.logout(uid, null);
        readApp.LoginOutClearCacheData(this);
        // Only the stored password is removed from the user_info preferences; other keys there
        // stay.
        getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().remove("password").apply();
        EventBus.getDefault().post(new EventMessages.TextHolderEvent(uid));
        ToastUtils.show(getString(R.string.setting_logged_out));
        // The account rows are hidden right away because the screen stays open after logout.
        showAccountRows();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
