/*
 * Minimal presenter contract: one start() entry point with no arguments or result.
 */
package com.raltetix.news.qinghairb.welcome.presenter;

/**
 * A presenter: built with its view, then started once; callers that hold it by this type call start().
 */
public interface BasePresenter {
    void start();
}
