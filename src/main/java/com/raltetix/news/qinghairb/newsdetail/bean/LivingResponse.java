/*
 * Gson fills this from a live timeline reply. main describes the live and list holds its posts,
 * both in the same MainEntity shape, with each post's attachments nested under it. Fields are
 * private and read through getters; only the picture size in AttachmentsEntity has setters, so a
 * display size can be recorded on a post already received. Text that fails to parse still yields
 * an object whose getMain and getList return null.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a live's timeline (getLiveListDy): the live itself (main: its topic, cover and start) and its
 * posts (list), the newest first.
 */
public class LivingResponse implements Serializable {
    private MainEntity main;
    /**
     * Newest first; DetailLivingFragment takes the last element's fileID as the cursor for the
     * next older page.
     */
    private List<MainEntity> list;

    /** A page without posts when the text is not such an object (a failed request's message); null only for no text. */
    public static LivingResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, LivingResponse.class);
        } catch (Exception e) {
            // An empty object instead of null, so DetailLivingFragment.getLivingData treats a
            // failed reply as an empty page: on a refresh it clears the list and turns load more
            // off.
            return new LivingResponse();
        }
    }

    public MainEntity getMain() {
        return main;
    }

    public List<MainEntity> getList() {
        return list;
    }

    /**
     * A post (or the live itself): who wrote it (userType 0 guest, 1 host, 2 netizen, 3 the source named in
     * customizeLiveSource; userName, faceUrl), when, its text (HTML) and what is attached.
     */
    public static class MainEntity implements Serializable {
        private int fileID;
        private String title;
        private int userType;
        private String userName;
        private String customizeLiveSource;
        /**
         * Public, unlike the other fields, so it can be read without a getter.
         */
        public String faceUrl;
        private String content;
        private String publishTime;
        /**
         * Null when the reply has no attachments; ImageLoadTask reads the sizes without a check,
         * so a one-picture post needs it.
         */
        private AttachmentsEntity attachments;

        public int getFileID() {
            return fileID;
        }

        public String getTitle() {
            return title;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserName() {
            return userName;
        }

        public String getCustomizeLiveSource() {
            return customizeLiveSource;
        }

        public String getContent() {
            return content;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public AttachmentsEntity getAttachments() {
            return attachments;
        }

        /**
         * The pictures (each with the link a tap on it opens, at the same index), the videos with their
         * cover pictures, and the size the single picture of a post is shown at (set by the page).
         */
        public static class AttachmentsEntity implements Serializable {
            private List<String> pics;
            /**
             * Matched to pics by index.
             */
            private List<String> picLinks;
            private List<String> videos;
            private List<String> videoPics;
            /**
             * 0 means no size is known; ImageLoadTask then leaves the view at its layout size.
             */
            private int pic1width;
            private int pic1height;

            public List<String> getPics() {
                return pics;
            }

            public List<String> getPicLinks() {
                return picLinks;
            }

            public List<String> getVideos() {
                return videos;
            }

            public List<String> getVideoPics() {
                return videoPics;
            }

            public int getPic1width() {
                return pic1width;
            }

            /**
             * Set after parsing; Gson fills the fields directly, not through these setters.
             */
            public void setPic1width(int pic1width) {
                this.pic1width = pic1width;
            }

            public int getPic1height() {
                return pic1height;
            }

            public void setPic1height(int pic1height) {
                this.pic1height = pic1height;
            }
        }
    }
}
