/*
 * Glide target of 500 by 500 that turns a loaded bitmap, or a failed load, into a notification
 * rebuild, passing the loader's showArt flag through unchanged.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ArtworkTarget extends SimpleTarget<Bitmap> {
    final ArtworkLoader  loader;
    ArtworkTarget(ArtworkLoader artworkLoader, int width, int height) {
        super(width, height);
        this.loader = artworkLoader;
    }


    @Override
    public void onLoadFailed(Drawable drawable) {
        // A failed load still rebuilds the notification, with the placeholder image in place of
        // artwork.
        super.onLoadFailed(drawable);
        this.loader.castNotification.updateNotification(false, null, this.loader.showArt);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.loader.castNotification.updateNotification(true, bitmap, this.loader.showArt);
    }
}
