/*
 * Receives an item count once a load has produced one.
 */
package com.raltetix.news.qinghairb.digital.callback;

public interface CountCallback {
    void onCountReady(int count);
}
