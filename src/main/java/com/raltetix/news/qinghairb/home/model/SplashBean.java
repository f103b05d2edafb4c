/*
 * Bundles the four values of a splash advert's link so they can travel as one Serializable intent
 * extra or event. The fields are public and are set directly or through the four-argument
 * constructor.
 */
package com.raltetix.news.qinghairb.home.model;

import java.io.Serializable;

/**
 * The splash's hand-over to home: passed as the extra "splashBean" when the splash showed an
 * advert, and posted on the EventBus so that home knows a splash was shown. The advert's link
 * (linkType, linkID, url) is what home opens once it is up (initappLinkIntent).
 */
public class SplashBean implements Serializable {
    public String linkType;
    public String linkID;
    public String url;
    public String title;

    public SplashBean() {
    }

    public SplashBean(String linkType, String linkID, String url, String title) {
        this.linkType = linkType;
        this.linkID = linkID;
        this.url = url;
        this.title = title;
    }
}
