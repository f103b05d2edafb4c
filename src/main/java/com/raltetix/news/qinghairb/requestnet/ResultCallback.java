/*
 * Subclasses must implement onSuccess; onFailure may throw, and RequestSubscriber catches whatever
 * it throws.
 */
package com.raltetix.news.qinghairb.requestnet;

/**
 * The outcome of a request made through ApiClient and RequestSubscriber.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T data);

    /** The request failed; isNetWorkError when no reply came. Nothing happens unless overridden. */
    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
    }
}
