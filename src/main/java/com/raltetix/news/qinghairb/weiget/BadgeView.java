/*
 * Attaches a count bubble to an existing view by reparenting. The constructor styles a rounded red
 * label, then swaps the target for a FrameLayout in the same slot and puts both the target and the
 * badge in that frame. applyPosition maps the POSITION_ constant to frame gravity, and only works
 * once the badge sits in a FrameLayout. The badge starts GONE and appears only after show().
 */
package com.raltetix.news.qinghairb.weiget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small red count bubble pinned to a corner of another view. On creation the target is wrapped
 * in a FrameLayout at its place in the layout, and the badge sits in that frame above it. It stays
 * hidden until {@link #show()}.
 */
public class BadgeView extends AppCompatTextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Top right until setBadgePosition changes it. Unknown values also end up top right.
     */
    private int badgePosition = POSITION_TOP_RIGHT;

    /**
     * The target must already be in its parent ViewGroup when the badge is created, or no wrapping
     * takes place.
     */
    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(14));
        setMinHeight(dp(14));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffe53935);
        // Radius 7 dp is half the 14 dp minimum height, so a one-digit badge is round and longer
        // text becomes a pill.
        bg.setCornerRadius(dp(7));
        setBackground(bg);
        setVisibility(GONE);
        attachTo(target);
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        // A target with no ViewGroup parent is left alone. The badge is then in no layout, and
        // applyPosition returns without effect.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Index and layout params are read before removal, so the frame takes the target's exact
        // slot and sizing in the parent.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, params);
        // The target fills the frame, so it looks as it did before wrapping.
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge is drawn on top.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    /** One of the POSITION_ constants. */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // Before attachment the badge has no FrameLayout params. A position set then is kept and
        // applied only if attachTo runs later.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.START;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.TOP | Gravity.END;
                break;
        }
        // Setting the params again makes the new gravity take effect in a new layout pass.
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
