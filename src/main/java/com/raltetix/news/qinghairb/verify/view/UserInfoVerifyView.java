/*
 * Callbacks the presenter uses to report a verification request's loading state, an error message
 * or the raw reply.
 */
package com.raltetix.news.qinghairb.verify.view;

/**
 * A screen that checks a user's name and password (UserInfoVerifyPresenter); verifyResult gets the
 * server's reply as it came.
 */
public interface UserInfoVerifyView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void verifyResult(String result);
}
