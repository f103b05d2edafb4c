/*
 * Feeds every touch on the screen to a fling detector before normal dispatch, and closes the
 * screen on a long, mostly horizontal fling to the right. The touch still reaches the views either
 * way.
 */
package com.raltetix.news.qinghairb.activity.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An older screen that closes on a swipe to the right, unless setSwipeBackEnable(false).
 */
public class BaseNewActivity extends BaseActivity {

    private boolean swipeBackEnable = true;
    private GestureDetector swipeDetector;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    // A fling can arrive without its down event; nothing is measured then.
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The fling must cover more than a quarter of the screen width and more than twice
                // its vertical travel. On a screen 1080 px wide, dx 300 with dy 100 closes the
                // screen, while dx 300 with dy 200 does not.
                if (dx > getResources().getDisplayMetrics().widthPixels / 4f && dx > 2 * Math.abs(dy)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable && swipeDetector != null) {
            swipeDetector.onTouchEvent(ev);
        }
        // The detector's result is ignored, so child views still get every event.
        return super.dispatchTouchEvent(ev);
    }
}
