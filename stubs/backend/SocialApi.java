/*
 * Stand-in back end (see Backend): the social circle (社圈) calls — circle categories and areas, the
 * recommended circles and the circle list (by category), a circle's detail with its notices, joining or
 * leaving a circle (socialCircle/follow), creating a circle, a post or a notice (and deleting them; only their
 * creator may), the post lists (all, a circle's, a user's), one post, liking a post (an eventPro event of type
 * 11), following users (api/userFollow), a user's follows and fans and a user's counts; and the upload settings
 * of the OSS client (its endpoint the OSS store, its bucket "files", so what it puts lands under /files/).
 * Records: "circles", "circleMembers", "circleCategories", "circleAreas", "posts", "postPraises",
 * "circleNotices", "userFollows", and "circleSetting" (auditType "0": published at once, else reviewed first).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.TopicApi.nextId;
import static backend.TopicApi.ok;
import static backend.TopicApi.string;
import static backend.TopicApi.who;

final class SocialApi {
    /** The eventPro type of a post. */
    private static final String POST_TYPE = "11";

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        backend.on("/socialCircle/getCategory", req -> {
            auth.verify(req, req.p("columnID"));
            JsonObject reply = ok("");
            reply.add("list", store.list("circleCategories"));
            return auth.seal(req, reply);
        });

        backend.on("/socialCircle/getAreaList", req -> {
            auth.verify(req, req.p("key"));
            JsonObject reply = ok("");
            reply.add("list", store.list("circleAreas"));
            return auth.seal(req, reply);
        });

        backend.on("/socialCircle/getCircleSetting", req -> {
            auth.verify(req, req.p("uid"));
            JsonObject reply = ok("");
            reply.add("info", store.object("circleSetting"));
            return auth.seal(req, reply);
        });

        backend.on("/socialCircle/getRecommendCircle", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid);
            synchronized (store) {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.list("circles")) {
                    JsonObject c = e.getAsJsonObject();
                    if ("1".equals(string(c, "status")) && "1".equals(string(c, "recommend"))) {
                        list.add(circleView(store, c, uid));
                    }
                }
                JsonObject reply = ok("");
                reply.add("list", list);
                return auth.seal(req, reply);
            }
        });

        // Published circles, of one category (circleType) or all (0), from row rowNumber on.
        backend.on("/socialCircle/getSocialCircleList", req -> {
            String uid = req.p("uid");
            String circleType = req.p("circleType");
            String circleID = req.p("circleID");
            auth.verify(req, uid + req.p("rowNumber") + req.p("lastFileID") + req.p("count") + circleType + circleID);
            synchronized (store) {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.list("circles")) {
                    JsonObject c = e.getAsJsonObject();
                    if ("1".equals(string(c, "status")) && (isNone(circleType) || circleType.equals(string(c, "categoryID")))
                            && (isNone(circleID) || circleID.equals(string(c, "fileID")))) {
                        list.add(circleView(store, c, uid));
                    }
                }
                return auth.seal(req, page(list, req.i("rowNumber", 0), req.i("count", 20), "fileID"));
            }
        });

        // Joining a circle (ruid), or leaving it when already a member.
        backend.on("/socialCircle/follow", req -> {
            String uid = req.p("uid");
            String aid = req.p("ruid");
            auth.verify(req, uid + aid + req.p("nickname"));
            loggedIn(uid);
            synchronized (store) {
                circle(store, aid);
                JsonObject member = member(store, aid, uid);
                if (member != null) {
                    store.list("circleMembers").remove(member);
                } else {
                    member = new JsonObject();
                    member.addProperty("aid", aid);
                    member.addProperty("uid", uid);
                    store.list("circleMembers").add(member);
                }
                JsonObject reply = ok(member(store, aid, uid) != null ? "已加入圈子" : "已退出圈子");
                reply.addProperty("isFollow", member(store, aid, uid) != null ? "1" : "0");
                return auth.seal(req, reply);
            }
        });

        backend.on("/socialCircle/getSocialInfo", req -> {
            String uid = req.p("uid");
            String aid = req.p("aid");
            auth.verify(req, uid + aid);
            synchronized (store) {
                JsonObject reply = ok("");
                reply.add("info", circleView(store, circle(store, aid), uid));
                reply.add("noticeList", notices(store, aid));
                return auth.seal(req, reply);
            }
        });

        backend.on("/socialCircle/creatSocialCircle", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("title") + req.p("description") + req.p("circleAvatar") + req.p("imgUrl"));
            loggedIn(uid);
            String title = decode(req.p("title"));
            if (title.trim().isEmpty()) {
                throw new Backend.Refused("请输入圈子名称");
            }
            synchronized (store) {
                boolean audit = !"0".equals(string(store.object("circleSetting"), "auditType"));
                JsonObject c = new JsonObject();
                c.addProperty("fileID", nextId(store.list("circles"), "fileID"));
                c.addProperty("title", title);
                c.addProperty("description", decode(req.p("description")));
                c.addProperty("circleAvatar", req.p("circleAvatar"));
                c.addProperty("imgUrl", req.p("imgUrl"));
                c.addProperty("uid", uid);
                c.addProperty("type", "1");
                c.addProperty("categoryID", 0);
                c.addProperty("status", audit ? "0" : "1");
                c.addProperty("recommend", "0");
                c.addProperty("creatTime", now());
                store.list("circles").add(c);
                JsonObject member = new JsonObject();
                member.addProperty("aid", c.get("fileID").getAsString());
                member.addProperty("uid", uid);
                store.list("circleMembers").add(member);
                return auth.seal(req, ok(audit ? "创建成功，申请已提交至后台审核" : "创建成功"));
            }
        });

        backend.on("/socialCircle/deleteSocialCircle", req -> {
            String uid = req.p("uid");
            String aid = req.p("aid");
            auth.verify(req, uid + aid);
            synchronized (store) {
                JsonObject c = circle(store, aid);
                if (!string(c, "uid").equals(uid)) {
                    throw new Backend.Refused("只能删除自己创建的圈子");
                }
                store.list("circles").remove(c);
                removeAll(store, "posts", "aid", aid);
                removeAll(store, "circleMembers", "aid", aid);
                removeAll(store, "circleNotices", "aid", aid);
                return auth.seal(req, ok("删除成功"));
            }
        });

        backend.on("/socialCircle/creatSocialPost", req -> {
            String uid = req.p("uid");
            String aid = req.p("aid");
            String attach = req.p("attach");
            auth.verify(req, uid + req.p("content") + aid + attach + req.p("attachType"));
            loggedIn(uid);
            String content = decode(req.p("content"));
            if (content.trim().isEmpty() && attach.isEmpty()) {
                throw new Backend.Refused("请输入动态内容");
            }
            synchronized (store) {
                JsonObject c = circle(store, aid);
                if (!"1".equals(string(c, "status"))) {
                    throw new Backend.Refused("圈子审核中，暂不能发布");
                }
                boolean audit = !"0".equals(string(store.object("circleSetting"), "auditType"));
                JsonObject post = new JsonObject();
                post.addProperty("id", nextId(store.list("posts"), "id"));
                post.addProperty("aid", aid);
                post.addProperty("uid", uid);
                post.addProperty("content", content);
                post.addProperty("attachmentType", req.p("attachType"));
                if (!attach.isEmpty()) {
                    post.add("attachements", JsonParser.parseString(attach));
                }
                post.addProperty("status", audit ? "0" : "1");
                post.addProperty("creatTime", now());
                post.addProperty("countPraise", 0);
                post.addProperty("countDiscuss", 0);
                post.addProperty("countClick", 0);
                post.addProperty("countShare", 0);
                post.addProperty("categoryID", req.i("categoryID", 0));
                post.addProperty("areaID", req.i("areaID", 0));
                post.addProperty("gpsPosition", req.p("gpsPosition"));
                post.addProperty("takePhotoTime", req.p("takePhotoTime"));
                post.addProperty("takePhotoPosition", req.p("takePhotoPosition"));
                store.list("posts").add(post);
                return auth.seal(req, ok(audit ? "发布成功，等待审核" : "发布成功"));
            }
        });

        backend.on("/socialCircle/deleteSocialCirclePost", req -> {
            String uid = req.p("uid");
            String id = req.p("aid");
            auth.verify(req, uid + id);
            synchronized (store) {
                JsonObject post = post(store, id);
                if (!string(post, "uid").equals(uid)) {
                    throw new Backend.Refused("只能删除自己的动态");
                }
                store.list("posts").remove(post);
                removeAll(store, "postPraises", "id", id);
                return auth.seal(req, ok("删除成功"));
            }
        });

        // Posts: of a circle (circleID, 0: all), of a user (userID, 0: anyone); published ones, and one's own
        // under review when asking for one's own (type 1). sortType 1: the most liked first, else the newest.
        backend.on("/socialCircle/getPostList", req -> {
            String cUid = req.p("cUid");
            String circleID = req.p("circleID");
            String userID = req.p("userID");
            String type = req.p("type");
            auth.verify(req, cUid + circleID + req.p("mode") + userID + ("0".equals(type) ? "" : "&isMine=" + type)
                    + req.p("sortType") + req.p("rowNumber") + req.p("lastFileID"));
            synchronized (store) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : store.list("posts")) {
                    JsonObject p = e.getAsJsonObject();
                    boolean visible = "1".equals(string(p, "status")) || ("1".equals(type) && string(p, "uid").equals(cUid));
                    if (visible && (isNone(circleID) || circleID.equals(string(p, "aid")))
                            && (isNone(userID) || userID.equals(string(p, "uid")))) {
                        found.add(0, p);
                    }
                }
                if ("1".equals(req.p("sortType"))) {
                    found.sort((a, b) -> b.get("countPraise").getAsInt() - a.get("countPraise").getAsInt());
                }
                JsonArray list = new JsonArray();
                for (JsonObject p : found) {
                    list.add(postView(store, p, cUid, req.p("deviceID")));
                }
                JsonObject reply = page(list, req.i("rowNumber", 0), req.i("count", 20), "id");
                reply.add("relColumnArticle", isNone(req.p("columnID")) ? new JsonArray() : store.filter("articles", "columnID", req.p("columnID")));
                JsonArray members = new JsonArray();
                if (!isNone(circleID)) {
                    for (JsonElement e : store.filter("circleMembers", "aid", circleID)) {
                        JsonObject user = store.find("users", "uid", string(e.getAsJsonObject(), "uid"));
                        if (user != null) {
                            JsonObject m = new JsonObject();
                            m.addProperty("uid", string(user, "uid"));
                            m.addProperty("nickName", string(user, "nickName"));
                            m.addProperty("faceUrl", string(user, "faceUrl"));
                            members.add(m);
                        }
                    }
                }
                reply.add("memberGroup", members);
                return auth.seal(req, reply);
            }
        });

        // One post (each fetch counts as a read); a post under review only for its author.
        backend.on("/socialCircle/getPostInfo", req -> {
            String uid = req.p("uid");
            String id = req.p("newsID");
            auth.verify(req, uid + id + req.p("type"));
            synchronized (store) {
                JsonObject post = post(store, id);
                if (!"1".equals(string(post, "status")) && !string(post, "uid").equals(uid)) {
                    throw new Backend.Refused("动态审核中");
                }
                post.addProperty("countClick", post.get("countClick").getAsInt() + 1);
                JsonObject reply = ok("");
                reply.add("info", postView(store, post, uid, req.p("deviceID")));
                return auth.seal(req, reply);
            }
        });

        // A circle's notices (userID: the circle), newest first.
        backend.on("/socialCircle/getSocialCircleNoticeList", req -> {
            String aid = req.p("userID");
            auth.verify(req, aid + req.p("type") + req.p("cUid") + req.p("rowNumber") + req.p("lastFileID"));
            synchronized (store) {
                return auth.seal(req, page(notices(store, aid), req.i("rowNumber", 0), req.i("count", 20), "noticeID"));
            }
        });

        backend.on("/socialCircle/getSocialCircleNoticeInfo", req -> {
            String noticeID = req.p("noticeID");
            auth.verify(req, noticeID);
            JsonObject notice = store.find("circleNotices", "noticeID", noticeID);
            if (notice == null) {
                throw new Backend.Refused("公告不存在");
            }
            JsonObject reply = ok("");
            reply.add("info", notice);
            return auth.seal(req, reply);
        });

        // A circle's creator adds (add), edits (modify) or deletes (delete) a notice.
        backend.on("/socialCircle/operateSocialCircleNotice", req -> {
            String uid = req.p("uid");
            String aid = req.p("aid");
            String type = req.p("type");
            String noticeID = req.p("noticeID");
            auth.verify(req, aid + type + uid + noticeID + req.p("title") + req.p("content"));
            synchronized (store) {
                if (!string(circle(store, aid), "uid").equals(uid)) {
                    throw new Backend.Refused("只有圈主可以管理公告");
                }
                JsonObject notice = "add".equals(type) ? null : store.find("circleNotices", "noticeID", noticeID);
                if (!"add".equals(type) && (notice == null || !string(notice, "aid").equals(aid))) {
                    throw new Backend.Refused("公告不存在");
                }
                if ("delete".equals(type)) {
                    store.list("circleNotices").remove(notice);
                    return auth.seal(req, ok("删除成功"));
                }
                String title = decode(req.p("title"));
                if (title.trim().isEmpty()) {
                    throw new Backend.Refused("请输入公告标题");
                }
                if (notice == null) {
                    notice = new JsonObject();
                    notice.addProperty("noticeID", nextId(store.list("circleNotices"), "noticeID"));
                    notice.addProperty("aid", aid);
                    notice.addProperty("status", "1");
                    notice.addProperty("creatTime", now());
                    store.list("circleNotices").add(notice);
                }
                notice.addProperty("title", title);
                notice.addProperty("content", decode(req.p("content")));
                return auth.seal(req, ok("发布成功"));
            }
        });

        // Following a user (type follow) or no longer (unfollow); the reply's type is the follow state after it.
        backend.on("/api/userFollow", req -> {
            String from = req.p("from_uid");
            String to = req.p("to_uid");
            String type = req.p("type");
            auth.verify(req, from + to + type);
            loggedIn(from);
            if (!from.equals(req.p("uid"))) {
                throw new Backend.Refused("请先登录");
            }
            if (from.equals(to)) {
                throw new Backend.Refused("不能关注自己");
            }
            synchronized (store) {
                if (store.find("users", "uid", to) == null) {
                    throw new Backend.Refused("用户不存在");
                }
                JsonObject follow = follow(store, from, to);
                if ("follow".equals(type) && follow == null) {
                    follow = new JsonObject();
                    follow.addProperty("id", nextId(store.list("userFollows"), "id"));
                    follow.addProperty("from", from);
                    follow.addProperty("to", to);
                    follow.addProperty("relateTime", now());
                    store.list("userFollows").add(follow);
                } else if (!"follow".equals(type) && follow != null) {
                    store.list("userFollows").remove(follow);
                }
                JsonObject reply = ok("");
                reply.addProperty("type", followState(store, from, to));
                return auth.seal(req, reply);
            }
        });

        // The users uid follows (listType follow) or who follow uid (fans), the latest first.
        backend.on("/api/getUserRelationList", req -> {
            String uid = req.p("uid");
            String listType = req.p("listType");
            auth.verify(req, uid + listType + req.p("keyword") + req.p("rowNumber") + req.p("lastFileID"));
            boolean fans = "fans".equals(listType);
            synchronized (store) {
                JsonArray list = new JsonArray();
                JsonArray relations = store.filter("userFollows", fans ? "to" : "from", uid);
                for (int i = relations.size() - 1; i >= 0; i--) {
                    JsonObject relation = relations.get(i).getAsJsonObject();
                    String other = string(relation, fans ? "from" : "to");
                    JsonObject item = userView(store, other);
                    item.addProperty("id", relation.get("id").getAsInt());
                    item.addProperty("relateUid", other);
                    item.addProperty("relateType", listType);
                    item.addProperty("relateTime", string(relation, "relateTime"));
                    item.addProperty("isEachFollow", follow(store, other, uid) != null && follow(store, uid, other) != null);
                    list.add(item);
                }
                return auth.seal(req, page(list, req.i("rowNumber", 0), req.i("count", 20), "id"));
            }
        });

        // A user's page header: name, picture, counts and whether the viewer (uid) follows them.
        backend.on("/socialCircle/getUserInfo", req -> {
            String uid = req.p("uid");
            String userID = req.p("userID");
            auth.verify(req, uid + userID);
            synchronized (store) {
                if (store.find("users", "uid", userID) == null) {
                    throw new Backend.Refused("用户不存在");
                }
                JsonObject info = userView(store, userID);
                info.addProperty("uid", userID);
                info.addProperty("isFollow", followState(store, uid, userID));
                JsonObject reply = ok("");
                reply.add("info", info);
                return auth.seal(req, reply);
            }
        });

        // A like of a post (type 11, event 2), once per user (or device); other events go on as before.
        Backend.Endpoint events = backend.endpoint("/api/eventPro");
        backend.on("/api/eventPro", req -> {
            if (!POST_TYPE.equals(req.p("type"))) {
                return events.serve(req);
            }
            String id = req.p("id");
            auth.verify(req, req.p("uid") + id + req.p("type") + req.p("eventType"));
            synchronized (store) {
                JsonObject post = post(store, id);
                if ("2".equals(req.p("eventType"))) {
                    if (praised(store, id, who(req))) {
                        throw new Backend.Refused("您已经点过赞了");
                    }
                    JsonObject praise = new JsonObject();
                    praise.addProperty("id", id);
                    praise.addProperty("who", who(req));
                    store.list("postPraises").add(praise);
                    post.addProperty("countPraise", post.get("countPraise").getAsInt() + 1);
                }
                JsonObject reply = ok("点赞成功");
                reply.addProperty("countPraise", post.get("countPraise").getAsInt());
                return auth.seal(req, reply);
            }
        });

        // The OSS client's settings: the OSS store (OssStore) as its endpoint, named by host name (for an IP
        // endpoint the OSS client sends a null Host header and fails), "files" as its bucket; what it puts there
        // is served under /files/upload/.
        backend.on("/ossApi/getOssAccessTokenInfoDy", req -> {
            auth.verify(req, "");
            String base = backend.url.substring(0, backend.url.length() - 1);
            JsonObject info = new JsonObject();
            info.addProperty("endpoint", "http://localhost:" + backend.oss.port);
            info.addProperty("bucket", "files");
            info.addProperty("uploadDir", "upload/");
            info.addProperty("uploadFile", "u" + req.p("uid") + "_" + System.currentTimeMillis());
            info.addProperty("webRoot", base + "/files");
            info.addProperty("picRoot", base + "/files");
            info.addProperty("accessKeyId", "stand-in");
            info.addProperty("accessKeySecret", "stand-in");
            info.addProperty("stsToken", req.header("authtoken"));
            JsonObject reply = ok("");
            reply.add("info", info);
            return auth.seal(req, reply);
        });
    }

    private static void loggedIn(String uid) {
        if (uid.isEmpty() || "0".equals(uid)) {
            throw new Backend.Refused("请先登录");
        }
    }

    private static boolean isNone(String id) {
        return id.isEmpty() || "0".equals(id);
    }

    private static String decode(String coded) {
        return URLDecoder.decode(coded, StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static JsonObject circle(Store store, String aid) {
        JsonObject c = store.find("circles", "fileID", aid);
        if (c == null) {
            throw new Backend.Refused("圈子不存在");
        }
        return c;
    }

    private static JsonObject post(Store store, String id) {
        JsonObject p = store.find("posts", "id", id);
        if (p == null) {
            throw new Backend.Refused("动态不存在");
        }
        return p;
    }

    private static JsonObject member(Store store, String aid, String uid) {
        for (JsonElement e : store.filter("circleMembers", "aid", aid)) {
            if (string(e.getAsJsonObject(), "uid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject follow(Store store, String from, String to) {
        for (JsonElement e : store.filter("userFollows", "from", from)) {
            if (string(e.getAsJsonObject(), "to").equals(to)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "1" from follows to, "2" to follows from, "3" both, "0" neither. */
    private static String followState(Store store, String from, String to) {
        boolean out = follow(store, from, to) != null;
        boolean in = follow(store, to, from) != null;
        return out && in ? "3" : out ? "1" : in ? "2" : "0";
    }

    private static boolean praised(Store store, String id, String who) {
        for (JsonElement e : store.filter("postPraises", "id", id)) {
            if (string(e.getAsJsonObject(), "who").equals(who)) {
                return true;
            }
        }
        return false;
    }

    private static void removeAll(Store store, String list, String field, String value) {
        JsonArray records = store.list(list);
        for (int i = records.size() - 1; i >= 0; i--) {
            if (string(records.get(i).getAsJsonObject(), field).equals(value)) {
                records.remove(i);
            }
        }
    }

    private static JsonArray notices(Store store, String aid) {
        JsonArray list = new JsonArray();
        JsonArray all = store.filter("circleNotices", "aid", aid);
        for (int i = all.size() - 1; i >= 0; i--) {
            list.add(all.get(i));
        }
        return list;
    }

    private static int publishedPosts(Store store, String field, String value) {
        int count = 0;
        for (JsonElement e : store.filter("posts", field, value)) {
            count += "1".equals(string(e.getAsJsonObject(), "status")) ? 1 : 0;
        }
        return count;
    }

    /** A circle with its creator's name, its counts and whether uid has joined it. */
    private static JsonObject circleView(Store store, JsonObject c, String uid) {
        JsonObject view = c.deepCopy();
        String aid = string(c, "fileID");
        JsonObject creator = store.find("users", "uid", string(c, "uid"));
        view.addProperty("nickName", creator == null ? "" : string(creator, "nickName"));
        view.addProperty("memberNum", String.valueOf(store.filter("circleMembers", "aid", aid).size()));
        view.addProperty("postNum", String.valueOf(publishedPosts(store, "aid", aid)));
        view.addProperty("isFollow", member(store, aid, uid) != null ? "1" : "0");
        return view;
    }

    /** A user's name, picture and counts. */
    private static JsonObject userView(Store store, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        JsonObject view = new JsonObject();
        view.addProperty("nickName", user == null ? "" : string(user, "nickName"));
        view.addProperty("faceUrl", user == null ? "" : string(user, "faceUrl"));
        view.addProperty("followNum", String.valueOf(store.filter("userFollows", "from", uid).size()));
        view.addProperty("fansNum", String.valueOf(store.filter("userFollows", "to", uid).size()));
        view.addProperty("postNum", String.valueOf(publishedPosts(store, "uid", uid)));
        int praises = 0;
        for (JsonElement e : store.filter("posts", "uid", uid)) {
            praises += e.getAsJsonObject().get("countPraise").getAsInt();
        }
        view.addProperty("getPraiseNum", String.valueOf(praises));
        return view;
    }

    /** A post as the lists show it to viewer: author, circle, category and area names, liked and followed. */
    private static JsonObject postView(Store store, JsonObject p, String viewer, String deviceID) {
        JsonObject view = p.deepCopy();
        String author = string(p, "uid");
        JsonObject user = store.find("users", "uid", author);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("uid", author);
        userInfo.addProperty("nickName", user == null ? "" : string(user, "nickName"));
        userInfo.addProperty("avatar", user == null ? "" : string(user, "faceUrl"));
        view.add("userInfo", userInfo);
        JsonObject c = store.find("circles", "fileID", string(p, "aid"));
        JsonObject circleInfo = new JsonObject();
        circleInfo.addProperty("fileID", string(p, "aid"));
        circleInfo.addProperty("title", c == null ? "" : string(c, "title"));
        circleInfo.addProperty("type", c == null ? "0" : string(c, "type"));
        circleInfo.addProperty("uid", c == null ? "" : string(c, "uid"));
        view.add("circleInfo", circleInfo);
        JsonObject category = store.find("circleCategories", "id", string(p, "categoryID"));
        view.addProperty("categoryName", category == null ? "" : string(category, "name"));
        JsonObject area = store.find("circleAreas", "id", string(p, "areaID"));
        view.addProperty("areaName", area == null ? "" : string(area, "name"));
        String who = isNone(viewer) ? "d" + deviceID : "u" + viewer;
        boolean praised = praised(store, string(p, "id"), who);
        view.addProperty("isPraise", praised ? "1" : "0");
        // The app shows countPraise plus one when isPraise is "1" (SocialHelper.bindDynamicItem): the viewer's
        // own like is not in the count it is given.
        view.addProperty("countPraise", p.get("countPraise").getAsInt() - (praised ? 1 : 0));
        view.addProperty("isFollow", followState(store, viewer, author));
        return view;
    }

    private static JsonObject page(JsonArray records, int rowNumber, int count, String idField) {
        JsonObject page = Store.page(records, rowNumber, count > 0 ? count : 20, idField);
        page.addProperty("success", true);
        page.addProperty("msg", "");
        return page;
    }

    private SocialApi() {
    }
}
