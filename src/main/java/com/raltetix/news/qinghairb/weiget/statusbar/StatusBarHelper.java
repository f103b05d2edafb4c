/*
 * Configures an activity's status bar in one pass: with() wraps the activity, the chained setters
 * only record colour, font shade, title bar id and fit mode, and nothing touches the window until
 * init() applies them together. init can run again after a change, because padTitleBar tags the
 * title bar view and pads it only the first time. reset undoes the colour and the dark-font flag
 * but leaves the layout flags and any title bar padding in place.
 */
package com.raltetix.news.qinghairb.weiget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.util.ScreenUtil;

/**
 * 沉浸式状态栏：链式设置状态栏颜色、深色字体、标题栏让出状态栏高度，最后 init() 生效。
 * 内容总是画到状态栏下面，标题栏用 titleBar() 指定，以免被状态栏盖住。
 */
public class StatusBarHelper {

    private final Activity activity;
    /**
     * Default when no colour is chosen: init paints the bar transparent.
     */
    private int color = Color.TRANSPARENT;
    private boolean darkFont;
    private int titleBarId;
    private boolean fitsSystemWindows;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /** The bar colour (#rrggbb), darkened by alpha (0 none - 1 black). */
    public StatusBarHelper statusBarColor(String color, float alpha) {
        // parseColor throws IllegalArgumentException on text it cannot read. Each channel is
        // scaled by 1 - alpha: "#FF8040" with alpha 0.25 keeps 0.75, giving rgb(191, 96, 48). The
        // result is always opaque, and alpha is expected in 0 to 1 as it is not clamped.
        int c = Color.parseColor(color);
        float keep = 1f - alpha;
        this.color = Color.rgb((int) (Color.red(c) * keep), (int) (Color.green(c) * keep), (int) (Color.blue(c) * keep));
        return this;
    }

    public StatusBarHelper transparentStatusBar() {
        this.color = Color.TRANSPARENT;
        return this;
    }

    /** Dark icons and text on the status bar, for a light bar colour. */
    public StatusBarHelper statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** The view that sits under the status bar; it is padded down by the bar's height. */
    public StatusBarHelper titleBar(int viewId) {
        this.titleBarId = viewId;
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // With the translucent flag cleared and bar backgrounds drawn by the window,
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Lays content out under the status bar while keeping whatever visibility bits were
        // already set.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar bit gives dark icons; it is cleared explicitly when darkFont is
        // false so an earlier init cannot leave it on.
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content root gets the fit setting; before setContentView
        // there is no child and the step is skipped.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        // Zero means no title bar was chosen.
        if (titleBarId != 0) {
            padTitleBar(activity.findViewById(titleBarId));
        }
    }

    /** Back to the system's plain status bar: dark background, light icons. */
    public void reset() {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.BLACK);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Pads the view down once by the status bar height, however often init() runs. */
    private void padTitleBar(View titleBar) {
        if (titleBar == null || titleBar.getTag(R.id.status_bar_padded) != null) {
            return;
        }
        int barHeight = ScreenUtil.getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Only a fixed positive height grows by the bar height; MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) stay as they are and the extra top padding alone moves the content down.
        if (params != null && params.height > 0) {
            params.height += barHeight;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + barHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        // The tag is what makes a second init skip this view.
        titleBar.setTag(R.id.status_bar_padded, Boolean.TRUE);
    }
}
