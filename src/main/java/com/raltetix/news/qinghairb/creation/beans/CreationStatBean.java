/*
 * A plain holder filled by Gson by field name; CreationUserActivity's stat line shows every count
 * except withdrawnCount.
 */
package com.raltetix.news.qinghairb.creation.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/** A member's contribution counts (api/getUserContributeStat): all, published, in review, drafts, withdrawn. */
public class CreationStatBean implements Serializable {
    public int totalCount;
    public int publishedCount;
    public int auditCount;
    public int draftCount;
    public int withdrawnCount;

    /**
     * No parse error is caught here, so malformed JSON throws to the caller.
     */
    public static CreationStatBean objectFromData2(String str) {
        return new Gson().fromJson(str, CreationStatBean.class);
    }
}
