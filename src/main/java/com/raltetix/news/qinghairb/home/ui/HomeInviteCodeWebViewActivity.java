package com.raltetix.news.qinghairb.home.ui;

import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity;

/**
 * The user-centre pages of the server (my score, invite friends, invite code): "url" titled
 * "columnName". Their links (activate an invite code, share the code, score rules, the score mall)
 * are handled by the app's WebViewCustomClient.
 */
public class HomeInviteCodeWebViewActivity extends HomeServiceWebViewActivity {
}
