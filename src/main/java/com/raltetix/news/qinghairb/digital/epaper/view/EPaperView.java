package com.raltetix.news.qinghairb.digital.epaper.view;

/**
 * Receives presenter results; setLoading brackets each load.
 */
public interface EPaperView<T> {
    void setView(T news);

    void setLoading(boolean pullToRefresh);

    void showError(Throwable error);

    /** The papers for the column the presenter was asked about; null when none could be had. */
    void showEpaperData(T data, int columnId);
}
