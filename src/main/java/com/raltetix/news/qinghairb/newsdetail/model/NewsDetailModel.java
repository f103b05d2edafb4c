/*
 * An immutable value for one play-list entry. AudioService plays its audioUrl and matches entries
 * by fileId to keep the current audio when the list changes.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import java.io.Serializable;

/**
 * One audio of a column's play list: the article it belongs to, its title, audio file and cover.
 */
public class NewsDetailModel implements Serializable {
    private final String fileId;
    private final String title;
    private final String audioUrl;
    private final String imageUrl;

    /**
     * AudioService builds an all-empty instance as a placeholder when its list has no current
     * entry, so every field may be an empty string.
     */
    public NewsDetailModel(String fileId, String title, String audioUrl, String imageUrl) {
        this.fileId = fileId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
