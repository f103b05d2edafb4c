/*
 * Builds one single-line TextView per headline as a child of the flipper, and the ViewFlipper
 * shows one child at a time, sliding in the next every three seconds. Each child's click reports
 * its own index through the shared listener field.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A one-line ticker that turns through a list of headlines, one at a time.
 * Tapping the headline on show reports its index to the {@link MarqueeItemListener}.
 */
public class MarqueeView extends ViewFlipper {

    public interface MarqueeItemListener {
        void onItemClick(int position);
    }

    /**
     * Read at click time, not when the headlines are built, so a listener set after startWithList
     * still gets clicks; null means clicks are ignored.
     */
    private MarqueeItemListener listener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));
    }

    public void setOnItemClickListener(MarqueeItemListener listener) {
        this.listener = listener;
    }

    /** Shows the headlines and starts turning them. */
    public void startWithList(List<? extends CharSequence> items) {
        // Stopping and clearing first lets the method be called again with a new list without old
        // headlines staying among the children.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index for the click handler; the third headline reports 2.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setSingleLine(true);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            addView(item);
        }
        // With one headline or none the view stays still; with two or more it cycles and wraps
        // from the last back to the first.
        if (items.size() > 1) {
            startFlipping();
        }
    }
}
