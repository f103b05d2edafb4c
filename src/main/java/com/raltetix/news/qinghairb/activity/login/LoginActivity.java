/*
 * One screen serves four forms, chosen by mode. showMode decides which inputs are visible, and
 * commit treats exactly the visible inputs as required and sent. commit then routes the request by
 * mode to RegisterPresenter, ThirdPartyLoginPresenter, ModifyLoginInfoPresenter or AccountService.
 * Replies come back through the view interfaces and LoginCallback, and each ends either in a toast
 * or in loginComplete, which stores the account and closes the screen. The area code changes only
 * through an EventBus event, so the bus is registered in initData and unregistered in onDestroy.
 */
package com.raltetix.news.qinghairb.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.account.AccountService;
import com.raltetix.news.qinghairb.account.view.ModifyInfoView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.k.presenter.ModifyLoginInfoPresenter;
import com.raltetix.news.qinghairb.k.presenter.RegisterPresenter;
import com.raltetix.news.qinghairb.k.presenter.ThirdPartyLoginPresenter;
import com.raltetix.news.qinghairb.login.view.LoginView;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.ui.CountryCodeChoiceActivity;
import com.raltetix.news.qinghairb.user.view.RegisterView;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The login page LoginDialog opens. A user logs in with phone and password or with phone and an
 * SMS code, registers (phone, code, password, nickname) or resets a forgotten password (phone, code,
 * new password); the area code comes from CountryCodeChoiceActivity. With "isBingPhone" it binds a
 * phone to the account instead: after a third-party sign-in that asked for it ("fromThirdLogin",
 * with "bindDataCode" and the sign-in's values), the sign-in is sent again with the phone and code.
 * A login keeps the account ("login"), the password for the H5 pages ("user_info"), sets the login
 * state, posts the sticky AccountEvent and closes the page with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements RegisterView, ModifyInfoView, LoginView {

    /**
     * The modes double as indexes into the titles array in showMode, so their values must stay 0
     * to 3 in this order.
     */
    static final int MODE_LOGIN = 0;
    static final int MODE_REGISTER = 1;
    static final int MODE_FORGET = 2;
    static final int MODE_BIND = 3;

    private int mode = MODE_LOGIN;
    /** Log in with the SMS code instead of the password. */
    private boolean codeLogin;
    /**
     * The default area code; onCountryCodeChosen replaces it, and it is sent with every code or
     * login request.
     */
    private String countryCode = "86";
    /**
     * An empty bundle by default, so the getBoolean and keySet reads in bindPhone work even
     * without arguments.
     */
    private Bundle extras = new Bundle();
    /** The password of the phone login under way. */
    private String loginPassword;
    private RegisterPresenter registerPresenter;
    private ThirdPartyLoginPresenter loginPresenter;

    private TextView tvCountryCode;
    private EditText etPhone;
    private EditText etNickname;
    private EditText etCode;
    private EditText etPassword;
    private View layoutCode;
    private Button btnCommit;
    private TextView tvSwitchType;
    private TextView tvRegister;
    private TextView tvForget;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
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
        return getString(R.string.login_title);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void readArguments(Bundle extras) {
        this.extras = extras;
        // Bind mode is fixed at start, and the register and forget links are hidden in it, so the
        // user cannot leave it.
        if (extras.getBoolean("isBingPhone")) {
            mode = MODE_BIND;
        }
    }

    @Override
    protected void initView() {
        setupToolbar();
        tvCountryCode = findViewById(R.id.tv_login_country_code);
        etPhone = findViewById(R.id.et_login_phone);
        etNickname = findViewById(R.id.et_login_nickname);
        etCode = findViewById(R.id.et_login_code);
        etPassword = findViewById(R.id.et_login_password);
        layoutCode = findViewById(R.id.layout_login_code);
        btnCommit = findViewById(R.id.btn_login_commit);
        tvSwitchType = findViewById(R.id.tv_login_switch_type);
        tvRegister = findViewById(R.id.tv_login_register);
        tvForget = findViewById(R.id.tv_login_forget);
        btnCommit.setBackgroundColor(dialogColor);

        tvCountryCode.setOnClickListener(v -> {
            Intent intent = new Intent(this, CountryCodeChoiceActivity.class);
            intent.putExtra("currentCode", countryCode);
            // The chosen code comes back through onCountryCodeChosen, not through an activity
            // result.
            startActivity(intent);
        });
        findViewById(R.id.btn_login_send_code).setOnClickListener(v -> sendCode());
        btnCommit.setOnClickListener(v -> commit());
        tvSwitchType.setOnClickListener(v -> {
            // The flip only matters in login mode, the only mode that shows this link.
            codeLogin = !codeLogin;
            showMode();
        });
        // Tapping the link while in its own mode goes back to login, and showMode then labels the
        // link with the login title.
        tvRegister.setOnClickListener(v -> setMode(mode == MODE_REGISTER ? MODE_LOGIN : MODE_REGISTER));
        tvForget.setOnClickListener(v -> setMode(mode == MODE_FORGET ? MODE_LOGIN : MODE_FORGET));
        showMode();
    }

    @Override
    protected void initData() {
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.start();
        loginPresenter = new ThirdPartyLoginPresenter(this, this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    void setMode(int mode) {
        this.mode = mode;
        showMode();
    }

    /** Shows the fields and the button text of the current mode. */
    private void showMode() {
        // Visible inputs per mode: password login shows the password; code login shows the code;
        // register shows code, password and nickname; forget shows code and new password; bind
        // shows only the code.
        boolean needCode = mode != MODE_LOGIN || codeLogin;
        boolean needPassword = mode != MODE_BIND && !(mode == MODE_LOGIN && codeLogin);
        layoutCode.setVisibility(needCode ? View.VISIBLE : View.GONE);
        etPassword.setVisibility(needPassword ? View.VISIBLE : View.GONE);
        etPassword.setHint(mode == MODE_FORGET ? R.string.login_hint_new_password : R.string.login_hint_password);
        etNickname.setVisibility(mode == MODE_REGISTER ? View.VISIBLE : View.GONE);
        tvSwitchType.setVisibility(mode == MODE_LOGIN ? View.VISIBLE : View.GONE);
        // The link names the other way of logging in; for example, it reads login_by_password
        // while code login is on.
        tvSwitchType.setText(codeLogin ? R.string.login_by_password : R.string.login_by_code);
        tvRegister.setVisibility(mode == MODE_BIND ? View.GONE : View.VISIBLE);
        tvForget.setVisibility(mode == MODE_BIND ? View.GONE : View.VISIBLE);
        tvRegister.setText(mode == MODE_REGISTER ? R.string.login_title : R.string.login_register);
        tvForget.setText(mode == MODE_FORGET ? R.string.login_title : R.string.login_forget_password);
        tvCountryCode.setText("+" + countryCode);
        int[] titles = {R.string.login_title, R.string.login_register, R.string.login_forget_password, R.string.login_bind_phone};
        btnCommit.setText(titles[mode]);
        if (getToolbarTitle() != null) {
            getToolbarTitle().setText(titles[mode]);
        }
    }

    /** The area code picked in CountryCodeChoiceActivity (country, code). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryCodeChosen(EventMessages.PairTextEvent event) {
        // second carries the code itself; for example, "852" is shown as "+852".
        countryCode = event.second;
        showMode();
    }

    private String phone() {
        return etPhone.getText().toString().trim();
    }

    private void sendCode() {
        // The code request needs only a phone number; its reply arrives in loadvalidateCode.
        if (StringUtils.isBlank(phone())) {
            ToastUtils.show(getString(R.string.login_hint_phone));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", com.raltetix.news.qinghairb.common.CommonUtils.SITE_ID);
        map.put("mobile", phone());
        map.put("countryCode", countryCode);
        registerPresenter.sendValidateCode(map);
    }

    private void commit() {
        String phone = phone();
        String code = etCode.getText().toString().trim();
        // Unlike phone and code, the password is not trimmed, and only an empty one is refused, so
        // a password of spaces is sent.
        String password = etPassword.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show(getString(R.string.login_hint_phone));
            return;
        }
        // The checks follow what showMode made visible, so one set of rules serves every mode.
        if (layoutCode.getVisibility() == View.VISIBLE && StringUtils.isBlank(code)) {
            ToastUtils.show(getString(R.string.login_hint_code));
            return;
        }
        if (etPassword.getVisibility() == View.VISIBLE && StringUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.login_hint_password));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", com.raltetix.news.qinghairb.common.CommonUtils.SITE_ID);
        map.put("mobile", phone);
        map.put("countryCode", countryCode);
        if (layoutCode.getVisibility() == View.VISIBLE) {
            map.put("code", code);
        }
        if (etPassword.getVisibility() == View.VISIBLE) {
            map.put("password", password);
        }
        switch (mode) {
            case MODE_REGISTER:
                // The nickname is sent as typed, whether empty or not.
                map.put("nickName", etNickname.getText().toString().trim());
                registerPresenter.regist(map);
                break;
            case MODE_FORGET:
                registerPresenter.forgetPwd(map);
                break;
            case MODE_BIND:
                bindPhone(map);
                break;
            default:
                // Kept for the LoginView callback, which receives only the account.
                loginPassword = password;
                loginPresenter.loginOther(map);
                break;
        }
    }

    /**
     * A third-party sign-in that asked for a phone sends its values again with the phone, the SMS code
     * (smsCode: code is the platform's user id there) and its bindDataCode. A logged-in account
     * without a phone binds it as a profile change (mobile and code), with its current password.
     */
    private void bindPhone(HashMap<String, String> map) {
        // Without fromThirdLogin, the phone is bound to the account that is already logged in.
        if (!extras.getBoolean("fromThirdLogin")) {
            Account account = getAccountInfo();
            if (account == null) {
                ToastUtils.show(getString(R.string.login_fail_try_again));
                return;
            }
            HashMap<String, String> change = new HashMap<>();
            change.put("sid", map.get("sid"));
            change.put("uid", String.valueOf(account.getUid()));
            change.put("password", currentPassword(account));
            // Sent as "1" together with the value from currentPassword.
            change.put("encryptMode", "1");
            change.put("mobile", map.get("mobile"));
            change.put("code", map.get("code"));
            new ModifyLoginInfoPresenter(this).modifyLoginInfo(change);
            return;
        }
        // remove returns the typed code, so it moves from "code" to "smsCode" and no longer
        // overrides the extras' "code".
        map.put("smsCode", map.remove("code"));
        HashMap<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Only String extras are copied, so booleans such as isBingPhone and fromThirdLogin
            // are left out.
            if (value instanceof String) {
                params.put(key, (String) value);
            }
        }
        // The form values are put last, so sid, mobile, countryCode and smsCode win over any extra
        // with the same key.
        params.putAll(map);
        // The retry count is reset, so this request starts from zero.
        AccountService.getInstance().loginRetryCount = 0;
        // The extras' code, or "" when there is none, is later stored as the password; true marks
        // the account as third-party.
        AccountService.getInstance().loginByOtherNew(params, new LoginCallback(extras.getString("code", ""), true));
    }

    /** A login reply: the account, or the server's message. */
    private class LoginCallback implements ResultCallback<String> {
        private final String password;
        private final boolean thirdParty;

        LoginCallback(String password, boolean thirdParty) {
            this.password = password;
            this.thirdParty = thirdParty;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            Account account = Account.objectFromData(result);
            if (account == null) {
                // A reply that gives no account shows the generic failure, through onError's blank
                // case.
                onError("");
                return;
            }
            account.setIsThirdPartyLogin(thirdParty);
            loginComplete(account, password);
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(StringUtils.isBlank(msg) ? getString(R.string.login_fail_try_again) : msg);
        }
    }

    private void loginComplete(Account account, String password) {
        // The account and user id go to the cache before the login flags are set.
        mCache.put("login", new Gson().toJson(account));
        mCache.put("user_id", String.valueOf(account.getUid()));
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefs.edit().putString("password", password).apply();
        AppConfig.isLogin = true;
        AppConfig.isThirdLogin = account.isIsThirdPartyLogin();
        AppConfig.isLoginCompleted = true;
        // Posted sticky, so screens that subscribe after this one closes still get the account;
        // the flags are set first so subscribers already see the login state.
        EventBus.getDefault().postSticky(new EventMessages.AccountEvent(account));
        ToastUtils.show(getString(R.string.login_success));
        // RESULT_OK tells the caller that the login went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void registComplete(boolean success, Account account, String msg) {
        if (success && account != null) {
            // The password typed in the form becomes the stored password.
            loginComplete(account, etPassword.getText().toString());
        } else {
            ToastUtils.show(StringUtils.isBlank(msg) ? getString(R.string.login_register_fail) : msg);
        }
    }

    @Override
    public void loadvalidateCode(boolean success, String result) {
        ToastUtils.show(success ? getString(R.string.login_code_sent) : messageOf(result, R.string.login_code_fail));
    }

    @Override
    public void loadVoiceCode(boolean success, String result) {
        ToastUtils.show(success ? getString(R.string.login_code_sent) : messageOf(result, R.string.login_code_fail));
    }

    @Override
    public void forgetPwd(boolean success, String result) {
        if (success) {
            ToastUtils.show(getString(R.string.login_password_reset));
            // Goes back to login with the phone still filled in, ready for the new password.
            setMode(MODE_LOGIN);
        } else {
            ToastUtils.show(messageOf(result, R.string.login_fail_try_again));
        }
    }

    @Override
    public void registInvitedCode(boolean success, String result) {
    }

    /** What the user centre takes as the account's password for a change (WechatLoginHelper's rule). */
    private String currentPassword(Account account) {
        if (AppConfig.isThirdLogin) {
            String code = mCache.getAsString("thirdCode");
            // A third-party account uses the cached thirdCode, or its userID when none is cached;
            // a phone account uses the stored password, or "" when none was saved.
            return StringUtils.isEmpty(code) ? account.userID : code;
        }
        return getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("password", "");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /** The phone login's account (ThirdPartyLoginPresenter.loginOther); null when it failed. */
    @Override
    public void loginComplete(Account account, boolean isThirdParty) {
        if (account == null) {
            ToastUtils.show(getString(R.string.login_fail_try_again));
            return;
        }
        // isThirdParty is not used; the account is stored with the password kept by commit.
        loginComplete(account, loginPassword);
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(StringUtils.isBlank(message) ? getString(R.string.login_fail_try_again) : message);
    }

    @Override
    public void showNetError() {
        ToastUtils.show(getString(R.string.network_error));
    }

    /** The phone bound to the logged-in account: kept in its cached account. */
    @Override
    public void modifyInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optBoolean("success")) {
                Account account = getAccountInfo();
                // The phone is read from the field when the reply arrives, not when the request
                // was sent.
                account.mobile = phone();
                mCache.put("login", new Gson().toJson(account));
                EventBus.getDefault().postSticky(new EventMessages.AccountEvent(account));
                ToastUtils.show(getString(R.string.login_phone_bound));
                setResult(RESULT_OK);
                finish();
                return;
            }
        } catch (Exception e) {
            // not JSON: the request failed
        }
        ToastUtils.show(messageOf(result, R.string.login_fail_try_again));
    }

    /** The msg of a reply, the reply itself when it is plain text, or the fallback when empty. */
    private String messageOf(String result, int fallback) {
        // Examples: "" gives the fallback; {"msg":"busy"} gives "busy"; {"success":false} gives
        // the fallback; plain text such as "timeout" fails to parse and is returned as it is.
        if (StringUtils.isBlank(result)) {
            return getString(fallback);
        }
        try {
            return new JSONObject(result).optString("msg", getString(fallback));
        } catch (Exception e) {
            return result;
        }
    }
}
