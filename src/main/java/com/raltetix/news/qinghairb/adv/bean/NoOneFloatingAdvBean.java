/*
 * Carries one public flag, set at construction, telling child pages whether their parent already
 * shows a floating advert.
 */
package com.raltetix.news.qinghairb.adv.bean;

/**
 * Tells a column's list pages whether their parent shows a floating advert of its own (then they show
 * none).
 */
public class NoOneFloatingAdvBean {
    public boolean parentHasFloatingAdv;

    public NoOneFloatingAdvBean(boolean parentHasFloatingAdv) {
        this.parentHasFloatingAdv = parentHasFloatingAdv;
    }
}
