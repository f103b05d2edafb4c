/*
 * Gson fills the public fields by name from the reply text. The images list keeps the reply's
 * order and is null when the reply carries no images.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A photo-set article (组图) as its page reads it: title, text and its pictures with their captions.
 */
public class ImageViewDetailResponse implements Serializable {
    public int fileID;
    public int columnID;
    public String title;
    public String content;
    public String sharePic;
    public String publishTime;
    public String source;
    public List<ImagesEntity> images;

    /** Null when the text is not such an object. */
    public static ImageViewDetailResponse objectFromData(String str) {
        try {
            // Any parse failure gives null, not an empty object.
            return new Gson().fromJson(str, ImageViewDetailResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getColumnID() {
        return columnID;
    }

    /** One picture and its caption. */
    public static class ImagesEntity implements Serializable {
        /**
         * Either field stays null when the reply omits it.
         */
        public String imageUrl;
        public String summary;
    }
}
