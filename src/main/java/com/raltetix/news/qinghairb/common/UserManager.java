/*
 * Process-wide singleton for the current user's points and profile data. commitJiFenBehavior
 * starts the points flow: it asks RequestManager for an app token and hands the reply to
 * CommitScoreCallback, which passes the commit's reply to CommitScoreResultCallback.
 * refreshUserBaseInfo and fetchUserBaseInfo load base info through a signed GET. When the result
 * belongs to the current user, they store it in AppConfig, save it and post a UserInfoEvent.
 * buildCommitParams and cache are package-private so those callbacks can use them.
 */
package com.raltetix.news.qinghairb.common;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.reporter.XiaoeLoginManager;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class UserManager {
    /**
     * volatile so that, under double-checked locking, other threads see a fully built instance.
     */
    private static volatile UserManager instance;

    public int retryCount = 0;
    /**
     * Shared with CommitScoreResultCallback, which writes the score mall refresh flag into it.
     */
    CacheManager cache;

    private UserManager() {
        cache = CacheManager.getInstance(ReaderApplication.getInstace());
    }

    public static UserManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two racing threads from each building an
            // instance; the monitor is EventReporter.class, not UserManager.class.
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 提交用户行为
     */
    public synchronized void commitJiFenBehavior(String type, String id) {
        RequestManager.getInstance().fetchAppToken(new CommitScoreCallback(this, id, type));
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserBaseInfo(final String uid) {
        // No request is made for an empty uid or "0".
        if (StringUtils.isEmpty(uid) || "0".equals(uid)) {
            return;
        }
        // Resets RequestManager's shared retry counter before a fresh request.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().signedGet("/api/getUserBaseInfoDy", buildUserInfoUrl(uid, "", false),
                uid, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        AccountBaseInfo baseInfo = AccountBaseInfo.objectFromData(json);
                        // Assigned before the null check, so a reply that does not parse also sets
                        // AppConfig.accountBaseInfo to null.
                        AppConfig.accountBaseInfo = baseInfo;
                        if (baseInfo != null) {
                            Logger.d(Analytics.TAG, Analytics.TAG + "-getUserBaseInfo-0-" + json);
                            AppConfig.getInstance().saveAccountInfo();
                            AccountBaseInfo accountBaseInfo = AppConfig.accountBaseInfo;
                            // Passes 0 in the sex slot and getSex() in the follow slot; the
                            // constructor stores the latter in the event's sex field.
                            EventBus.getDefault().post(new EventMessages.UserInfoEvent(accountBaseInfo.getScores(), 0, accountBaseInfo.getInviteNum(), accountBaseInfo.getInteraction(), accountBaseInfo.getNickName(),
                                    accountBaseInfo.getAddress(), accountBaseInfo.getFaceUrl(), accountBaseInfo.getUserDes(), accountBaseInfo.getUserCover(), accountBaseInfo.getSex(), accountBaseInfo.getUserReward(), accountBaseInfo.getUserSubscribe()));
                        } else {
                            EventBus.getDefault().post(new EventMessages.AccountEvent(null));
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        // On a failed request the uid is logged out, and a failed StatusEvent
                        // carrying the error text is posted.
                        XiaoeLoginManager.logout(uid, null);
                        EventBus.getDefault().post(new EventMessages.StatusEvent(false, ex));
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    public void fetchUserBaseInfo(final String uid, final String userid, final ResultCallback<AccountBaseInfo> callback) {
        RequestManager.getInstance().retryCount = 0;
        HashMap<String, String> headers = CommonUtils.getCommonParams();
        // When userid is the current uid, both from_uid and to_uid are empty, so the short URL and
        // a tag of just uid are used. Example: current uid 7, userid 9 and uid 7 give from_uid 7,
        // to_uid 9 and tag "779".
        String from_uid = headers.get("uid").equals(userid) ? "" : headers.get("uid");
        String to_uid = headers.get("uid").equals(userid) ? "" : userid;
        String requestTag = uid + from_uid + to_uid;
        RequestManager.getInstance().signedGet("/api/getUserBaseInfoDy",
                buildUserInfoUrl(uid, to_uid, !StringUtils.isEmpty(to_uid)),
                requestTag, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        AccountBaseInfo baseInfo = AccountBaseInfo.objectFromData(json);
                        if (baseInfo != null) {
                            String b_uid = baseInfo.getUid() + "";
                            // Only a profile whose uid matches the requested uid becomes the
                            // stored account info and is broadcast; any other user's profile goes
                            // only to the callback.
                            if (b_uid.equals(uid)) {
                                AppConfig.accountBaseInfo = baseInfo;

                                Logger.d(Analytics.TAG, Analytics.TAG + "-getUserBaseInfo-0-" + json);
                                AppConfig.getInstance().saveAccountInfo();
                                AccountBaseInfo accountBaseInfo = AppConfig.accountBaseInfo;
                                EventBus.getDefault().post(new EventMessages.UserInfoEvent(accountBaseInfo.getScores(), 0, accountBaseInfo.getInviteNum(), accountBaseInfo.getInteraction(), accountBaseInfo.getNickName(),
                                        accountBaseInfo.getAddress(), accountBaseInfo.getFaceUrl(), accountBaseInfo.getUserDes(), accountBaseInfo.getUserCover(), accountBaseInfo.getSex(), accountBaseInfo.getUserReward(), accountBaseInfo.getUserSubscribe()));
                                if (null != callback) {
                                    callback.onSuccess(accountBaseInfo);
                                }
                            } else {
                                if (null != callback) {
                                    callback.onSuccess(baseInfo);
                                }

                            }
                        } else {
                            if (null != callback) {
                                // Both a parse failure and a request error reach the caller as
                                // onError(null), so the error text is not passed on.
                                callback.onError(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        if (null != callback) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * 拼接获取用户基本信息的地址，newInterface 为 true 时附带 from_uid 与 to_uid
     */
    public static String buildUserInfoUrl(String uid, String userid, boolean newInterface) {
        // The from_uid query value is uid itself, and the values are appended as given. With uid
        // 7, userid 9 and newInterface true the result ends in
        // getUserBaseInfoDy?uid=7&from_uid=7&to_uid=9; with false it ends in ?uid=7.
        if (newInterface) {
            return ReaderApplication.getInstace().getUcUrl() + "getUserBaseInfoDy" + "?uid=" + uid + "&from_uid=" + uid +
                    "&to_uid=" + userid;
        } else {
            return ReaderApplication.getInstace().getUcUrl() + "getUserBaseInfoDy" + "?uid=" + uid;
        }
    }

    /**
     * Form body for the score event POST. The action type is sent under the key uType, and sign is
     * null when signing failed in CommitScoreCallback.
     */
    final HashMap buildCommitParams(String sid, String id, String uid, String type, String deviceID, String source, String sign) {
        HashMap params = new HashMap<String, String>();
        params.put("sid", sid);
        params.put("id", id);
        params.put("uid", uid);
        params.put("uType", type);
        params.put("source", source);
        params.put("deviceID", deviceID);
        params.put("sign", sign);
        return params;
    }
}
