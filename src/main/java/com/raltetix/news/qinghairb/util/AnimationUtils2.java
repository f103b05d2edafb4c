/*
 * Builds the entry animation for sliding panels: a vertical translation that starts one full view
 * height below the view's place and slows as it reaches zero offset.
 */
package com.raltetix.news.qinghairb.util;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 弹出面板的进场动画：从自身下方滑入。
 */
public class AnimationUtils2 {

    public static Animation createAnimation(long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
