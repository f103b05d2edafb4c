/*
 * Serializable data holder for a title, two image paths, content text and a save flag that starts
 * false.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import java.io.Serializable;

public class SocialBean implements Serializable {
    public String title;
    public String bgImgPath;
    public String headerImgPath;
    public String content;
    public boolean saveFlag=false;
}
