/*
 * Maps a post's JSON onto public fields with Gson, either one post (objectFromData) or a list
 * (arrayListFromData), and turns posts back into string maps for list adapters (toItemMaps). The
 * nested attachment, author and circle classes each parse their own JSON text, so a map value
 * written by toItemMaps can be read back into its object. Counts, flags and times stay strings as
 * they arrive; only categoryID and areaID are numbers. The IP fields are private and reached only
 * through getIpLocation.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A post of the social circle (a "dynamic"): its text, pictures or video, author, circle and counts.
 */
public class DynamicSocialListBean implements Serializable {
    public String id;
    public String content;
    /** "1" pictures, "2" a video, anything else text only. */
    public String attachmentType;
    /** "1" published; any other value is still under review. */
    public String status;
    public attachementsBean attachements;
    public userInfoBean userInfo;
    public circleInfoBean circleInfo;
    public String creatTime;
    public String modifyTime;
    public String countPraise;
    public String countDiscuss;
    public String isPraise;
    public String isFollow;
    public String countClick;
    public String countShare;
    /**
     * Boxed, so it stays null when the JSON lacks it, and toItemMaps then leaves its key out.
     */
    public Long categoryID;
    public String categoryName;
    public Long areaID;
    public String areaName;
    public String gpsPosition;
    public String takePhotoTime;
    public String takePhotoPosition;
    /**
     * Filled by Gson like the public fields and written out by toItemMaps too, since Gson reads
     * fields whatever their access.
     */
    private String ip;
    private String ipAddress;
    /** Set by the detail page for its header item, which shows the whole text. */
    public boolean isHeaderView;

    public static DynamicSocialListBean objectFromData(String str) {
        // Returns null for empty text and throws Gson's JsonSyntaxException on malformed text,
        // unlike the nested classes' parsers, which return null.
        return new Gson().fromJson(str, DynamicSocialListBean.class);
    }

    public static ArrayList<DynamicSocialListBean> arrayListFromData(String str) {
        ArrayList<DynamicSocialListBean> list = new Gson().fromJson(str, new TypeToken<ArrayList<DynamicSocialListBean>>() {
        }.getType());
        // Gson gives null for empty input, so an empty list is returned in its place and callers
        // can iterate without a check.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The posts as the waterfall list takes them: one map per post, its plain values as text and its
     * nested objects (attachements, userInfo, circleInfo) as JSON text.
     */
    public static ArrayList<HashMap<String, String>> toItemMaps(List<DynamicSocialListBean> posts) {
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        Gson gson = new Gson();
        for (DynamicSocialListBean post : posts) {
            HashMap<String, String> item = new HashMap<>();
            // Gson leaves out null fields by default, so a post with no content yields a map with
            // no content key rather than an empty value.
            JsonObject tree = gson.toJsonTree(post).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : tree.entrySet()) {
                JsonElement v = e.getValue();
                // Primitives become their plain text, e.g. categoryID 12 gives "12" and
                // isHeaderView false gives "false". Objects and arrays become JSON, e.g.
                // attachements as {"type":"image","images":[...]}, which
                // attachementsBean.objectFromData can parse back.
                item.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            items.add(item);
        }
        return items;
    }

    public String getIpLocation() {
        // Both stored IP values go to the application, ipAddress first, and it builds the text
        // that is shown.
        return ReaderApplication.getInstace().getIpLocationStr(ipAddress, ip);
    }

    public static class attachementsBean implements Serializable {
        /** "image" or "video". */
        public String type;
        public ArrayList<imagesBean> images;
        public videoInfoBean videoInfo;

        /** null for blank or unreadable text. */
        public static attachementsBean objectFromData(String str) {
            try {
                // Every exception is caught, so a bad attachment string yields null instead of
                // failing the caller; callers must handle null.
                return new Gson().fromJson(str, attachementsBean.class);
            } catch (Exception e) {
                return null;
            }
        }

        public static class imagesBean implements Serializable {
            public String url;
            public String width;
            public String height;
        }

        public static class videoInfoBean implements Serializable {
            public String cover;
            public String url;
            public String size;
            public String length;
            public String videoRatio;
        }
    }

    public static class userInfoBean implements Serializable {
        public String uid;
        public String nickName;
        public String avatar;

        /** null for blank or unreadable text. */
        public static userInfoBean objectFromData(String str) {
            try {
                return new Gson().fromJson(str, userInfoBean.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** The circle of the post; uid is the circle's creator. */
    public static class circleInfoBean implements Serializable {
        public String fileID;
        public String title;
        public String type;
        public String uid;

        /** null for blank or unreadable text. */
        public static circleInfoBean objectFromData(String str) {
            try {
                return new Gson().fromJson(str, circleInfoBean.class);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
