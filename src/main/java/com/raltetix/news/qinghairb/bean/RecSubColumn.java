/*
 * Groups the nested shapes of a list item's recommendation data. Each nested type parses its own
 * JSON slice with Gson, so a caller picks the parser that matches the key it read. These parsers
 * have no try/catch, unlike the objectFromData methods of other beans, so malformed JSON
 * propagates Gson's JsonSyntaxException to the caller. Every nested type is Serializable so the
 * parsed items can be passed between screens.
 */
package com.raltetix.news.qinghairb.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recommendation data of a list item: recommended subscription columns ("recSubs"), a
 * ranking's phase ("rankPhaseInfor"), and recommended or ranked articles.
 */
public class RecSubColumn implements Serializable {

    /** A recommended subscription column. */
    public static class RecSubsBean implements Serializable {
        /**
         * columnID and fileID arrive together; an item whose JSON lacks either reads 0 for it.
         */
        public int columnID;
        public String columnName;
        public String imgUrl;
        public int fileID;
        public int isHide;
        public int subDegree;
        public boolean isSubscribed;

        public static List<RecSubsBean> arrayRecSubsBeanFromData(String str) {
            // The anonymous TypeToken subclass keeps the generic element type, which erasure would
            // otherwise lose. This makes Gson build RecSubsBean objects rather than maps; the
            // result is an ArrayList.
            return new Gson().fromJson(str, new TypeToken<ArrayList<RecSubsBean>>() {
            }.getType());
        }

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getFileID() {
            return fileID;
        }

        public int getIsHide() {
            return isHide;
        }

        public int getSubDegree() {
            return subDegree;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        /**
         * Lets the list flip the subscribed state in memory after a subscribe call, without
         * parsing again.
         */
        public void setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }
    }

    /** The phase (period) of a ranking. */
    public static class RecSubsPhaseInfoBean implements Serializable {
        public int rankID;

        /**
         * Throws on malformed JSON instead of returning null.
         */
        public static RecSubsPhaseInfoBean objectFromData(String str) {
            return new Gson().fromJson(str, RecSubsPhaseInfoBean.class);
        }

        public int getRankID() {
            return rankID;
        }
    }

    /** A recommended article of a column. */
    public static class RecArticlesBean implements Serializable {
        public int fileID;
        public int columnID;
        public String columnName;
        public String title;
        public String pic1;
        public String recommendedPic;
        /**
         * "abstract" is a Java keyword and cannot be a field name, so the JSON key is bound to
         * abstractX here.
         */
        @SerializedName("abstract")
        public String abstractX;
        public int articleType;
        public int linkID;
        public String contentUrl;

        public int getFileID() {
            return fileID;
        }

        public int getColumnID() {
            return columnID;
        }

        public String getTitle() {
            return title;
        }

        public String getPic1() {
            return pic1;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public int getArticleType() {
            return articleType;
        }
    }

    /** An article of a ranking. */
    public static class RecSubsArticlesBean implements Serializable {
        public int fileID;
        public int columnID;
        public String title;
        public String pic1;
        public int articleType;
        public int countClick;

        public static List<RecSubsArticlesBean> arrayBeanFromData(String str) {
            // Same TypeToken pattern as RecSubsBean, giving an ArrayList of ranked articles.
            return new Gson().fromJson(str, new TypeToken<ArrayList<RecSubsArticlesBean>>() {
            }.getType());
        }
    }
}
