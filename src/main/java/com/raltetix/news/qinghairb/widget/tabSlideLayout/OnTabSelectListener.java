package com.raltetix.news.qinghairb.widget.tabSlideLayout;

/**
 * Tab clicks of a {@link TabSlideLayout}.
 */
public interface OnTabSelectListener {
    /** Another tab than the current one was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
