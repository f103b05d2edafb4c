/*
 * Maps the JSON of one page of discussions into a list of entries plus one image configuration
 * shared by the whole page. Gson fills the private fields by reflection, so every field name must
 * match its JSON key. Each entry carries its author, counts and attachment lists, and an address
 * pair from which a location label is built through the application. The single-discussion
 * response reuses ListEntity, so a change here reaches both the list and the detail page.
 */
package com.raltetix.news.qinghairb.topicPlus.bean;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a topic's discussions (getDiscussListDy, and the user's own in getMyDiscussListDy):
 * the discussions and the image parameters the list appends to picture addresses.
 */
public class TopicDetailDiscussListResponse implements Serializable {
    private List<ListEntity> list;
    private ConfigBean config;

    /**
     * A new Gson instance is made on every call. A null input gives null rather than an empty
     * response, so callers must check the result.
     */
    public static TopicDetailDiscussListResponse objectFromData(String str) {
        return new Gson().fromJson(str, TopicDetailDiscussListResponse.class);
    }

    /** Never null: an absent list is an empty one. */
    public List<ListEntity> getList() {
        // The created list is stored in the field, so later calls return the same instance and
        // anything a caller adds stays in the response.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Null when the JSON has no config object; unlike getList, this getter supplies no default.
     */
    public ConfigBean getConfig() {
        return config;
    }

    /** The image-service parameters: global, format, size for one picture or several, watermark. */
    public static class ConfigBean implements Serializable {
        /**
         * The names keep the underscores of the JSON keys because Gson maps each field by its
         * name.
         */
        private String img_param_global;
        private String img_param_format;
        private String img_param_size_one;
        private String img_param_size_more;
        private String img_param_waterMark;

        public String getImg_param_global() {
            return img_param_global;
        }

        public String getImg_param_format() {
            return img_param_format;
        }

        public String getImg_param_size_one() {
            return img_param_size_one;
        }

        public String getImg_param_size_more() {
            return img_param_size_more;
        }

        public String getImg_param_waterMark() {
            return img_param_waterMark;
        }
    }

    /** One discussion; aid > 0 with source "1" is a user's article (a creation) joined to the topic. */
    public static class ListEntity implements Serializable {
        /**
         * A numeric field whose key is missing stays 0, and a missing string stays null.
         */
        private int discussID;
        private int topicID;
        private String topicTitle;
        private int uid;
        private String nickName;
        private String faceUrl;
        private String content;
        private String createTime;
        private int praiseCount;
        private int commentCount;
        private int isTop;
        private int aid;
        private String source;
        private String title;
        private String ip;
        private String ipAddress;
        private AttUrlsEntity attUrls;

        public int getDiscussID() {
            return discussID;
        }

        public int getTopicID() {
            return topicID;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public int getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * The only setter; it lets the detail page show the new count after a like without
         * reloading the discussion.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getIsTop() {
            return isTop;
        }

        public int getAid() {
            return aid;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public AttUrlsEntity getAttUrls() {
            return attUrls;
        }

        /** The "IP属地" text of the poster's address, "" when unknown. */
        public String getIpLocation() {
            // Not stored: the label is worked out on every call from ipAddress and ip through the
            // application instance.
            return ReaderApplication.getInstace().getIpLocationStr(ipAddress, ip);
        }

        /** The attachments: pictures, or a video with its cover. */
        public static class AttUrlsEntity implements Serializable {
            /**
             * Each list is null when its key is absent, which is why the detail fragment checks
             * for null before it iterates.
             */
            private List<PicsEntity> pics;
            private List<PicsEntity> videos;
            private List<PicsEntity> videoPics;

            public List<PicsEntity> getPics() {
                return pics;
            }

            public List<PicsEntity> getVideos() {
                return videos;
            }

            public List<PicsEntity> getVideoPics() {
                return videoPics;
            }

            /**
             * One element type serves pictures, videos and covers alike; only the address is
             * mapped.
             */
            public static class PicsEntity implements Serializable {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
