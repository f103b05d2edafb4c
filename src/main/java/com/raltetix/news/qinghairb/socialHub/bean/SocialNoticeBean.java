/*
 * Serializable holder for a title, content text and a save flag.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import java.io.Serializable;

public class SocialNoticeBean implements Serializable {
    public String title;
    public String content;
    public boolean saveFlag;
}
