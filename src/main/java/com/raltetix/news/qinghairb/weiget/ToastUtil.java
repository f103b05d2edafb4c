/*
 * Builds Toast objects without showing them. The two short forms wrap the platform's
 * short-duration toast. The three-argument form lays out an icon above the text "title +points" on
 * a rounded translucent dark panel, centred on screen.
 */
package com.raltetix.news.qinghairb.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qinghairb.util.DensityUtils;

/**
 * 提示：普通文字提示，以及带图标和所得积分的提示。返回的 Toast 由调用方 show()。
 */
public class ToastUtil {

    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /** "title +integral" beside an icon, for an action that earned points. */
    public static Toast makeText(Context context, int iconRes, String title, int integral) {
        // Padding and corner radius are converted from dp, so the panel looks the same across
        // screen densities.
        int pad = DensityUtils.dp2px(context, 12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtils.dp2px(context, 8));
        layout.setBackground(bg);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);

        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // For example, title "Share" and integral 5 give "Share +5". A negative value reads like
        // "Share +-5".
        text.setText(title + " +" + integral);
        layout.addView(text);

        // A Toast built with new and given a custom view, because Toast.makeText cannot carry the
        // icon layout.
        Toast toast = new Toast(context);
        toast.setView(layout);
        // Centred with no offset, instead of the default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
