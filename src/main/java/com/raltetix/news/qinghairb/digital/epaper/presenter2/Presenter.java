/*
 * Presenter contract: attach a view, start loading, then detach the view.
 */
package com.raltetix.news.qinghairb.digital.epaper.presenter2;

import com.raltetix.news.qinghairb.digital.epaper.view.EPaperView;

public interface Presenter <T>{
    void attachView(EPaperView<T> view);

    void start();

    void detachView();
}
