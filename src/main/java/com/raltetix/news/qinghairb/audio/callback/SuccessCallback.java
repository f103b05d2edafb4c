/*
 * Generic callback with a single method that delivers a result of type T.
 */
package com.raltetix.news.qinghairb.audio.callback;

public interface SuccessCallback<T> {

    void onSuccess(T result);

}
