/*
 * Declares only a callback interface with one no-argument method for a tap on "more".
 */
package com.raltetix.news.qinghairb.life;

/**
 * The "more" row of a life-service block; its listener hears the tap on "more".
 */
public class LifeMoreLayout {

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
