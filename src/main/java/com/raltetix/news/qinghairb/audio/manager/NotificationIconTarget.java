/*
 * Glide bitmap target for the notification cover. A loaded bitmap, or none after a failure, goes
 * to the task's manager through updateNotification together with the task's show flag.
 */
package com.raltetix.news.qinghairb.audio.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class NotificationIconTarget extends SimpleTarget<Bitmap> {
    final NotificationIconTask task;

    NotificationIconTarget(NotificationIconTask task, int width, int height) {
        // The size passed in sets how large Glide decodes the bitmap.
        super(width, height);
        this.task = task;
    }

    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        this.task.manager.updateNotification(false, null, this.task.show);
    }

    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.task.manager.updateNotification(true, resource, this.task.show);
    }
}
