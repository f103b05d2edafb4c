/*
 * Supplies a BasePresenter whose constructor and start method do nothing at all.
 */
package com.raltetix.news.qinghairb.subscribe;

import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

/**
 * 空的假的presenter
 *
 */
public final class EmptyRankPresenter implements BasePresenter {
    public EmptyRankPresenter() {

    }

    @Override
    public void start() {
    }

}
