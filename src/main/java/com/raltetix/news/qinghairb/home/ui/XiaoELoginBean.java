/*
 * Maps the sign-on reply with Gson. An outer success flag and message wrap loginInfo, whose data
 * carries the cookie name, its value and its lifetime.
 */
package com.raltetix.news.qinghairb.home.ui;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The Xiaoe (小鹅通) shop sign-on (xiaoeLogin / xiaoeLogout): the shop's login token for the app's
 * user, which its pages take as the cookie token_key=token_value, valid expires seconds.
 */
public class XiaoELoginBean implements Serializable {
    public boolean success;
    public String msg;
    public LoginInfoBean loginInfo;

    /** Any exception while parsing is swallowed and reported as null. */
    public static XiaoELoginBean objectFromData(String str) {
        // Callers must check the result and each nested level for null, as
        // XiaoETongWebViewFragment does.
        try {
            return new Gson().fromJson(str, XiaoELoginBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class LoginInfoBean implements Serializable {
        public int code;
        public String msg;
        public DataBean data;
    }

    public static class DataBean implements Serializable {
        public String token_key;
        public String token_value;
        /**
         * A field missing from the JSON keeps its Java default: 0 here, null for the strings.
         */
        public int expires;
    }
}
