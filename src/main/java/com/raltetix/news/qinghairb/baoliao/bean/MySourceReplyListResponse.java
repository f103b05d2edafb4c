/*
 * Gson maps each JSON object of the tip-off list onto these public fields by name. The class is
 * Serializable so a row can travel in an Intent extra, which is how the list opens the form.
 */
package com.raltetix.news.qinghairb.baoliao.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's tip-offs in api/getMyTipOffsDy's "list": what was sent (phone, topic, content, the attachment
 * JSON of pics/videos/videoPics), its category (classifyID), when, whether the newsroom took it up (status), and the newsroom's replies.
 */
public class MySourceReplyListResponse implements Serializable {
    public int id;
    public String phone;
    public String topic;
    public String content;
    public String attachment;
    public int classifyID;
    public String createTime;
    /**
     * The list's rows show 1 as taken up and any other value as not.
     */
    public int status;
    public ArrayList<ReplyBean> replies;

    /** A reply of the newsroom to the tip-off. */
    public static class ReplyBean implements Serializable {
        public String userName;
        public String content;
        public String createTime;
    }

    /** The rows of a "list" (empty for an empty or missing list). */
    public static List<MySourceReplyListResponse> arrayTipoffsDiscussListResponseFromData(String str) {
        // The anonymous TypeToken keeps the element type, so Gson builds MySourceReplyListResponse
        // objects rather than maps.
        List<MySourceReplyListResponse> list = new Gson().fromJson(str, new TypeToken<ArrayList<MySourceReplyListResponse>>() {
        }.getType());
        // Gson returns null for empty or "null" input, so an empty list is returned instead and
        // callers never get null.
        return list == null ? new ArrayList<>() : list;
    }
}
