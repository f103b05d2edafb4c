/*
 * Typed callback whose success and failure results each carry a string payload.
 */
package com.raltetix.news.qinghairb.digital;

public interface DataCallback<T> {
    void onSuccess(T t, String data);

    void onFailure(T t, String message);
}
