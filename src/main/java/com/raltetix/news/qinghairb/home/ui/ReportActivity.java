/*
 * Builds a reason list from a string array. On submit it posts the chosen reason, the free text
 * and the target fields to submitReportDy through RequestManager.signedPost. The sending flag
 * prevents double submission: it is set before the request and cleared in both callbacks. A
 * success reply closes the screen. Any other reply, or an error, shows a failure toast and leaves
 * the form for another try.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The report (举报) of what the user finds wrong: opened from the drawer and the user centre for the
 * app itself (target "0"), or from an article's share sheet (target "2", targetID the article,
 * targetType its type, columnID, reportTitle). A reason is chosen, a description may be added, and
 * submitReportDy (signed: uid + target + targetID + reason) takes it.
 */
public class ReportActivity extends BaseActivity {
    /**
     * These defaults apply to any field the extras leave out, so a report about the app sends "0"
     * for every target field.
     */
    private String target = "0";
    private String targetID = "0";
    private String targetType = "0";
    private String columnID = "0";
    /**
     * Null when not given. initView then shows the app name as the target.
     */
    private String reportTitle;
    private RadioGroup reasons;
    private EditText content;
    private boolean sending;

    @Override
    protected int getLayoutId() {
        return R.layout.report_activity;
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
        return getString(R.string.report_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        // The current value is the default, so a missing key keeps "0".
        target = extras.getString("target", target);
        targetID = extras.getString("targetID", targetID);
        targetType = extras.getString("targetType", targetType);
        columnID = extras.getString("columnID", columnID);
        reportTitle = extras.getString("reportTitle");
    }

    @Override
    protected void initView() {
        setupToolbar();
        TextView title = findViewById(R.id.report_target_title);
        // A null or empty reportTitle shows the app name instead.
        title.setText(StringUtils.isEmpty(reportTitle) ? getString(R.string.app_name) : reportTitle);
        reasons = findViewById(R.id.report_reasons);
        for (String reason : getResources().getStringArray(R.array.report_reasons)) {
            // RadioGroup gives each added button an id. submit relies on this when it reads
            // getCheckedRadioButtonId.
            RadioButton button = new RadioButton(this);
            button.setText(reason);
            reasons.addView(button);
        }
        content = findViewById(R.id.report_content);
        findViewById(R.id.report_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        // With nothing checked the id is -1, findViewById returns null, and the toast below asks
        // for a reason.
        RadioButton chosen = reasons.findViewById(reasons.getCheckedRadioButtonId());
        if (chosen == null) {
            ToastUtils.show(getString(R.string.report_no_reason));
            return;
        }
        // The reason check runs first, so the prompt still shows while a request is pending. Taps
        // during sending are dropped.
        if (sending) {
            return;
        }
        sending = true;
        String reason = chosen.getText().toString();
        // The same uid goes into both the parameters and the signature text, so the two agree.
        String uid = CommonUtils.getCommonParams().get("uid");
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", CommonUtils.getCommonParams().get("sid"));
        params.put("uid", uid);
        params.put("target", target);
        params.put("targetID", targetID);
        params.put("targetType", targetType);
        params.put("columnID", columnID);
        params.put("reason", reason);
        params.put("content", content.getText().toString());
        // The full address and the bare path are passed separately.
        RequestManager.getInstance().signedPost(ServerConfig.getInstance().getBaseUrl() + "/api/submitReportDy", "/api/submitReportDy",
                params, uid + target + targetID + reason, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Cleared before parsing, so even an unreadable reply allows a retry.
                        sending = false;
                        try {
                            // Only success true closes the screen. A false or missing flag falls
                            // through to the failure toast.
                            if (new JSONObject(result).optBoolean("success")) {
                                ToastUtils.show(getString(R.string.report_done));
                                finish();
                                return;
                            }
                        } catch (Exception ignored) {
                            // an unreadable reply is a failure
                        }
                        ToastUtils.show(getString(R.string.report_fail));
                    }

                    @Override
                    public void onError(String error) {
                        // The flag is cleared so the user can submit again after an error.
                        sending = false;
                        ToastUtils.show(getString(R.string.report_fail));
                    }
                });
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
