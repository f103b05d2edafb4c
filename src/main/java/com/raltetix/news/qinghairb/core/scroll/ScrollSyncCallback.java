/*
 * Two callbacks report the direction and distance of each scroll, and two report reaching an end,
 * so another view can follow the outer list.
 */
package com.raltetix.news.qinghairb.core.scroll;

/**
 * Told how an outer list scrolls, so another view can follow it.
 */
public interface ScrollSyncCallback {
    /** The list moved forward (down); y is the distance scrolled. */
    void onScrollForward(int y);

    /** The list moved backward (up); y is the distance scrolled. */
    void onScrollBackward(int y);

    void onScrollTop();

    void onScrollBottom();
}
