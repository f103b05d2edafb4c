/*
 * Reuses the service web screen with two defaults: the users_score_mall string as the title when
 * none is passed, and the config's duibaMallUrl when no url is given.
 */
package com.raltetix.news.qinghairb.jifenMall;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;

/**
 * The score mall (积分商城): the page "url" (a mall link, with the user's uid when the caller added
 * it), or without one the mall of the server config (duibaMallUrl).
 */
public class CreditActivity extends HomeServiceWebViewActivity {

    @Override
    protected String getTitleText() {
        return StringUtils.isEmpty(title) ? getString(R.string.users_score_mall) : title;
    }

    @Override
    protected String pageUrl() {
        if (!StringUtils.isEmpty(url)) {
            return url;
        }
        ConfigResponse config = readApp.configresponse;
        // With no url and no loaded config this returns null, and initData then loads nothing.
        return config == null ? null : config.duibaMallUrl;
    }
}
