/*
 * Declares an empty PopupWindow subclass that adds no behavior of its own.
 */
package com.raltetix.news.qinghairb.activity;

import android.widget.PopupWindow;

public class PlayerPopupWindow extends PopupWindow {
}
