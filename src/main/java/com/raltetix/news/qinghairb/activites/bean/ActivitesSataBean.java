/*
 * Carries the user's standing in one activity, parsed by Gson from the "info" object.
 * ActivityDetailActivity reads isEnter and enterCount from it to set its status line and to show
 * or hide its cancel button.
 */
package com.raltetix.news.qinghairb.activites.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The user's standing in one activity (/activity/getActiveSata's "info"): isEnter 1 when signed up,
 * enterCount the sign-ups so far.
 */
public class ActivitesSataBean implements Serializable {
    public String activityID;
    public int isEnter;
    public int enterCount;
    public int activeStatus;

    public static ActivitesSataBean objectFromData(String str) {
        return new Gson().fromJson(str, ActivitesSataBean.class);
    }
}
