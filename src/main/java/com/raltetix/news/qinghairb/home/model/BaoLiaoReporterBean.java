/*
 * Maps one reporter, or a list of them, from the server's JSON with Gson, and never lets a parse
 * error escape: a single object becomes null and a list becomes empty. The views read the public
 * fields directly; only msg goes through accessors.
 */
package com.raltetix.news.qinghairb.home.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reporter (userReport/getUserReportList, getUserReporterInfo): who they are, how many follow
 * them and whether the user does; msg carries a failed request's message.
 */
public class BaoLiaoReporterBean implements Serializable {
    public int uid;
    public String nickName;
    public String faceUrl;
    public String userDes;
    public String reportType;
    public int articleNum;
    public int fansNum;
    /** 1 when the logged-in user follows the reporter. */
    public int isFollow;
    private String msg;

    /** Null when str is no such JSON. */
    public static BaoLiaoReporterBean objectFromData(String str) {
        // Any exception, including malformed JSON, is swallowed, so callers must check for null.
        try {
            return new Gson().fromJson(str, BaoLiaoReporterBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The reporters of a list reply; empty when it is none. */
    public static ArrayList<BaoLiaoReporterBean> arrayListFromData(String str) {
        try {
            ArrayList<BaoLiaoReporterBean> list = new Gson().fromJson(str, new TypeToken<ArrayList<BaoLiaoReporterBean>>() {
            }.getType());
            // Gson yields null for a JSON null, which becomes an empty list here so callers can
            // iterate without a check.
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
