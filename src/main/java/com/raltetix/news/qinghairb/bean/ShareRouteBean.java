/*
 * Holds one share target's title, icon resource id, picture URL and link. The icon is an int
 * resource id, so it is valid only inside this app's build.
 */
package com.raltetix.news.qinghairb.bean;

import java.io.Serializable;

/**
 * A share target in a share row: its title, icon, picture and link.
 */
public class ShareRouteBean implements Serializable {
    public String shareRouteTitle;
    public int shareRouteImg;
    public String pic1;
    public String url;

    public String getShareRouteTitle() {
        return shareRouteTitle;
    }

    public int getShareRouteImg() {
        return shareRouteImg;
    }

    public String getPic1() {
        return pic1;
    }

    public String getUrl() {
        return url;
    }
}
