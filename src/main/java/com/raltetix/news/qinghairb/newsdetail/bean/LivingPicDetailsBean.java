/*
 * Pairs one picture address with its link; being Serializable, a list of them can be put in a
 * Bundle as is.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import java.io.Serializable;

/**
 * A picture of a live's post as the picture viewer pages it: its address and the link a tap on
 * "link" opens (blank: none).
 */
public class LivingPicDetailsBean implements Serializable {
    public String pic;
    public String picLinkUrl;

    public LivingPicDetailsBean(String pic, String picLinkUrl) {
        this.pic = pic;
        this.picLinkUrl = picLinkUrl;
    }
}
