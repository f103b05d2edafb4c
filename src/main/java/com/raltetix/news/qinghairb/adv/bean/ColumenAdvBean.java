/*
 * Parses the JSON reply of the column and topic advert requests with Gson, either as a wrapper
 * holding success, msg and list, or as a bare list. Getters turn missing numbers into 0 and a
 * missing list into an empty one, so callers can compare and iterate without null checks.
 */
package com.raltetix.news.qinghairb.adv.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The adverts of a column or topic (getColumnAdvsDy, getTopicAdv): type 1 a dialog shown when the
 * column opens, type 11 the floating button over its list. adLinkType says what a tap opens: 1 the
 * contentUrl, 2 the linked article (articleID), 4 the contribution page.
 */
public class ColumenAdvBean implements Serializable {
    /**
     * Boxed so that an absent field stays null, and getSuccess then reads it as false.
     */
    private Boolean success;
    private String msg;
    private List<ListBean> list;

    /** Null when str is no such JSON. */
    public static ColumenAdvBean objectFromData(String str) {
        // Any parse error yields null, and so does input that Gson reads as no object (for example
        // an empty string).
        try {
            return new Gson().fromJson(str, ColumenAdvBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The adverts of a reply that is the bare list; empty when it is not. */
    public static List<ListBean> jsonDataList(String str) {
        try {
            // A TypeToken supplies the generic list type. A null result and a parse error both
            // give an empty list.
            List<ListBean> list = new Gson().fromJson(str, new TypeToken<List<ListBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public boolean getSuccess() {
        return success != null && success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        // An absent list gives a new empty list each time, so items added to it are not kept.
        return list == null ? new ArrayList<>() : list;
    }

    public static class ListBean implements Serializable {
        /**
         * advID has no default, so getAdvID can return null, unlike the other numeric getters.
         */
        private Integer advID;
        private Integer type;
        private Integer adLinkType;
        private String title;
        private String imgUrl;
        private String contentUrl;
        private Integer articleID;
        private Integer articleType;
        private Integer columnID;

        public Integer getAdvID() {
            return advID;
        }

        public Integer getType() {
            // Defaulting to 0 lets callers compare with == against int constants without a null
            // unboxing failure; type 0 matches neither advert type.
            return type == null ? 0 : type;
        }

        public Integer getAdLinkType() {
            return adLinkType == null ? 0 : adLinkType;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public Integer getArticleID() {
            return articleID == null ? 0 : articleID;
        }

        public Integer getArticleType() {
            return articleType == null ? 0 : articleType;
        }

        public Integer getColumnID() {
            return columnID == null ? 0 : columnID;
        }
    }
}
