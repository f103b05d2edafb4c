/*
 * Callbacks a presenter uses to show loading, errors and lost network on its view.
 */
package com.raltetix.news.qinghairb.view.base.callback;

/**
 * What every MVP view shows while its presenter works: loading, a failure message, no network.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void showNetError();
}
