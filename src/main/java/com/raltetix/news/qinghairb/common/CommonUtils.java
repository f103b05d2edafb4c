/*
 * Builds what the app sends to its back end. getCommonParams fills the fields every request
 * carries, fresh on each call. The URL builders join getBaseUrl with an endpoint path and, mostly
 * through url(), an encoded query, and map() makes the parameter maps of form requests. A sign
 * argument is taken from the caller and only placed in the query here. All methods are static and
 * keep no state; the server root is read from ServerConfig on every call, so a changed server
 * applies to the next URL built.
 */
package com.raltetix.news.qinghairb.common;

import android.content.pm.PackageInfo;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * The values every back-end call carries, the URLs and parameter sets of the calls, and the
 * checks on the back end's replies.
 */
public class CommonUtils {
    /** Site id and tenant of this app at the back end. */
    public static final String SITE_ID = "xhdsb";
    /**
     * Sent as the tenant of every getCommonParams map; it holds the same text as SITE_ID.
     */
    public static final String TENANT = "xhdsb";
    /** The platform, as the back end knows it. */
    public static final String SOURCE = "1";

    /**
     * The common values of a request, fresh for each call (nonce, timeStamp): sid, uid ("0" when
     * no one is logged in), deviceID, source, tenant, nonce, timeStamp, version, appVersion,
     * resVersion, UserAgent.
     */
    public static HashMap<String, String> getCommonParams() {
        // The application instance supplies the logged-in account, the package info and the
        // preferences behind the device id.
        ReaderApplication app = ReaderApplication.getInstace();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", SITE_ID);
        Account account = app.getAccountInfo();
        // Without an account the uid is "0", so the key is always present.
        params.put("uid", account != null ? String.valueOf(account.getUid()) : "0");
        // A new DeviceIdHelper on each call still returns the same id, because the id lives in the
        // preferences rather than in the helper.
        params.put("deviceID", new DeviceIdHelper(app).getDeviceId());
        params.put("source", SOURCE);
        params.put("tenant", TENANT);
        // A random UUID without hyphens is 32 hex characters, so two requests made in the same
        // millisecond still differ.
        params.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        // Milliseconds since the epoch, as decimal text.
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        // Stays "1" if the package lookup below throws, so the version key is never missing.
        String version = "1";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // The integer versionCode is sent as text.
            version = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("version", version);
        // A null version name becomes "", so this key never maps to null.
        params.put("appVersion", app.appVersionName == null ? "" : app.appVersionName);
        params.put("resVersion", "1");
        params.put("UserAgent", DeviceInfo.getUserAgent());
        return params;
    }

    /** A reply message saying the app token is no longer valid (expired or unknown). */
    public static boolean isTokenInvalid(String msg) {
        // A case-insensitive substring test: "Token expired" and "invalid TOKEN" both give true,
        // and a null message gives false.
        return msg != null && msg.toLowerCase().contains("token");
    }

    /** The server, without the trailing "/". */
    public static String getBaseUrl() {
        // Because the root has no trailing "/", apiUrl and the other builders add their own
        // leading slash.
        return ServerConfig.getInstance().getBaseUrl();
    }

    static String apiUrl(String method) {
        // For example, apiUrl("scoreEventPro") gives the root plus "/api/scoreEventPro" with no
        // query, so callers add one themselves or send their parameters in a body.
        return getBaseUrl() + "/api/" + method;
    }

    /** The server URL of path with the given name/value pairs as its query (values URL-encoded). */
    static String url(String path, Object... pairs) {
        // Starts from the server root and adds the path, then the query made from pairs read as
        // name, value, name, value.
        StringBuilder sb = new StringBuilder(getBaseUrl());
        // A path without a leading slash gets one, so "api/x" and "/api/x" build the same URL.
        if (!path.startsWith("/")) {
            sb.append('/');
        }
        // The "?" is always added, so a call with no pairs ends in "?".
        sb.append(path).append('?');
        // The loop needs both a name and a value, so a trailing name with no value is left out.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // "&" goes before every pair except the first (i == 0).
            if (i > 0) {
                sb.append('&');
            }
            // Only values are encoded, not names. A null value becomes an empty value ("tagID="),
            // and numbers go through String.valueOf: ("columnID", 12) gives "columnID=12".
            sb.append(pairs[i]).append('=').append(StringUtils.encode(pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1])));
        }
        return sb.toString();
    }

    /**
     * A new map on each call, so callers may add to it. Pairs are read as key, value; a trailing
     * key with no value is dropped, and if a key repeats, the later value wins.
     */
    static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** The column list of a site (GET, signed: siteID). */
    public static String getColumnsUrl(String sid, String siteID, String deviceID, String uid, String source, String sign) {
        // Unlike url(), the values here are joined as given and not encoded, so callers must pass
        // URL-safe text.
        return apiUrl("getColumnsDy") + "?sid=" + sid + "&siteID=" + siteID + "&deviceID=" + deviceID
                + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
    }

    /** As getColumnsUrl, limited to the columns matching keyWords. */
    public static String getColumnsUrlWithKeyWords(String sid, String siteID, String deviceID, String keyWords, String uid, String source, String sign) {
        // Only keyWords is encoded, and it is appended after sign.
        return getColumnsUrl(sid, siteID, deviceID, uid, source, sign) + "&keyWords=" + StringUtils.encode(keyWords);
    }

    /** One page of a column's articles (GET, signed: columnID, pageSize, pageNo). */
    public static String getArticlesUrl(int listStyle, String sid, String columnID, int pageSize, int pageNo, String deviceID, String uid, String source, String sign) {
        // pageSize is sent as count and pageNo as pageNo. No value is encoded, as in
        // getColumnsUrl.
        return apiUrl("getArticlesDy") + "?sid=" + sid + "&columnID=" + columnID + "&listStyle=" + listStyle
                + "&count=" + pageSize + "&pageNo=" + pageNo + "&deviceID=" + deviceID + "&uid=" + uid
                + "&source=" + source + "&sign=" + sign;
    }

    /** The column list request of DataSyncManager (POST, signed: siteId). */
    public static String buildColumnsParams(String sid, String siteId, String deviceID, String version, String uid, String source, String sign) {
        // Same endpoint and fields as getColumnsUrl plus version; the values are not encoded.
        return apiUrl("getColumnsDy") + "?sid=" + sid + "&siteID=" + siteId + "&deviceID=" + deviceID
                + "&version=" + version + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
    }

    // ---- columns, articles, tags

    /** One column (signed GET: columnID). */
    public static String getColumnDyUrl(String sid, int columnID, String uid) {
        // The int columnID is turned into text by url().
        return url("/api/getColumnDy", "sid", sid, "columnID", columnID, "uid", uid);
    }

    /**
     * The poster picture of an article (type "1") to share: a plain GET of the image; uid, columnId,
     * topicId and extra narrow it for other kinds of poster.
     */
    public static String buildPosterUrl(String sid, String uid, String aid, String type, String columnId, String topicId, String extra) {
        // A null argument becomes an empty value, so the fields that narrow other kinds of poster
        // can be passed as null for an article.
        return url("/api/getPosterDy", "sid", sid, "uid", uid, "aid", aid, "type", type, "cid", columnId, "topicID", topicId, "extra", extra);
    }

    /** An article's detail (plain GET). */
    public static String getArticleDetailUrl(int columnId, int articleId, String sid) {
        // The column id is sent as cid and the article id as aid.
        return url("/api/getArticle", "sid", sid, "cid", columnId, "aid", articleId);
    }

    /** A page of a column's articles for the list model (signed: newsType, index, pageSize). */
    public static String getArticlesUrlParams(int columnId, String sid, int newsType, int index, int pageSize, int tagId, String deviceID,
                                              String version, int lastId, String uid, boolean isRefresh, String source, String sign) {
        // The index is sent as rowNumber and lastId as lastFileID; isRefresh goes as 1 for true
        // and 0 for false.
        return url("/api/getArticlesDy", "sid", sid, "columnID", columnId, "newsType", newsType, "rowNumber", index, "count", pageSize,
                "tagID", tagId, "deviceID", deviceID, "version", version, "lastFileID", lastId, "uid", uid,
                "isRefresh", isRefresh ? 1 : 0, "source", source, "sign", sign);
    }

    /** A page of a reporter's articles (signed: uid, userReportId, pageSize, index). */
    public static String getUserReportUrlParams(String userReportId, String sid, int index, int pageSize, String deviceID, String version,
                                                String uid, String source, String sign) {
        // The index is sent as rowNumber and pageSize as count, the same paging names as the
        // column article list.
        return url("/userReport/getUserReportArticleList", "sid", sid, "userReportID", userReportId, "rowNumber", index,
                "count", pageSize, "deviceID", deviceID, "version", version, "uid", uid, "source", source, "sign", sign);
    }

    /** A page of the articles of the tags the user follows (signed: uid, newsType, tagId, index, pageSize, followRowNumber). */
    public static String getFollowTagUrlParams(String sid, int newsType, int tagId, int followRowNumber, int index, int pageSize, String deviceID,
                                               String version, String uid, String source, String sign) {
        // A tagId of 0 or less sends an empty tagID: 0 gives "tagID=" and 5 gives "tagID=5".
        return url("/api/getMyFollowTagArticles", "sid", sid, "newsType", newsType, "tagID", tagId > 0 ? String.valueOf(tagId) : "",
                "followRowNumber", followRowNumber, "rowNumber", index, "count", pageSize, "deviceID", deviceID, "version", version,
                "uid", uid, "source", source, "sign", sign);
    }

    /** A page of the user's own articles with their counts (signed: uid, itemid, catid, flag, type, count). */
    public static String buildUrlParams(String sid, int catid, int type, int count, String deviceID, String sourceType, String itemid, int startid,
                                        String uid, String source, String sign, String flag) {
        // catid, itemid and startid are sent as catID, itemID and startID, and flag comes last.
        return url("/api/getMyArticlesStat", "sid", sid, "catID", catid, "type", type, "count", count, "deviceID", deviceID,
                "sourceType", sourceType, "itemID", itemid, "startID", startid, "uid", uid, "source", source, "sign", sign, "flag", flag);
    }

    public static String getAllColumnTagUrl(String uid, String sid, int columnId) {
        // Plain query of the user, site and column; there is no sign or device field.
        return url("/api/getAllColumnTag", "uid", uid, "sid", sid, "columnID", columnId);
    }

    public static String getMyColumnTagsUrl(String uid, String sid, int columnId) {
        return url("/api/getMyColumnTags", "uid", uid, "sid", sid, "columnID", columnId);
    }

    public static String getSetMyColumnTagUrl(String uid, String sid, int columnId, String tagID) {
        // tagID is passed as the caller gives it, encoded like any other value.
        return url("/api/setMyColumnTag", "uid", uid, "sid", sid, "columnID", columnId, "tagID", tagID);
    }

    /** The e-paper list of a site. */
    public static String getPapersUrl(String sid) {
        // Only the site is sent.
        return url("/api/getPapersDy", "sid", sid);
    }

    /** The tip-off/service column tree of a column (POST, signed: cid, "2"). */
    public static String buildColumnParams(String sid, String cid, String deviceID, String uid, String source, String sign) {
        // The column id is sent as cid.
        return url("/api/getSunColumnsDy", "sid", sid, "cid", cid, "deviceID", deviceID, "uid", uid, "source", source, "sign", sign);
    }

    // ---- live

    /** A page of a live's posts (POST, signed: aid, liveId, pageSize, pageNo, type). */
    public static String buildListBody(String liveId, int pageNo, int pageSize, String aid, int type, String extra, String deviceID,
                                       String source, String sign) {
        // The site is always SITE_ID, not an argument. pageNo and pageSize keep their own names on
        // this endpoint.
        return url("/api/getLiveListDy", "sid", SITE_ID, "liveID", liveId, "pageNo", pageNo, "pageSize", pageSize, "aid", aid,
                "type", type, "extra", extra, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** A page of a live's posts (GET, signed: newsId, articleId, lastFileID, rowNumber, count). */
    public static String getLiveListUrl(String articleId, int lastFileID, int rowNumber, String newsId, int count, int type, String deviceID,
                                        String source, String sign) {
        // Same endpoint as buildListBody, but with other paging names: newsId is sent as liveID
        // and articleId as aid, with lastFileID and rowNumber and count for paging.
        return url("/api/getLiveListDy", "sid", SITE_ID, "aid", articleId, "lastFileID", lastFileID, "rowNumber", rowNumber,
                "liveID", newsId, "count", count, "type", type, "deviceID", deviceID, "source", source, "sign", sign);
    }

    // ---- subscribe

    public static String getRankPhaseListUrl(String sid, String uid, String userSubscribe, String cid, String deviceID, String source, String sign) {
        // userSubscribe and cid are passed through as given.
        return url("/subscribe/getSubRankPhaseList", "sid", sid, "uid", uid, "userSubscribe", userSubscribe, "cid", cid,
                "deviceID", deviceID, "source", source, "sign", sign);
    }

    public static String getRankListUrl(String sid, String phaseId, String cid, String uid, String deviceID, String source, String sign) {
        // phaseId is sent as phaseID.
        return url("/subscribe/getSubRankList", "sid", sid, "phaseID", phaseId, "cid", cid, "uid", uid,
                "deviceID", deviceID, "source", source, "sign", sign);
    }

    // ---- tip-offs

    /** {sid, uid}: the OSS upload token request, the circle settings. */
    public static HashMap<String, String> getTokenParams(String sid, String uid) {
        // Gives a new two-entry map that callers may extend.
        return map("sid", sid, "uid", uid);
    }

    /** The user's tip-offs (GET, signed: sourceId, columnId, page, pageSize). */
    public static String getMyTipOffsParams(String sid, String sourceId, int page, int pageSize, String deviceID, String source, String sign,
                                            int columnId) {
        // sourceId and columnId are sent as sourceID and columnID, and page and pageSize keep
        // their names.
        return url("/api/getMyTipOffsDy", "sid", sid, "sourceID", sourceId, "columnID", columnId, "page", page, "pageSize", pageSize,
                "deviceID", deviceID, "source", source, "sign", sign);
    }

    // ---- activities and sport (POST, parameters in the URL)

    public static String signActivityGroup(String deviceID, String source, String sid, String sign) {
        // Only the common identity fields and sign are sent; there is no user id.
        return url("/activity/getGroup", "sid", sid, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** Signed: typeId, page. */
    public static String signActivityList(String sid, int typeId, int groupId, String uid, int columnId, int page,
                                          String deviceID, String source, String sign) {
        // typeId, groupId and columnId are sent as typeID, groupID and columnID.
        return url("/activity/getActiveList", "sid", sid, "typeID", typeId, "groupID", groupId, "uid", uid, "columnID", columnId,
                "page", page, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** Signed: activityId. */
    public static String signActivityInfo(String sid, String activityId, String uid, String deviceID, String source, String sign) {
        // activityId is sent as activityID, together with the uid.
        return url("/activity/getActiveInfo", "sid", sid, "activityID", activityId, "uid", uid, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** Signed: activityId. */
    public static String signActivityStatus(String sid, String activityId, String uid, String deviceID, String source, String sign) {
        return url("/activity/getActiveSata", "sid", sid, "activityID", activityId, "uid", uid, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** Signed: activityId. */
    public static String signCancelActivity(String sid, String activityId, String uid, String deviceID, String source, String sign) {
        return url("/activity/cancleActive", "sid", sid, "activityID", activityId, "uid", uid, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** Signed: activityId, uid. */
    public static String signSportInfo(String sid, String activityId, String uid, String deviceID, String source, String sign) {
        return url("/api/getSportInfo", "sid", sid, "activityID", activityId, "uid", uid, "deviceID", deviceID, "source", source, "sign", sign);
    }

    // ---- messages (POST, parameters in the URL)

    /** The unread message ids (signed: uid). */
    public static String buildRequestBody(String sid, String uid, String deviceID, String source, String sign) {
        // The uid picks whose unread messages are listed.
        return url("/api/getAppSysMsgUnRead", "sid", sid, "uid", uid, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** One message (signed: msgId, fileId). */
    public static String buildInfoBody(String sid, String msgId, String deviceID, String source, String fileId, String sign) {
        // The query order is msgID then fileID, though the arguments come in another order.
        return url("/api/getAppSysMsgInfo", "sid", sid, "msgID", msgId, "fileID", fileId, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** Marks a message read (signed: uid, msgId, fileId). */
    public static String buildReadBody(String sid, String uid, String msgId, String deviceID, String source, String fileId, String sign) {
        // Same fields as buildInfoBody plus uid.
        return url("/api/readAppSysMsg", "sid", sid, "uid", uid, "msgID", msgId, "fileID", fileId, "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** A page of the push history. */
    public static String buildHistoryBody(String sid, int rowNumber, int lastFileId, String uid, String deviceID, String source, String sign) {
        // Paged by rowNumber and lastFileID rather than page numbers.
        return url("/api/getPushHistoryList", "sid", sid, "rowNumber", rowNumber, "lastFileID", lastFileId, "uid", uid,
                "deviceID", deviceID, "source", source, "sign", sign);
    }

    /** A page of the system messages (signed: uid, pageSize, page). */
    public static String getSysMsgSignature(String sid, int pageSize, int page, String uid, String deviceID, String source, String sign) {
        // Paged by page and pageSize.
        return url("/api/getAppSysMsgList", "sid", sid, "uid", uid, "pageSize", pageSize, "page", page, "deviceID", deviceID,
                "source", source, "sign", sign);
    }

    /** A page of the users this user blocks (signed: uid, pageSize, page). */
    public static String getSignature(String sid, String uid, int page, int pageSize, String deviceID, String source, String sign) {
        // page comes before pageSize in the query, though the arguments come in the order of
        // getSysMsgSignature.
        return url("/api/getUserBlockList", "sid", sid, "uid", uid, "page", page, "pageSize", pageSize, "deviceID", deviceID,
                "source", source, "sign", sign);
    }

    // ---- user centre

    /** The score event request (POST form). */
    public static String getScoreEventUrl() {
        // A URL without a query, because the parameters of this call travel in the form body.
        return apiUrl("scoreEventPro");
    }

    /** The invite-code page of the user's code. */
    public static String getInviteCodeUrl(String inviteCode, int inviteNum) {
        // The site is always SITE_ID; inviteNum goes as decimal text.
        return url("/invitecode_share", "code", inviteCode, "inviteNum", inviteNum, "sid", SITE_ID);
    }

    public static String getXiaoeLoginUrl() {
        // Lies at the server root, not under "/api/".
        return getBaseUrl() + "/xiaoe/xiaoeLogin";
    }

    public static String getXiaoeLogoutUrl() {
        return getBaseUrl() + "/xiaoe/xiaoeLogout";
    }

    public static String getReporterInfoParams(String sid, String uid, String myUid) {
        // Sends both uid and myUid as given.
        return url("/userReport/getUserReporterInfo", "sid", sid, "uid", uid, "myUid", myUid);
    }

    /** A page of the reporters (signed: uid, reportType, pageSize, page). */
    public static String getReportListParams(String sid, String uid, int page, int pageSize, String reportType, String deviceID, String source,
                                             String sign) {
        // reportType is passed as text.
        return url("/userReport/getUserReportList", "sid", sid, "uid", uid, "page", page, "pageSize", pageSize, "reportType", reportType,
                "deviceID", deviceID, "source", source, "sign", sign);
    }

    // ---- contributions

    public static String getArticleInfoParams(String articleId, String uid, String type) {
        // The site is always SITE_ID.
        return url("/api/getContributeArticleInfo", "sid", SITE_ID, "aid", articleId, "uid", uid, "type", type);
    }

    public static String getContributeConfigParams(String uid, String sid) {
        return url("/api/getContributeConfig", "uid", uid, "sid", sid);
    }

    public static String getUserContributeStatParams(String uid, String sid) {
        return url("/api/getUserContributeStat", "uid", uid, "sid", sid);
    }

    public static String getContributeArticleListParams(String sid, String currentUid, String userId, String type, int rowNumber, int lastFileID,
                                                        String contributeType) {
        // currentUid is sent as uid and userId as userID, so the caller and the profile owner can
        // differ.
        return url("/api/getUserContributeArticleList", "sid", sid, "uid", currentUid, "userID", userId, "type", type,
                "rowNumber", rowNumber, "lastFileID", lastFileID, "contributeType", contributeType);
    }

    public static String getContributeArticleParams(String sid, String uid, String articleId, int rowNumber, int lastFileID) {
        // Paged by rowNumber and lastFileID.
        return url("/api/getContributeArticle", "sid", sid, "uid", uid, "aid", articleId, "rowNumber", rowNumber, "lastFileID", lastFileID);
    }

    public static String getSubmitContributeUrl() {
        // A URL without a query; the parameters travel in the request body.
        return apiUrl("submitContributeArticle");
    }

    public static String getOperateUserContributeUrl() {
        return apiUrl("operateUserContribute");
    }

    // ---- topics

    public static String buildTopicAdvUrl(String uid, String sid, String topicId) {
        return url("/topicApi/getTopicAdv", "uid", uid, "sid", sid, "topicID", topicId);
    }

    public static String buildMyDiscussCommentsUrl(String sid, String uid, int page, int pageSize) {
        // page is sent as pageNum on this endpoint, unlike the page key elsewhere.
        return url("/topicApi/getMyDiscussCommentsList", "sid", sid, "uid", uid, "pageNum", page, "pageSize", pageSize);
    }

    public static String buildMyCommentPraiseUrl(String sid, String uid, int page, int pageSize) {
        // Same paging names as buildMyDiscussCommentsUrl.
        return url("/topicApi/getMyDiscussCommentPraiseList", "sid", sid, "uid", uid, "pageNum", page, "pageSize", pageSize);
    }

    public static String getInsertDiscussBaseUrl() {
        // A root URL to which the caller adds its own parameters or body.
        return getBaseUrl() + "/topicApi/insertDiscussDy";
    }

    public static String getModifyDiscussBaseUrl() {
        return getBaseUrl() + "/topicApi/modifyDiscussDy";
    }

    // ---- social circle

    public static HashMap<String, String> buildAreaListParams(String sid, String key) {
        return map("sid", sid, "key", key);
    }

    public static HashMap<String, String> buildCategoryParams(String sid, String columnId, int circleStatus) {
        // circleStatus is turned into text so the map holds only strings.
        return map("sid", sid, "columnID", columnId, "circleStatus", String.valueOf(circleStatus));
    }

    public static HashMap<String, String> buildNoticeInfoParams(String sid, String noticeID, String uid) {
        return map("sid", sid, "noticeID", noticeID, "uid", uid);
    }

    /** {sid, aid, uid}: a circle's detail, deleting a circle or a post. */
    public static HashMap<String, String> buildSocialInfoParams(String sid, String aid, String uid) {
        // A new map on each call, shared by several circle and post calls.
        return map("sid", sid, "aid", aid, "uid", uid);
    }

    public static String follow(String sid, String ruid, String nickname, String uid) {
        // The nickname is encoded like the other values.
        return url("/socialCircle/follow", "sid", sid, "ruid", ruid, "nickname", nickname, "uid", uid);
    }

    public static String getRecommendCircleParams(String sid, String uid) {
        return url("/socialCircle/getRecommendCircle", "sid", sid, "uid", uid);
    }

    public static String getSocialCircleListParams(String sid, String uid, int rowNumber, int lastFileID, int count, int circleType, int circleId) {
        // Paged by rowNumber, lastFileID and count, with circleType and circleId narrowing the
        // list.
        return url("/socialCircle/getSocialCircleList", "sid", sid, "uid", uid, "rowNumber", rowNumber, "lastFileID", lastFileID,
                "count", count, "circleType", circleType, "circleID", circleId);
    }

    public static String getPostListParams(String sid, String cUid, String userId, String circleId, int rowNumber, int lastFileId, int mode,
                                           int count, int type, int sortType, int columnId) {
        // cUid and userId are sent as separate fields, and columnId as columnID.
        return url("/socialCircle/getPostList", "sid", sid, "cUid", cUid, "userID", userId, "circleID", circleId, "rowNumber", rowNumber,
                "lastFileID", lastFileId, "mode", mode, "count", count, "type", type, "sortType", sortType, "columnID", columnId);
    }

    public static String getPostInfoParams(String sid, String newsId, String type, String uid) {
        return url("/socialCircle/getPostInfo", "sid", sid, "newsID", newsId, "type", type, "uid", uid);
    }

    public static String getNoticeListParams(String sid, String type, String userId, String cUid, int rowNumber, int lastFileID, int count) {
        return url("/socialCircle/getSocialCircleNoticeList", "sid", sid, "type", type, "userID", userId, "cUid", cUid,
                "rowNumber", rowNumber, "lastFileID", lastFileID, "count", count);
    }

    public static String getUserRelationListParams(String sid, String uid, String keyword, String relationName, int rowNumber, int lastFileID, int count) {
        // relationName is sent as listType.
        return url("/api/getUserRelationList", "sid", sid, "uid", uid, "keyword", keyword, "listType", relationName,
                "rowNumber", rowNumber, "lastFileID", lastFileID, "count", count);
    }

    public static String getCreateCircleUrl() {
        // A URL without a query; the caller sends the circle's data in the body.
        return getBaseUrl() + "/socialCircle/creatSocialCircle";
    }

    public static String getCreatePostUrl() {
        return getBaseUrl() + "/socialCircle/creatSocialPost";
    }

    public static String getOperateNoticeUrl() {
        return getBaseUrl() + "/socialCircle/operateSocialCircleNotice";
    }

    public static String getFollowUrl() {
        // Lies under "/api/", through apiUrl.
        return apiUrl("userFollow");
    }
}
