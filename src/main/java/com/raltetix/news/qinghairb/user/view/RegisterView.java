/*
 * Callbacks RegisterPresenter reports to, one per request; success tells which way each call went.
 */
package com.raltetix.news.qinghairb.user.view;

/**
 * A screen that registers, resets a password, asks for an SMS or voice code or activates an invite
 * code (RegisterPresenter). Each result comes with the server's reply, or its message on failure.
 */
public interface RegisterView {
    /**
     * Only this result also hands back the Account.
     */
    void registComplete(boolean success, com.raltetix.news.qinghairb.memberCenter.beans.Account account, String msg);

    void loadvalidateCode(boolean success, String result);

    void loadVoiceCode(boolean success, String result);

    void forgetPwd(boolean success, String result);

    void registInvitedCode(boolean success, String result);
}
