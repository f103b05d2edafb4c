/*
 * Gathers a new post's values as plain strings in one Serializable object with no logic of its
 * own. Every field starts null, and nothing here checks that attach and attachType agree, so
 * whoever fills the object keeps them consistent.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import java.io.Serializable;

/**
 * A post being created (SocialCirclePresenter2.createPost): its circle (aid), text, attachment JSON
 * (SocialHelper.buildImagesJson / buildVideoJson) with attachType ("1" pictures, "2" video, "0"
 * none), category, area and where and when the photo was taken.
 */
public class CreatSocialPostBean implements Serializable {
    public String aid;
    public String content;
    public String attach;
    public String attachType;
    public String categoryID;
    public String areaID;
    public String gpsPosition;
    public String takePhotoTime;
    public String takePhotoPosition;
}
