/*
 * Holds one video article parsed from JSON by Gson, with nested lists for videos, related
 * articles, ads and custom fields. Field names match the JSON keys, except publishtime, which
 * reads publishTime. widgets is private, but Gson fills it by reflection too, and setWidgets can
 * replace it afterwards. Flags are plain ints, and forbidDownload turns isForbidDownload into a
 * boolean.
 */
package com.raltetix.news.qinghairb.videoPlayer.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.raltetix.news.qinghairb.bean.AdvBean;
import com.raltetix.news.qinghairb.bean.CustomizeFieldsBean;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsDetailResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A video article as its page reads it: the text, counts, people, switches (1 = closed) and its
 * videos, related articles, ads and attached files.
 */
public class VideoDetailResponse implements Serializable {
    public int fileID;
    public int columnID;
    public String columnName;
    public String title;
    public String abstractX;
    public String content;
    public String contentUrl;
    public String version;
    public String pic1;
    public String sharePic;
    public String keywords;
    public String source;
    public String tag;
    /**
     * The JSON key is publishTime, while the field and its getter getpublishtime use lower case.
     * Removing the annotation would leave this field null.
     */
    @SerializedName("publishTime")
    public String publishtime;
    /**
     * Counts arrive as strings, not numbers, so they must be parsed before any arithmetic.
     */
    public String countClick;
    public String countPraise;
    public String countDiscuss;
    public String reporter;
    public String author;
    public String editor;
    public String liability;
    /**
     * A key missing from the JSON leaves these at 0.
     */
    public int shareClosed;
    public int thumbsClosed;
    public int discussClosed;
    /** 1: the attached files may not be downloaded. */
    public int isForbidDownload;
    public List<VideoEntity> videos;
    public List<RelatedEntity> related;
    public List<AdvBean> adv;
    public List<CustomizeFieldsBean> customizeFields;
    /**
     * Unlike the other fields, this one is not public, so access goes through getWidgets and
     * setWidgets.
     */
    private NewsDetailResponse.WidgetsBean widgets;

    /** Null when the text is not such an object. */
    public static VideoDetailResponse objectFromData(String str) {
        // Gson throws on malformed JSON or mismatched types, for example text where an int field
        // is expected. The catch turns any such failure into null, so callers must check the
        // result.
        try {
            return new Gson().fromJson(str, VideoDetailResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getFileID() {
        return fileID;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getContent() {
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getPic1() {
        return pic1;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public String getpublishtime() {
        return publishtime;
    }

    public String getCountClick() {
        return countClick;
    }

    public String getCountPraise() {
        return countPraise;
    }

    public String getCountDiscuss() {
        return countDiscuss;
    }

    public String getReporter() {
        return reporter;
    }

    public String getAuthor() {
        return author;
    }

    public String getEditor() {
        return editor;
    }

    public String getLiability() {
        return liability;
    }

    public int getShareClosed() {
        return shareClosed;
    }

    public int getThumbsClosed() {
        return thumbsClosed;
    }

    public int getDiscussClosed() {
        return discussClosed;
    }

    public boolean forbidDownload() {
        // Only exactly 1 forbids downloads; 0, a missing key or any other value allows them.
        return isForbidDownload == 1;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public List<RelatedEntity> getRelated() {
        return related;
    }

    public NewsDetailResponse.WidgetsBean getWidgets() {
        return widgets;
    }

    public void setWidgets(NewsDetailResponse.WidgetsBean widgets) {
        this.widgets = widgets;
    }

    /**
     * One playable video; only its address is read from the JSON.
     */
    public static class VideoEntity implements Serializable {
        public String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /** A related article: its id (relId), column, type and title. */
    public static class RelatedEntity implements Serializable {
        public int relId;
        public int columnID;
        public int articleType;
        public String title;
        /**
         * Has no getter; RelatedAdapter reads the field directly to decide whether to show a
         * picture.
         */
        public String pic1;

        public int getRelId() {
            return relId;
        }

        public int getColumnID() {
            return columnID;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }
    }
}
