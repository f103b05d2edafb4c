/*
 * Sends a like for a discussion as a signed POST to /api/eventPro through RequestManager. The uid
 * is taken from the common request parameters.
 */
package com.raltetix.news.qinghairb.topic.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;

import java.util.HashMap;

/**
 * Likes a topic discussion: an event (eventPro) of type "10" (a discussion), event type "2" (a like)
 * for the discussion's id. The decrypted reply ({success, msg, countPraise}) goes to the callback as
 * it came.
 */
public class TopicDiscussApi {
    private static final String DISCUSS_TYPE = "10";
    private static final String PRAISE_EVENT = "2";

    public TopicDiscussApi(Context context) {
    }

    public void praise(int discussID, ResultCallback<String> callback) {
        HashMap<String, String> common = CommonUtils.getCommonParams();
        String uid = common.get("uid");
        String id = String.valueOf(discussID);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("type", DISCUSS_TYPE);
        params.put("eventType", PRAISE_EVENT);
        // The sign string is uid, id, type and eventType joined with no separator, so uid 7 and
        // discussion 42 give "7" + "42" + "10" + "2" = "742102". The path is passed separately
        // from the full URL.
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/api/eventPro", "/api/eventPro", params,
                uid + id + DISCUSS_TYPE + PRAISE_EVENT, callback);
    }
}
