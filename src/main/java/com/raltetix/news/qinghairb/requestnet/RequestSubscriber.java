/*
 * Adapts an RxJava Observer to a ResultCallback: each item goes to onSuccess, an error goes to
 * onFailure, and subscribe and complete do nothing.
 */
package com.raltetix.news.qinghairb.requestnet;

import android.content.Context;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands the reply of an ApiClient request (an Observable) to a ResultCallback.
 */
public class RequestSubscriber<T> implements Observer<T> {
    private final Context context;
    private final ResultCallback<T> callback;

    public RequestSubscriber(Context context, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Only an IOException counts as a network error; others, HttpException included, do
            // not. Anything the callback throws is printed and swallowed.
            callback.onFailure(e, e instanceof IOException);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
