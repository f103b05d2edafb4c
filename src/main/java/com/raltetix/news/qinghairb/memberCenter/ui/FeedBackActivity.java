/*
 * Collects free-text feedback, checks it, and posts it as JSON together with the user id, user
 * name and device id. The screen closes once the server reports success. initData adds a text
 * watcher that shows a live character count. The commit button runs submitFeedback, which fills
 * the user fields, checks the text through validateInput and passes the parameters to
 * postFeedback. The submitting flag is shared state: it is set before the request and cleared by
 * the callbacks. While it is true, another submit and the back button, back icon and home item
 * only show a toast. When the box holds text, those back paths go through cancelAction instead of
 * closing directly.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.DeviceIdHelper;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.EditTextUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.TypefaceEditText;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.img_leftNavagation_back)
    ImageView imgLeftNavagationBack;
    @BindView(R.id.edt_feedback_content)
    TypefaceEditText edtFeedbackContent;
    @BindView(R.id.tv_feedback_wordnum)
    TypefaceTextView tvFeedbackWordnum;
    @BindView(R.id.btn_feedback_commit)
    Button btnFeedbackCommit;
    @BindView(R.id.toolbar)
    Toolbar mTitleTb;
    /**
     * Blocks a second send and blocks leaving while a request is in flight. It is true from just
     * before postFeedback until one of its callbacks clears it.
     */
    private boolean submitting = false;
    /**
     * When non-null, submitFeedback sends its uid and the configured user name. When null, the
     * request goes out with uid "0" and a generic mobile-user name.
     */
    public Account account = null;

    /**
     * These are refilled by submitFeedback on every attempt, before validation, so they always
     * reflect the latest text and account.
     */
    private String feedbackContent;
    private String userId, userName;
    private String deviceId;

    /**
     * 提交反馈到后台
     */
    private void postFeedback(String url, HashMap jsonParams) {
        // The request is asynchronous, and its callbacks are the only place submitting is cleared
        // after a send.
        RequestManager.getInstance().postJson(url, jsonParams, new ResultCallback<String>() {

            @Override
            public void onError(String error) {
                ToastUtils.show(getString(R.string.upload_fail_replay));
                Logger.d(TAG, TAG + "-postSubmitFeedback-onFail-" + error);
                // Clearing the flag lets the user retry or leave the screen.
                submitting = false;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                // Cleared first so that every response, including an empty body, unblocks retry
                // and back navigation.
                submitting = false;

                Logger.d(TAG, TAG + "-postSubmitFeedback-onSuccess-" + json);

                // A null or empty body shows no toast, and the user stays on the screen with the
                // text kept.
                if (json == null || json.equals("")) {
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);

                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean, which leads to the failure toast in the catch. For example,
                        // {"success":true} closes the screen, while {"success":false} only shows a
                        // toast.
                        boolean isSuccess = obj.getBoolean("success");
                        if (isSuccess) {
                            //提交成功
                            ToastUtils.show(getResources().getString(R.string.ask_feedback_submint_success));
                            // Closing here throws away the typed text, so it happens only after
                            // the server confirms success.
                            finish();
                        } else {
                            //提交失败
                            ToastUtils.show(getString(R.string.upload_fail_replay));
                        }

                    } catch (JSONException e) {
                        ToastUtils.show(getString(R.string.upload_fail_replay));
                    }

                    submitting = false;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    public boolean canBackFinish() {
        return false;
    }


    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.voice_replay);
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected void initView() {
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setSwipeBackEnable(false);
        initStatusBar();

        //提交按钮
        GradientDrawable mGrad = new GradientDrawable();
        // The button background is a rounded shape filled and outlined in the theme's dialogColor.
        // It is passed to BitmapUtils.createSelector along with the same pressed drawable for its
        // other three arguments.
        mGrad.setColor(dialogColor); //内部填充颜色
        mGrad.setCornerRadius(15);//圆角
        mGrad.setStroke(1, dialogColor);//设置描边 srtoke 颜色
        Drawable drawable = BitmapUtils.createSelector(FeedBackActivity.this, mGrad, R.drawable.first_quick_customize_ok_press,
                R.drawable.first_quick_customize_ok_press, R.drawable.first_quick_customize_ok_press);
        btnFeedbackCommit.setBackgroundDrawable(drawable);
        EditTextUtils.applyThemeColor(edtFeedbackContent, dialogColor);
    }

    @Override
    protected void initData() {

        edtFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length including surrounding whitespace, while
                // validation trims first. So 1001 characters ending in a space colour the counter
                // as over the limit but still pass validateInput.
                tvFeedbackWordnum.setText(s.length() + "");
                // Uses the same 1000-character limit that validateInput enforces; above it the
                // counter switches to the first colour.
                if (s.length() > 1000)
                    tvFeedbackWordnum.setTextColor(Color.parseColor("#ff0000"));
                else
                    tvFeedbackWordnum.setTextColor(Color.parseColor("#999999"));
            }
        });
    }

    /**
     * Both the back icon and the commit button land here. The back icon reuses onBackPressed so
     * that its checks apply.
     */
    @OnClick({R.id.img_leftNavagation_back, R.id.btn_feedback_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback_commit: {
                submitFeedback();
                break;
            }
            case R.id.img_leftNavagation_back: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a request is in flight, leaving is refused with a toast. Otherwise non-empty text
        // asks for confirmation and an empty box closes at once. Whitespace-only text counts as
        // non-empty here because it is not trimmed.
        if (submitting) {
            ToastUtils.show(getString(R.string.baoliao_now_tijiao));
        } else {
            if (!edtFeedbackContent.getText().toString().equals(""))
                cancelAction();
            else finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) is handled, using the same
        // rules as onBackPressed, and returning true consumes it. Held-key repeats and other keys
        // go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (submitting)
                ToastUtils.show(getString(R.string.baoliao_now_tijiao));
            else {
                if (!edtFeedbackContent.getText().toString().equals(""))
                    cancelAction();
                else finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass runs first, but this method always returns true, marking every item as
        // handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Applies the same leave rules as onBackPressed.
            case R.id.home: {
                if (submitting) {
                    ToastUtils.show(getString(R.string.baoliao_now_tijiao));
                } else {
                    if (!edtFeedbackContent.getText().toString().equals(""))
                        cancelAction();
                    else finish();
                }
                break;
            }

        }

        return true;
    }

    @Override
    public void rightMoveEvent() {
        // A swipe in this direction closes the screen directly, without checking submitting or
        // unsent text.
        finish();
    }

    @Override
    public void leftMoveEvent() {

    }

    private void submitFeedback() {

        // A tap during a send only shows a toast, so this path starts at most one request at a
        // time.
        if (submitting) {
            ToastUtils.show(getString(R.string.baoliao_now_tijiao));
            return;
        }

        // Trimmed so that whitespace-only input counts as empty in validateInput.
        feedbackContent = edtFeedbackContent.getText().toString().trim();

        if (account != null) {
            // Concatenating with "" turns the uid into a string whatever its numeric type.
            userId = account.getUid() + "";
            userName = AppConfig.getInstance().userName;

        } else {
            userId = "0";
            userName = getString(R.string.base_mobile_user);
        }
        // The device id is read again from the application context on every attempt.
        deviceId = new DeviceIdHelper(ReaderApplication.getInstace().getApplicationContext()).getDeviceId();

        if (validateInput()) {

            hideKeyboard(edtFeedbackContent);

            // These keys and values become the JSON body that RequestManager.postJson sends.
            HashMap params = new HashMap<>();
            params.put("sid", "YOUR_SITE_ID");
            params.put("content", feedbackContent);
            params.put("uid", userId);
            params.put("userName", userName);
            params.put("deviceID", deviceId);

            // Set before the call so that a quick retry or back press is blocked even before any
            // callback runs.
            submitting = true;
            String url = getFeedbackUrl();
            postFeedback(url, params);
        }
    }

    /**
     * 意见反馈地址
     */
    private String getFeedbackUrl() {
        return "https://h5.portal.example/api/feedBack";
    }

    private boolean validateInput() {

        // Works on the trimmed text: an empty text and an over-long text each show their own toast
        // and stop the send. For example, 1000 characters pass and 1001 are refused.
        if (StringUtils.isEmpty(feedbackContent)) {
            ToastUtils.show(getString(R.string.input_replay_content));
            return false;
        } else if (feedbackContent.length() > 1000) {
            ToastUtils.show(getString(R.string.input_replay_content_almit));
            return false;
        }
        return true;
    }

    /** Asks whether to drop the typed text; only a yes closes the screen. */
    private void cancelAction() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.users_discard_title)
                .setMessage(R.string.users_discard_message)
                .setPositiveButton(R.string.users_ok, (dialog, which) -> finish())
                .setNegativeButton(R.string.users_cancel, null)
                .show();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit box's window token identifies which window's keyboard to close; flag 0 adds no
        // extra hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);    //隐藏键盘
    }
}
