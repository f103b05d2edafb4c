/*
 * Declares the one callback through which a login presenter hands its outcome back to the screen,
 * on top of BaseView's callbacks.
 */
package com.raltetix.news.qinghairb.login.view;

import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * A screen that logs a user in (ThirdPartyLoginPresenter): it gets the account, or null when the
 * login failed; isThirdParty tells a third-party sign-in from a phone login.
 */
public interface LoginView extends BaseView {
    void loginComplete(Account account, boolean isThirdParty);
}
