/*
 * Finishes the logout of one user id. Success signs that same id out of the shop. An error hands
 * the id back to HomeActivity.onLogoutFailed.
 */
package com.raltetix.news.qinghairb.home.ui;

import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.reporter.XiaoeLoginManager;

/**
 * HomeActivity.loginOutMethod: once the app token is there, the signed-out user is also signed
 * out of the Xiaoe shop (XiaoeLoginManager.logout, which does nothing when the shop is off or the
 * user never signed in there). Without a token the logout of this user may be asked again.
 */
class LoginOutCallback implements ResultCallback<String> {
    /**
     * Held only to report a failed logout.
     */
    private final HomeActivity activity;
    private final String userId;

    LoginOutCallback(HomeActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String token) {
        // The token passed in is not read. Only the stored userId is used.
        XiaoeLoginManager.logout(userId, null);
    }

    @Override
    public void onError(String error) {
        activity.onLogoutFailed(userId);
    }
}
