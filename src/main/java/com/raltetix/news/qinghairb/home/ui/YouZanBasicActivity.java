package com.raltetix.news.qinghairb.home.ui;

import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity;

/**
 * The Youzan (有赞) shop page of "url" (from the user centre and the drawer); the shop's own SDK is
 * not in the app, so it opens as a web page.
 */
public class YouZanBasicActivity extends HomeServiceWebViewActivity {
}
