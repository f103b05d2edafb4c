// Stand-in for FloatingView (com.imuxuan.floatingview.MagnetViewListener): a tap on the floating view.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    /**
     * The library's listener also has onRemove.
     */
    void onClick(FloatingMagnetView magnetView);
}
