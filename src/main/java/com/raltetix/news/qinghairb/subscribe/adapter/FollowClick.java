/*
 * Follows or unfollows a user from a list row. A reader who is not logged in gets a LoginDialog
 * instead of a request. Otherwise the adapter's shared SocialCirclePresenter2 is created on first
 * use. It is asked to follow when followState is "0" and to unfollow for any other value. A
 * FollowCallback built from this listener later updates the row through the position and views
 * kept here.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter2;

class FollowClick implements View.OnClickListener {
    final SubAdapter adapter;
    final String userId;
    final String targetId;
    /**
     * The state captured when the listener was built; only "0" leads to a follow request.
     */
    final String followState;
    final int position;
    final ImageView followIcon;
    final TextView nameView;
    final TextView fansView;
    final TextView countView;
    final RelativeLayout itemLayout;
    final String extraInfo;

    FollowClick(SubAdapter adapter, String userId, String targetId, String followState, int position, ImageView followIcon, TextView nameView, TextView fansView, TextView countView, RelativeLayout itemLayout, String extraInfo) {
        this.adapter = adapter;
        this.userId = userId;
        this.targetId = targetId;
        this.followState = followState;
        this.position = position;
        this.followIcon = followIcon;
        this.nameView = nameView;
        this.fansView = fansView;
        this.countView = countView;
        this.itemLayout = itemLayout;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onClick(View v) {
        if (!AppConfig.isLogin) {
            new LoginDialog((Activity) adapter.context, adapter.context, null);
        } else {
            // Kept on the adapter so every row reuses one presenter instance.
            if (adapter.socialPresenter == null) {
                adapter.socialPresenter = new SocialCirclePresenter2(adapter.context);
            }
            adapter.socialPresenter.followUser(userId, targetId, "0".equals(followState) ? "follow" : "unfollow", new FollowCallback(this));
        }
    }
}
