// Stand-in for FloatingView 1.x (com.imuxuan.floatingview.FloatingView): one floating view for the whole
// app. add() makes it (from the custom layout) and shows it in the activity attached last; activities
// attach in onStart and detach in onStop, so the view follows the user from screen to screen.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class FloatingView {

    private static volatile FloatingView instance;

    private WeakReference<FrameLayout> container;
    private FloatingMagnetView view;
    private int layoutId;
    private MagnetViewListener listener;
    private boolean added;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    public FloatingView customView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        this.listener = listener;
        if (view != null) {
            view.setMagnetViewListener(listener);
        }
        return this;
    }

    public FloatingView add() {
        added = true;
        show();
        return this;
    }

    public FloatingView remove() {
        added = false;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        return this;
    }

    /** The floating view, or null when it has not been made (or was removed). */
    public FloatingMagnetView getView() {
        return view;
    }

    /** Whether the floating view has been made and not removed since. */
    public boolean hasView() {
        return view != null;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        container = new WeakReference<>(content);
        if (view != null && view.getParent() != content) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content.addView(view, layoutParams());
        } else if (added) {
            show();
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null && view.getParent() == content) {
            content.removeView(view);
        }
        if (container != null && container.get() == content) {
            container = null;
        }
        return this;
    }

    private void show() {
        FrameLayout content = container != null ? container.get() : null;
        if (view != null || content == null) {
            return;
        }
        view = new FloatingMagnetView(content.getContext().getApplicationContext());
        // With no custom layout the view stays an empty frame, unlike the library, which then
        // shows its own default floating view.
        if (layoutId != 0) {
            LayoutInflater.from(view.getContext()).inflate(layoutId, view, true);
        }
        view.setMagnetViewListener(listener);
        content.addView(view, layoutParams());
    }

    private static FrameLayout.LayoutParams layoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.bottomMargin = 200;
        return params;
    }
}
