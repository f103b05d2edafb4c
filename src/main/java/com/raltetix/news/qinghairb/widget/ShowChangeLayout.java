/*
 * A RelativeLayout overlay with a center image and a progress bar, inflated from
 * show_change_layout and hidden as soon as it is built. Callers set its image and progress value
 * through the setters.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raltetix.news.qinghairb.R;

public class ShowChangeLayout extends RelativeLayout {
    private ImageView centerImage;
    private ProgressBar pb;
    private int duration = 1000;
    private HideRunnable hideTask;
    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.show_change_layout, this);

        centerImage = (ImageView) view.findViewById(R.id.iv_center);
        pb = (ProgressBar) view.findViewById(R.id.pb);

        // Created once here; running it sets the whole overlay back to GONE.
        hideTask = new HideRunnable();

        // Starts hidden until a caller makes it visible.
        setVisibility(GONE);
    }


    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImageResource(int resId) {
        centerImage.setImageResource(resId);
    }

    public void setProgress(int value) {
        pb.setProgress(value);
    }
}
