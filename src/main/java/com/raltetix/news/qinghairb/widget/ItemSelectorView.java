package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A vertical list of one-line entries; tapping an entry reports its index to the
 * {@link OnItemSelectListener}.
 */
public class ItemSelectorView extends LinearLayout {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private OnItemSelectListener listener;

    public ItemSelectorView(Context context) {
        this(context, null);
    }

    public ItemSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<? extends CharSequence> items) {
        // Replaces all earlier entries; an empty list leaves the view empty.
        removeAllViews();
        // 6 dp above and below each entry, rounded to whole pixels.
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Captured per entry so that each click reports its own index.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setSingleLine(true);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setItems still gets the
                    // taps. With none set, a tap does nothing.
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
            // Full width, so the whole row is tappable.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
