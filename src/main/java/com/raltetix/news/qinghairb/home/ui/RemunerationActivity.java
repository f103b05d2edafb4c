/*
 * Reuses the service web-page screen and changes only where the address comes from and the
 * fallback title.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity;
import com.raltetix.news.qinghairb.util.StringUtils;

/** The user's remuneration (稿酬) page: "web_url", the user centre's userRewardUrl. */
public class RemunerationActivity extends HomeServiceWebViewActivity {

    @Override
    protected void readArguments(Bundle extras) {
        super.readArguments(extras);
        // Runs after super, so "web_url" replaces any address the parent read. A missing key
        // leaves url null.
        url = extras.getString("web_url");
    }

    @Override
    protected String getTitleText() {
        // An empty title falls back to the remuneration string.
        return StringUtils.isEmpty(title) ? getString(R.string.users_remuneration) : title;
    }
}
