/*
 * Shows one WeChat message reminder read from the extras and lets the user subscribe to it through
 * WxSubMsgPresenter. The presenter answers through sendWxSubMsgResult. The subscribe button is
 * disabled while a request runs and enabled again when the reply arrives. It stays disabled after
 * a successful subscription. Pending requests are cancelled in onDestroy.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.baoliao.WxSubMsgPresenter;
import com.raltetix.news.qinghairb.baoliao.view.WxSubMsgView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The WeChat activity reminder the home's toolbar shows (extra "wx_activity_key"): the message, and
 * subscribing to its reminder (a logged-in user).
 */
public class HomeWxHuodongActivity extends BaseActivity implements WxSubMsgView {
    @BindView(R.id.wx_huodong_img)
    ImageView image;
    @BindView(R.id.wx_huodong_title)
    TextView title;
    @BindView(R.id.wx_huodong_content)
    TextView content;
    @BindView(R.id.wx_huodong_subscribe)
    TextView subscribe;

    /**
     * Null when the extra is missing. In that case initView hides the subscribe button, so
     * subscribe is never reached without an entity.
     */
    private HomeWxResponse.WxListEntity wxActivity;
    /**
     * Created in initData. subscribe uses it, and onDestroy cancels its requests.
     */
    private WxSubMsgPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_wx_huodong_layout;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.wx_huodong_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        wxActivity = (HomeWxResponse.WxListEntity) extras.getSerializable("wx_activity_key");
    }

    @Override
    protected void initView() {
        setupToolbar();
        // The button takes the base activity's dialogColor as its background.
        subscribe.setBackgroundColor(dialogColor);
        if (wxActivity != null) {
            title.setText(wxActivity.getWxMsgTitle());
            content.setText(wxActivity.getWxMsgContent());
            Glide.with(this).load(wxActivity.getWxMsgImg()).into(image);
        } else {
            subscribe.setVisibility(View.GONE);
        }
        // Wired even when the button is hidden. A hidden button takes no taps, so this is
        // harmless.
        subscribe.setOnClickListener(v -> subscribe());
    }

    @Override
    protected void initData() {
        presenter = new WxSubMsgPresenter(mContext, this);
    }

    private void subscribe() {
        // A user who is not logged in gets the login dialog with isRedirectLogin set, and nothing
        // is sent. The user has to tap again after logging in.
        if (getAccountInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRedirectLogin", true);
            new LoginDialog(this, mContext, bundle);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", CommonUtils.SITE_ID);
        params.put("uid", String.valueOf(getAccountInfo().getUid()));
        // wxActivity is non-null here because the button is gone when it is null.
        params.put("wxMsgID", String.valueOf(wxActivity.getWxMsgID()));
        // Disabled until the reply arrives, so a second tap cannot send a duplicate request.
        subscribe.setEnabled(false);
        presenter.sendWxSubMsg(params);
    }

    /** The server's {success, msg}, or the error text of a failed request. */
    @Override
    public void sendWxSubMsgResult(String result) {
        // A reply that arrives while the screen is finishing is dropped, so its views are not
        // touched.
        if (isFinishing()) {
            return;
        }
        subscribe.setEnabled(true);
        try {
            // Text that is not JSON, such as the error text of a failed request, throws here and
            // falls to the failure toast below.
            JSONObject reply = new JSONObject(result);
            ToastUtils.show(reply.optString("msg"));
            if (reply.optBoolean("success")) {
                subscribe.setText(R.string.wx_huodong_subscribed);
                // After success the button shows the subscribed text and stays disabled.
                subscribe.setEnabled(false);
            }
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.wx_huodong_subscribe_failed));
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        // presenter is still null if the activity is destroyed before initData runs.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }
}
