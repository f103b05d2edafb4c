/*
 * The constructor builds the whole content view at once from the Builder's settings, so every
 * setting must be made before show(). buildContent picks the layout: a bare custom layout when
 * there is no message and no buttons, otherwise a padded white panel with rounded corners. That
 * panel stacks the message row (with a spinner or a progress bar), the custom layout and a
 * right-aligned button row, in that order. Buttons are plain text views that run their callback
 * and then dismiss the dialog, and only positive and negative buttons are built.
 */
package com.raltetix.news.qinghairb.widget.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A simple dialog built with {@link Builder}: a message (optionally beside an indeterminate
 * spinner, or above a progress bar), or a custom layout, and up to two buttons. A button click
 * calls its callback and then dismisses the dialog.
 */
public class MaterialDialog extends Dialog {

    /** Called when a button is clicked. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Kept for the dialog's lifetime, because buildContent, button and dp all read from it.
     */
    private final Builder builder;
    private View customView;
    private ProgressBar progressBar;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Must come before setContentView, because a window feature can't be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        // cancelable covers both the back button and a touch outside the dialog.
        setCanceledOnTouchOutside(builder.cancelable);
        setContentView(buildContent());
    }

    /** The view inflated from the layout given to {@link Builder#customView}, or null. */
    public View getCustomView() {
        return customView;
    }

    /** The maximum of the determinate progress bar; 0 when the dialog has none. */
    public int getMaxProgress() {
        // Zero for an indeterminate spinner, and also when no progress bar was asked for.
        return progressBar != null && !builder.indeterminate ? progressBar.getMax() : 0;
    }

    private View buildContent() {
        Context context = builder.context;
        // True only for a custom layout with no message and no buttons. Such a dialog gets no
        // padding or background of its own, so the layout supplies its whole look.
        boolean plainCustom = builder.customViewRes != 0 && builder.content == null
                && builder.positiveText == null && builder.negativeText == null;
        if (builder.customViewRes != 0) {
            // Inflating against a throwaway LinearLayout without attaching lets the layout's root
            // keep the width and height it declares; with a null parent those would be dropped.
            customView = LayoutInflater.from(context).inflate(builder.customViewRes,
                    new LinearLayout(context), false);
        }
        if (plainCustom && !builder.wrapInScrollView) {
            // Returned as it is. With wrapInScrollView the code goes on instead, putting the
            // layout in a ScrollView inside a root that has no background.
            return customView;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!plainCustom) {
            int pad = dp(20);
            root.setPadding(pad, pad, pad, dp(8));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xffffffff);
            bg.setCornerRadius(dp(4));
            root.setBackground(bg);
        }
        // The message row exists when there is a message or a progress bar.
        if (builder.content != null || builder.progress) {
            LinearLayout row = new LinearLayout(context);
            // Horizontal puts a spinner to the left of the message, and vertical puts a
            // determinate bar under it. When progress was never set, indeterminate is false and
            // the row is vertical.
            row.setOrientation(builder.indeterminate ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (builder.progress) {
                // The spinner uses the default style, while the determinate bar needs the
                // horizontal style to be drawn as a bar.
                progressBar = builder.indeterminate ? new ProgressBar(context)
                        : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setIndeterminate(builder.indeterminate);
                if (!builder.indeterminate) {
                    // progressMax is applied only to the determinate bar; the spinner ignores it.
                    progressBar.setMax(builder.progressMax);
                }
                // A colour of 0 counts as unset, so the default tint stays in place.
                if (builder.widgetColor != 0) {
                    ColorStateList tint = ColorStateList.valueOf(builder.widgetColor);
                    progressBar.setIndeterminateTintList(tint);
                    progressBar.setProgressTintList(tint);
                }
            }
            // Added before the message so the spinner sits on its left.
            if (progressBar != null && builder.indeterminate) {
                row.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
            }
            if (builder.content != null) {
                TextView content = new TextView(context);
                content.setText(builder.content);
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                content.setTextColor(0xff333333);
                if (builder.regularFont != null) {
                    content.setTypeface(builder.regularFont);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (builder.indeterminate && progressBar != null) {
                    lp.leftMargin = dp(16);
                }
                row.addView(content, lp);
            }
            // Added after the message so the bar sits below it, stretched to the full width.
            if (progressBar != null && !builder.indeterminate) {
                row.addView(progressBar, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            root.addView(row);
        }
        if (customView != null) {
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                // A ScrollView takes a single child, here the custom view.
                scroll.addView(customView);
                root.addView(scroll);
            } else {
                root.addView(customView);
            }
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            // Negative is added first, so with Gravity.END the pair sits on the right with the
            // positive button last.
            if (builder.negativeText != null) {
                buttons.addView(button(builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE, builder.onNegative));
            }
            if (builder.positiveText != null) {
                buttons.addView(button(builder.positiveText, builder.positiveColor, DialogAction.POSITIVE, builder.onPositive));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(16);
            root.addView(buttons, lp);
        }
        return root;
    }

    private TextView button(CharSequence text, int color, final DialogAction action, final SingleButtonCallback callback) {
        TextView button = new TextView(builder.context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A colour of 0 counts as unset and gives dark grey text.
        button.setTextColor(color != 0 ? color : 0xff333333);
        if (builder.mediumFont != null) {
            button.setTypeface(builder.mediumFont);
        }
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing. dismiss follows even when
                // there is no callback, so every button closes the dialog.
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
                dismiss();
            }
        });
        return button;
    }

    private int dp(float dp) {
        // Converts using the screen density and rounds: 20dp at density 2.75 is 55px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                builder.context.getResources().getDisplayMetrics()));
    }

    /** Collects the dialog's parts; {@link #show()} makes the dialog and shows it. */
    public static class Builder {
        protected final Context context;
        private CharSequence content;
        /**
         * Defaults to true, so the dialog closes on back or on an outside touch unless this is
         * turned off.
         */
        private boolean cancelable = true;
        private int widgetColor;
        private boolean progress;
        private boolean indeterminate;
        private int progressMax;
        private Typeface mediumFont;
        private Typeface regularFont;
        private int customViewRes;
        private boolean wrapInScrollView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Colour of the progress bar. */
        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        /** Adds a progress bar: an indeterminate spinner, or a bar from 0 to max. */
        public Builder progress(boolean indeterminate, int max) {
            // max is used only when indeterminate is false.
            this.progress = true;
            this.indeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        /** Fonts of the buttons (medium) and of the message (regular); either may be null. */
        public Builder typeface(Typeface medium, Typeface regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            // A layoutRes of 0 means no custom view.
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            // The views are built in the constructor, so later changes to this builder don't reach
            // the views already built.
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
