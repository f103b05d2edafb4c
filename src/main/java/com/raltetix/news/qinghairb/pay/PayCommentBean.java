/*
 * Gson fills the reply's success flag and its payment list. The flag is read through isSuccess and
 * the list directly.
 */
package com.raltetix.news.qinghairb.pay;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A page of appreciation (赞赏) payments: the user's own (payApi/getMyPayList) or an article's
 * (payApi/getArticalPayUserList), 10 a page.
 */
public class PayCommentBean implements Serializable {
    private boolean success;
    public List<ListBean> list;

    /** null when str is no such reply. */
    public static PayCommentBean objectFromData(String str) {
        try {
            // Any parse failure gives null, and a reply without a list leaves list null, so
            // callers check both.
            return new Gson().fromJson(str, PayCommentBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    /** One payment: who paid (uid, nickName, faceUrl), for which article (aid, title), how much (yuan) and when. */
    public static class ListBean implements Serializable {
        public String aid;
        public String title;
        public String uid;
        public String nickName;
        public String faceUrl;
        /**
         * money and payTime stay the server's strings. The adapters show them unchanged, with
         * money passed through the my_pay_money format.
         */
        public String money;
        public String payTime;
    }
}
