/*
 * Wraps a Glide request in a one-shot callback. The picture is fetched with the application
 * context and handed over as a whole drawable rather than shown in a view, and a failure is
 * reported as null.
 */
package com.raltetix.news.qinghairb.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltetix.news.qinghairb.ReaderApplication;

/**
 * Loads a picture from its URL and hands the drawable to a callback, which decides how to show it.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        /** The picture, or null if it could not be loaded; url is the one asked for. */
        void onImageLoaded(Drawable drawable, String url);
    }

    public void loadImage(final String url, final ImageLoadCallback callback) {
        // The application context ties the request to the application rather than to a screen, so
        // closing an activity does not cancel it.
        Glide.with(ReaderApplication.applicationContext).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // url is passed back so that a caller with several requests in flight can tell
                // which one finished.
                callback.onImageLoaded(resource, url);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failure uses the same callback with a null drawable; the error drawable is not
                // passed on.
                callback.onImageLoaded(null, url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
