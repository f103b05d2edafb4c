/*
 * Lets the presenter bracket a request with showLoading and hideLoading and pass the raw reply
 * text to modifyInfo.
 */
package com.raltetix.news.qinghairb.account.view;

/**
 * A screen that changes the user's profile or password (ModifyLoginInfoPresenter); modifyInfo gets
 * the server's reply ({success, msg, auditStatusList}) or "" when the request failed.
 */
public interface ModifyInfoView {
    void showLoading();

    void hideLoading();

    void modifyInfo(String result);
}
