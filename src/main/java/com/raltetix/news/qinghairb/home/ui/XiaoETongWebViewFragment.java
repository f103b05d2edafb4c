/*
 * Replaces the parent's initData with a sign-on step. When a user is logged in, XiaoeLoginManager
 * fetches the shop token, the token is set as a cookie for the page address, and then load runs.
 * Both the success and error callbacks end in load, so the page opens whether or not the sign-on
 * worked. Views and arguments come from HomeWebViewFragment unchanged.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.reporter.XiaoeLoginManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.tencent.smtt.sdk.CookieManager;

/**
 * A link column to the Xiaoe (小鹅通) shop: a logged-in user is signed on to the shop first (its login
 * token goes to the page as the cookie token_key=token_value), then the page opens; without a login,
 * or when the sign-on fails, the page opens as a guest's.
 */
public class XiaoETongWebViewFragment extends HomeWebViewFragment {

    public XiaoETongWebViewFragment() {
    }

    public XiaoETongWebViewFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
                                    int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }

    @Override
    protected void initData() {
        // Without an address, neither the sign-on nor the load happens.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Both the login flag and an account are required. If either is missing, the page opens at
        // once with no sign-on request.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            load();
            return;
        }
        new XiaoeLoginManager().getLoginInfo(new ResultCallback<XiaoELoginBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(XiaoELoginBean bean) {
                if (bean != null && bean.loginInfo != null && bean.loginInfo.data != null) {
                    // The cookie is set for url before loading, so the first request already
                    // carries it. A reply without data sets no cookie.
                    CookieManager.getInstance().setCookie(url, bean.loginInfo.data.token_key + "=" + bean.loginInfo.data.token_value);
                }
                load();
            }

            @Override
            public void onError(XiaoELoginBean error) {
                // A failed sign-on still opens the page, only without the cookie.
                load();
            }
        });
    }

    private void load() {
        // The reply can arrive after onDestroyView has nulled webView. The check skips the load
        // then.
        if (webView != null) {
            webView.loadUrl(url, DeviceInfo.getExtraHeaders(url));
        }
    }
}
