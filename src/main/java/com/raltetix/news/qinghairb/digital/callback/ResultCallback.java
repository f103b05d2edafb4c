/*
 * Generic success, error and start callback; errors carry the same type T as results.
 */
package com.raltetix.news.qinghairb.digital.callback;

public interface ResultCallback<T> {
    void onError(T error);

    void onSuccess(T data);

    void onStart();
}
