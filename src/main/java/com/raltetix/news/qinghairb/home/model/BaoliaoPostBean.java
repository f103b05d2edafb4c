/*
 * Carries the fields of one tip-off as plain public fields, which the form fills before handing
 * the bean to the upload presenter. The location fields keep their defaults, null and 0.0, when
 * the form adds no location.
 */
package com.raltetix.news.qinghairb.home.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tip-off (爆料) as it is posted to api/tipOffDy (or api/modiifyTipOff): who sends it, its title (topic), text,
 * contact phone, category, the reporter it goes to, where it happened, and its attachments (the uploaded
 * files' addresses, sent as the JSON of attachmentBean in attachment).
 */
public class BaoliaoPostBean implements Serializable {
    public String sid;
    public String userID;
    public String userName;
    public String phone;
    public String topic;
    public String content;
    public String attachment;
    public AttachmentBean attachmentBean;
    public int classifyID;
    public String reporterID;
    public String reporterName;
    public String locationAddress;
    /**
     * The form sets both only together with locationAddress, so 0.0 with a null address means no
     * location.
     */
    public double locationLongitude;
    public double locationLatitude;
    public String deviceID;
    public String source;
    public String sign;

    /** The uploaded files: pictures, videos and the videos' cover pictures. */
    public static class AttachmentBean implements Serializable {
        public ArrayList<String> pics;
        public ArrayList<String> videos;
        public ArrayList<String> videoPics;
    }
}
