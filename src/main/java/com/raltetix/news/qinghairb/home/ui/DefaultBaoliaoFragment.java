package com.raltetix.news.qinghairb.home.ui;

/**
 * The tip-off form in its default place: the home's "个人中心" tab when the config's bottom_user_center_style
 * names this style, and UserCenterActivity's tip-off container ("fromLeftInto"). The form is
 * HomeBaoliaoFragment's, without the home's toolbar and bars.
 */
public class DefaultBaoliaoFragment extends HomeBaoliaoFragment {
}
