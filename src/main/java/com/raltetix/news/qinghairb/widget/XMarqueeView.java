/*
 * ViewFlipper's flip timer calls showNext every 3 seconds while flipping. The override detects the
 * wrap back to the first child and fires onRefresh, and refresh restarts the cycle from the first
 * child.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A vertical ticker of item views that shows them in turn. Each time it has gone round all of
 * them it asks the {@link OnMarqueeListener} for fresh content; {@link #refresh()} starts again
 * from the first item.
 */
public class XMarqueeView extends ViewFlipper {

    public interface OnMarqueeListener {
        void onRefresh();
    }

    private OnMarqueeListener listener;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        this.listener = listener;
    }

    @Override
    public void showNext() {
        super.showNext();
        // Being back at child 0 means the last child was just passed. With a single child every
        // flip lands on 0, so that case is left out.
        if (getDisplayedChild() == 0 && getChildCount() > 1 && listener != null) {
            listener.onRefresh();
        }
    }

    /** Shows the first item again and keeps turning if there is more than one. */
    public void refresh() {
        // Stopping first restarts the timer, so the first item gets a full interval.
        stopFlipping();
        if (getChildCount() > 0) {
            setDisplayedChild(0);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
