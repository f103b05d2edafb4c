package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.digital.callback.ResultCallback;

import java.util.HashMap;

/**
 * Runs after a follow request succeeds. It flips the follow state in the row's stored user info and
 * redraws that row.
 */
class FollowCallback implements ResultCallback<String> {
    final FollowClick follow;

    FollowCallback(FollowClick follow) {
        this.follow = follow;
    }

    @Override
    public void onSuccess(String result) {
        String str = (String) ((HashMap) follow.adapter.dataList.get(follow.position)).get("userInfo");
        // This is a plain text replacement inside the JSON string. It turns 0 into 1 after a
        // follow and 1 into 0 after an unfollow.
        String res = str.contains("isFollow\":1") ? str.replace("isFollow\":1", "isFollow\":0") : str.replace("isFollow\":0", "isFollow\":1");
        ((HashMap) follow.adapter.dataList.get(follow.position)).put("userInfo", res);
        HashMap map = (HashMap) follow.adapter.dataList.get(follow.position);
        follow.adapter.updateFollowState(follow.position, follow.followIcon, follow.nameView, follow.fansView, follow.countView, follow.itemLayout, follow.extraInfo, map);
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onStart() {
    }
}
