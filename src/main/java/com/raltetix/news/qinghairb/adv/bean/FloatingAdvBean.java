/*
 * Carries one fixed flag telling receivers whether a list has started scrolling (true) or stopped
 * (false).
 */
package com.raltetix.news.qinghairb.adv.bean;

/**
 * Posted while a list scrolls (start true) and when it stops (false): the floating advert and the
 * activity button slide half out of the way, then back.
 */
public class FloatingAdvBean {
    private final boolean start;

    public FloatingAdvBean(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
