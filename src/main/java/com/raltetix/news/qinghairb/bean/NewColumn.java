/*
 * Carries one column as Gson reads it from the column calls. JSON keys map one-to-one onto these
 * field names because none has @SerializedName, so renaming a field silently stops it being
 * filled. Numeric flags such as isHide or hasSubColumn arrive as ints, and absent keys read as 0,
 * false or null. Being Serializable, with the nested tag type Serializable too, lets a whole
 * column, tags included, be passed as an Intent extra.
 */
package com.raltetix.news.qinghairb.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A column (channel) as getColumnsDy / getColumnDy return it.
 */
public class NewColumn implements Serializable {
    public int columnID;
    public String columnName;
    public String columnStyle;
    public String linkUrl;
    public String keyword;
    public int isHide;
    public int topCount;
    public String showColRead;
    public String showColPubTime;
    public int hasSubColumn;
    public String imgUrl;
    public String imgUrlUncheck;
    public String fullColumn;
    public String description;
    public String version;
    public String channelType;
    public String colNaviType;
    public int colSubType;
    public String colSubRelID;
    public int columnShowStyle;
    public String subColumnAlign;
    public String switchStyle;
    public int lifeColumnRowNum;
    public int defaultSwitchPostion;
    public int fixedPosition;
    public String leftSlideFixed;
    public boolean isColumnUnfoldStyle;
    public int tipOffType;
    public String liveAddress;
    public int videoType;
    public int accessType;
    public String allowUserGroupID;
    public int politicsType;
    public int topicDetailType;
    public String contributeJumpType;
    public String contributeJumpValue;
    public int linkAppType;
    public String linkappAndroidpkg;
    public String linkmpUserName;
    public String linkmpPath;
    public int labelID;
    public int defaultShow;
    /**
     * Null when the JSON has no myTags key; callers must check before iterating.
     */
    public List<myTagsBean> myTags;
    /** The name the home header shows for this column (set by the screens, not the server). */
    public String customColumnName;

    /** Any exception while parsing is swallowed and reported as null. */
    public static NewColumn objectFromData(String str) {
        // Wrapping fromJson lets callers test one null result instead of catching Gson's parse
        // exceptions.
        try {
            return new Gson().fromJson(str, NewColumn.class);
        } catch (Exception e) {
            return null;
        }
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

    public String getLiveAddress() {
        return liveAddress;
    }

    public int getTipOffType() {
        return tipOffType;
    }

    public String getColSubRelID() {
        return colSubRelID;
    }

    public boolean isColumnUnfoldStyle() {
        return isColumnUnfoldStyle;
    }

    public int getTopicDetailType() {
        return topicDetailType;
    }

    public List<myTagsBean> getMyTags() {
        return myTags;
    }

    /**
     * The only setter here, so a screen can replace the tag list after parsing.
     */
    public void setMyTags(List<myTagsBean> myTags) {
        this.myTags = myTags;
    }

    /** A tag the user follows in a column with tags. */
    public static class myTagsBean implements Serializable {
        /**
         * Every tag field maps by name from the JSON, like the outer class.
         */
        public int cid;
        public int labelID;
        public String tagName;
        public String tagPic;
        public int tagParentID;
        public String createTime;
    }

    /** A paper shown on the e-paper entry. */
    public static class showPaperBean implements Serializable {
    }
}
