/*
 * Callback contract that reports network results and cached results separately, plus a start
 * signal.
 */
package com.raltetix.news.qinghairb.digital.callback;

public interface CacheCallback<T> {
    void onNetworkResult(boolean b, T data);

    void onCacheResult(boolean b, T data);

    void onStart();
}
