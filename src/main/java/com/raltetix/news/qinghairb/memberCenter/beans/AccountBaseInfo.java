/*
 * Gson's target for the user centre's profile reply: public fields filled by name, with nested
 * objects for interaction counts, reward summary and subscription state. Each nested class is
 * Serializable too, so the whole object graph can be serialized. objectFromData returns null
 * instead of throwing on bad JSON.
 */
package com.raltetix.news.qinghairb.memberCenter.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A user's profile and counters from the user centre (getUserBaseInfoDy).
 */
public class AccountBaseInfo implements Serializable {
    public int uid;
    public int scores;
    public int inviteNum;
    public String nickName;
    public String address;
    public String faceUrl;
    public String userDes;
    public String userCover;
    public int sex;
    /**
     * Left null by Gson when the reply has no such object, so callers check before use; the same
     * holds for userReward and userSubscribe.
     */
    public InteractionEntity interaction;
    public userRewardBean userReward;
    public userSubscribeBean userSubscribe;

    /** Any exception while parsing is swallowed and reported as null. */
    public static AccountBaseInfo objectFromData(String str) {
        try {
            return new Gson().fromJson(str, AccountBaseInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getUid() {
        return uid;
    }

    public int getScores() {
        return scores;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddress() {
        return address;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserDes() {
        return userDes;
    }

    public String getUserCover() {
        return userCover;
    }

    public int getSex() {
        return sex;
    }

    public InteractionEntity getInteraction() {
        return interaction;
    }

    public userRewardBean getUserReward() {
        return userReward;
    }

    public userSubscribeBean getUserSubscribe() {
        return userSubscribe;
    }

    /** Unread replies and messages per area. */
    public static class InteractionEntity implements Serializable {
        /**
         * Counts arrive as ints; a key missing from the reply leaves its field at 0.
         */
        public int unRedMsgReply;
        public int commentReply;
        public int tipoffReply;
        public int politicsReply;
        public int couponReply;
        public int activityReply;
        public int askPlusReply;

        public int getUnRedMsgReply() {
            return unRedMsgReply;
        }

        public int getCommentReply() {
            return commentReply;
        }

        public int getTipoffReply() {
            return tipoffReply;
        }

        public int getPoliticsReply() {
            return politicsReply;
        }

        public int getCouponReply() {
            return couponReply;
        }

        public int getActivityReply() {
            return activityReply;
        }

        public int getAskPlusReply() {
            return askPlusReply;
        }
    }

    /** The user's remuneration (reward) summary and the page that shows it. */
    public static class userRewardBean implements Serializable {
        public String userRewardUrl;
        /**
         * Kept as a String; Gson also reads a numeric JSON value into it as text.
         */
        public String canApplyRewardCount;
        public String rewardUnit;

        public String getCanApplyRewardCount() {
            return canApplyRewardCount;
        }

        public String getRewardUnit() {
            return rewardUnit;
        }
    }

    /** The user's subscription summary (carried through to UserInfoEvent). */
    public static class userSubscribeBean implements Serializable {
        /** The subscription account's state: 1 settled in, 3 banned, others not (yet) settled. */
        public int status;
    }
}
