/*
 * Carries a discussion that is about to be published. Topic, text, user and publish status can
 * only be written, through setters. The video and cover addresses can also be read back, so the
 * code that fills them can check them before sending.
 */
package com.raltetix.news.qinghairb.topicPlus.bean;

import java.io.Serializable;

/**
 * A discussion being published with a video (OssUploader.uploadFilesForDiscuss): its text and the
 * web addresses of the video and its cover once they are uploaded.
 */
public class TopicBean implements Serializable {
    public String discussID;
    private String topicID;
    private String discussContent;
    private String uid;
    private String publishstatus;
    /**
     * Each address is a single string here, unlike the attachment lists in the discussion
     * responses.
     */
    private String videoPics;
    private String videos;

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPublishstatus(String publishstatus) {
        this.publishstatus = publishstatus;
    }

    public String getVideoPics() {
        return videoPics;
    }

    public void setVideoPics(String videoPics) {
        this.videoPics = videoPics;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }
}
