/*
 * A plain holder that Gson fills by matching field names to the JSON keys.
 */
package com.raltetix.news.qinghairb.creation.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The contribution settings (api/getContributeConfig's "info"): whether members may contribute, whether a
 * contribution is reviewed before it is published, and the most pictures one may carry.
 */
public class CreationConfigBean implements Serializable {
    public int isOpen;
    public int needAudit;
    public int maxPics;

    /**
     * Unlike EPaperLayoutResponse.objectFromData, nothing here catches a parse error, so malformed
     * JSON throws; Gson returns null for an empty string.
     */
    public static CreationConfigBean objectFromData2(String str) {
        return new Gson().fromJson(str, CreationConfigBean.class);
    }
}
