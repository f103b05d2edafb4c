/*
 * Holds one fixed flag, vs, which is true while an update dialog is up and false once it has gone.
 */
package com.raltetix.news.qinghairb.adv.bean;

/**
 * Posted (sticky) by the version check: vs is true while an update dialog is up, which holds the
 * column advert dialogs back; false once it is gone, which lets the first queued advert show.
 */
public class UpdateAdvBean {
    private final boolean vs;

    public UpdateAdvBean(boolean vs) {
        this.vs = vs;
    }

    public boolean isVs() {
        return vs;
    }
}
