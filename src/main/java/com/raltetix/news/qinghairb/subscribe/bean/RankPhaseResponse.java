/*
 * Parses a JSON array of ranking phases with Gson.
 */
package com.raltetix.news.qinghairb.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** One phase (期) of a ranking list (/subscribe/getSubRankPhaseList): its id and name. */
public class RankPhaseResponse {
    public int phaseID;
    public String phaseName;

    public static List<RankPhaseResponse> arrayFromData(String str) {
        // Unlike the objectFromData parsers, this does not catch a malformed string, so Gson's
        // exception reaches the caller.
        return new Gson().fromJson(str, new TypeToken<java.util.ArrayList<RankPhaseResponse>>() {
        }.getType());
    }
}
