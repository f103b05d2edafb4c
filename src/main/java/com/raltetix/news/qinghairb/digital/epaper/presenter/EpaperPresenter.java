/*
 * Contract for epaper presenters: attach or detach a view, and load papers for a column and date.
 */
package com.raltetix.news.qinghairb.digital.epaper.presenter;

import com.raltetix.news.qinghairb.digital.epaper.view.EPaperView;

public interface EpaperPresenter<T> {
    void detachView();
    void attachView(EPaperView<T> view);
    void loadEpaper(int columnId,String date);
}
