/*
 * Holds one blocked user and parses the block list reply into beans for UserBlockListAdapter. The
 * adapter shows nickName and faceUrl and passes blockUid back when the user removes the block.
 */
package com.raltetix.news.qinghairb.activites.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/** A user the logged-in user blocks (getUserBlockList): the blocked uid, the nickname and avatar. */
public class UserBlockListBean implements Serializable {
    public String uid;
    public String blockUid;
    public String nickName;
    public String faceUrl;

    /** An empty list when the text is no list. */
    public static ArrayList<UserBlockListBean> arrayListFromData(String str) {
        try {
            ArrayList<UserBlockListBean> list = new Gson().fromJson(str, new TypeToken<ArrayList<UserBlockListBean>>() {
            }.getType());
            // Gson gives null for a null or empty text, and that case also becomes an empty list.
            // With the catch below, callers can always iterate or add without a null check.
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            // Malformed JSON ends here as an empty list, indistinguishable from a reply with no
            // blocks.
            return new ArrayList<>();
        }
    }

    public String getBlockUid() {
        return blockUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
