// Stand-in for the "Mana" stream SDK (com.dm.mdstream.ActionBarConfig): the look of the SDK's action bar.
package com.dm.mdstream;

import android.graphics.drawable.Drawable;

public class ActionBarConfig {

    private boolean showActionbarTitle;
    private boolean useActionbarShareIcon;
    private Drawable actionbarBackground;
    private int actionbarTitleColor;
    private Drawable actionbarBackIcon;
    private Drawable actionbarShareIcon;

    public void setShowActionbarTitle(boolean show) {
        showActionbarTitle = show;
    }

    public void setUseActionbarShareIcon(boolean use) {
        useActionbarShareIcon = use;
    }

    public void setActionbarBackground(Drawable drawable) {
        actionbarBackground = drawable;
    }

    public void setActionbarTitleColor(int color) {
        actionbarTitleColor = color;
    }

    public void setActionbarBackIcon(Drawable drawable) {
        actionbarBackIcon = drawable;
    }

    public void setActionbarShareIcon(Drawable drawable) {
        actionbarShareIcon = drawable;
    }
}
