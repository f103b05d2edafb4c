/*
 * Tints one EditText with a colour: its background tint, a see-through selection highlight and,
 * from Android 10 (API 29) on, a 2dp-wide cursor as tall as the text size.
 */
package com.raltetix.news.qinghairb.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

/**
 * 输入框跟随主题色：下划线、光标和选中文字的底色。
 */
public class EditTextUtils {

    public static void applyThemeColor(EditText editText, int color) {
        editText.setBackgroundTintList(ColorStateList.valueOf(color));
        // The RGB is kept and the alpha is set to 0x55, so 0xFF2196F3 becomes 0x552196F3.
        editText.setHighlightColor((color & 0x00FFFFFF) | 0x55000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            cursor.setSize(DensityUtils.dp2px(editText.getContext(), 2), (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
    }
}
