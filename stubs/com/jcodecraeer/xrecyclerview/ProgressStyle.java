// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.ProgressStyle): the indicator styles.
package com.jcodecraeer.xrecyclerview;

public final class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;

    private ProgressStyle() {
    }
}
