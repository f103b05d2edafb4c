/*
 * Stand-in back end (see Backend): the Q&A+ (问答+) and 问政 calls.
 * Q&A+: a column's ask bars ("askbars": {aid, columnID, title, description, imgUrl, answerName}), one ask bar,
 * its questions ("askbarQuestions": {qid, aid, uid, askUserName, askFaceUrl, content, createTime, ipLocation,
 * praiseCount and, once answered, answerID, answerName, answerFaceUrl, answerContent, answerTime,
 * answerIpLocation}), asking a question, following an ask bar ("askbarFollows": {uid, aid}), the user's questions
 * and follows, a question's detail and its praise. The comments on a question are the comments of source type 4
 * whose rootID is the question's qid (getCommentsDy and getHotCommentsDy read them as they read an article's).
 * 问政: a column's departments ("politicalGroups": {groupID, cid, groupName, imgUrl}), its counts, its asks
 * ("politicalAsks": {fileID, cid, groupID, uid, userName, title, content, createTime, status, replyContent,
 * replyTime}), the user's asks, one ask and asking a department. The 政情 column's leaders and their articles
 * ("politicalColumns", "politicalArticles") join the seed's "columns" and "articles".
 * The lists give page pageNum (from 0) of 20, newest first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class AskApi {
    private static final int PAGE_SIZE = 20;
    /** The comment source type of a question. */
    private static final String QUESTION_SOURCE = "4";
    /** The fixed key the app signs its plain Q&A+ calls with (the site id and a value, see fixedSign). */
    private static final String FIXED_SIGN_KEY = "YOUR_SIGN_KEY";

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;
        store.list("columns").addAll(store.list("politicalColumns"));
        store.list("articles").addAll(store.list("politicalArticles"));

        // ---- Q&A+ ----

        backend.on("/api/getAskBarPlusListDy", req -> {
            String columnID = req.p("columnID");
            String uid = req.p("uid");
            auth.verify(req, columnID + uid + req.p("pageNum"));
            synchronized (store) {
                JsonArray views = new JsonArray();
                for (JsonElement e : store.filter("askbars", "columnID", columnID)) {
                    views.add(askbarView(store, e.getAsJsonObject(), uid));
                }
                JsonObject reply = page(views, req.i("pageNum", 0), "aid");
                reply.addProperty("totalCount", views.size());
                return auth.seal(req, reply);
            }
        });

        backend.on("/api/getAskBarPlusInfoDy", req -> {
            String aid = req.p("aid");
            String uid = req.p("uid");
            auth.verify(req, aid + uid);
            synchronized (store) {
                JsonObject reply = askbarView(store, askbar(store, aid), uid);
                reply.addProperty("success", true);
                reply.addProperty("msg", "");
                return auth.seal(req, reply);
            }
        });

        backend.on("/api/getAskBarPlusQuestionListDy", req -> {
            String aid = req.p("aid");
            auth.verify(req, aid + req.p("pageNum"));
            synchronized (store) {
                askbar(store, aid);
                return auth.seal(req, page(reverse(store.filter("askbarQuestions", "aid", aid)), req.i("pageNum", 0), "qid"));
            }
        });

        // A logged-in user's question to an ask bar; an empty one is refused.
        backend.on("/api/submitAskBarPlusQuestionDy", req -> {
            String uid = req.p("uid");
            String aid = req.p("aid");
            String content = req.p("content");
            auth.verify(req, uid + aid + content);
            JsonObject user = loggedIn(store, uid);
            if (content.trim().isEmpty()) {
                throw new Backend.Refused("请输入问题内容");
            }
            synchronized (store) {
                askbar(store, aid);
                JsonObject q = new JsonObject();
                q.addProperty("qid", nextId(store.list("askbarQuestions"), "qid"));
                q.addProperty("aid", Integer.parseInt(aid));
                q.addProperty("uid", Integer.parseInt(uid));
                q.addProperty("askUserName", string(user, "nickName"));
                q.addProperty("askFaceUrl", string(user, "faceUrl"));
                q.addProperty("content", content.trim());
                q.addProperty("createTime", now(backend));
                q.addProperty("ipLocation", "");
                q.addProperty("praiseCount", 0);
                q.addProperty("answerID", 0);
                store.list("askbarQuestions").add(q);
                JsonObject reply = ok("提问成功");
                reply.addProperty("qid", q.get("qid").getAsInt());
                return auth.seal(req, reply);
            }
        });

        // Following (type 1) or unfollowing (type 0) an ask bar.
        backend.on("/api/askBarPlusFollowDy", req -> {
            String uid = req.p("uid");
            String aid = req.p("aid");
            String type = req.p("type");
            auth.verify(req, uid + aid + type);
            loggedIn(store, uid);
            synchronized (store) {
                askbar(store, aid);
                JsonObject follow = follow(store, uid, aid);
                if ("1".equals(type) && follow == null) {
                    follow = new JsonObject();
                    follow.addProperty("uid", uid);
                    follow.addProperty("aid", aid);
                    store.list("askbarFollows").add(follow);
                } else if (!"1".equals(type) && follow != null) {
                    store.list("askbarFollows").remove(follow);
                }
                JsonObject reply = ok("1".equals(type) ? "关注成功" : "已取消关注");
                reply.addProperty("isFollow", "1".equals(type) ? 1 : 0);
                return auth.seal(req, reply);
            }
        });

        // The user's questions, each with its ask bar's title (plain JSON, signed with the fixed key over sid + uid).
        backend.on("/getMyAskPlusQuestionList", req -> {
            String uid = req.p("uid");
            fixedSign(req, uid);
            synchronized (store) {
                JsonArray views = new JsonArray();
                for (JsonElement e : reverse(store.filter("askbarQuestions", "uid", uid))) {
                    JsonObject q = e.getAsJsonObject().deepCopy();
                    q.addProperty("askbarTitle", string(askbar(store, string(q, "aid")), "title"));
                    views.add(q);
                }
                return page(views, req.i("pageNum", 0), "qid");
            }
        });

        backend.on("/getMyAskBarPlusFollows", req -> {
            String uid = req.p("uid");
            fixedSign(req, uid);
            synchronized (store) {
                JsonArray views = new JsonArray();
                for (JsonElement e : reverse(store.filter("askbarFollows", "uid", uid))) {
                    views.add(askbarView(store, askbar(store, string(e.getAsJsonObject(), "aid")), uid));
                }
                return page(views, req.i("pageNum", 0), "aid");
            }
        });

        // A question with its ask bar's id and picture and its answer's id (plain JSON).
        backend.on("/api/getAskBarPlusQuestionDetail", req -> {
            synchronized (store) {
                JsonObject q = question(store, req.p("qid"));
                JsonObject detail = q.deepCopy();
                JsonObject askbar = askbar(store, string(q, "aid"));
                detail.addProperty("askbarID", askbar.get("aid").getAsInt());
                detail.addProperty("imgUrl", string(askbar, "imgUrl"));
                detail.addProperty("answerID", q.has("answerID") ? q.get("answerID").getAsInt() : 0);
                return detail;
            }
        });

        // A praise of a question's answer (plain JSON, signed with the fixed key over sid + qid).
        backend.on("/api/submitAskPlusQuestionEvent", req -> {
            String qid = req.p("qid");
            fixedSign(req, qid);
            synchronized (store) {
                JsonObject q = question(store, qid);
                q.addProperty("praiseCount", q.get("praiseCount").getAsInt() + 1);
                JsonObject reply = ok("");
                reply.addProperty("praiseCount", q.get("praiseCount").getAsInt());
                reply.addProperty("qid", qid);
                return reply;
            }
        });

        // A comment on a question (source type 4, rootID the qid); other comments go on as before.
        Backend.Endpoint comments = backend.endpoint("/api/submitCommentPro");
        backend.on("/api/submitCommentPro", req -> {
            if (!QUESTION_SOURCE.equals(req.p("sourceType"))) {
                return comments.serve(req);
            }
            String rootID = req.p("rootID");
            String parentID = req.p("parentID");
            auth.verify(req, req.p("userID") + DetailApi.escapeHtml(req.p("userName")) + rootID + parentID + req.p("sourceType")
                    + req.p("topic") + req.p("articleType"));
            String content = req.p("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Refused("评论内容不能为空");
            }
            synchronized (store) {
                question(store, rootID);
                JsonObject comment = new JsonObject();
                comment.addProperty("commentID", nextId(store.list("comments"), "commentID"));
                comment.addProperty("rootID", Integer.parseInt(rootID));
                comment.addProperty("parentID", Integer.parseInt(parentID));
                comment.addProperty("sourceType", QUESTION_SOURCE);
                comment.addProperty("userID", req.i("userID", -1));
                comment.addProperty("userName", req.p("userName"));
                comment.addProperty("faceUrl", "");
                comment.addProperty("content", content);
                comment.addProperty("createTime", now(backend));
                comment.addProperty("countPraise", 0);
                JsonObject parent = store.find("comments", "commentID", parentID);
                if (parent != null) {
                    comment.addProperty("parentUserName", string(parent, "userName"));
                    comment.addProperty("parentContent", string(parent, "content"));
                }
                store.list("comments").add(comment);
            }
            JsonObject reply = ok("评论成功");
            reply.addProperty("noAudit", 1);
            return auth.seal(req, reply);
        });

        // ---- 问政 ----

        backend.on("/api/getPoliticalColumnsDy", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid);
            synchronized (store) {
                JsonArray groups = new JsonArray();
                for (JsonElement e : store.filter("politicalGroups", "cid", cid)) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.addProperty("askCount", store.filter("politicalAsks", "groupID", string(g, "groupID")).size());
                    groups.add(g);
                }
                JsonObject reply = ok("");
                reply.add("list", groups);
                return auth.seal(req, reply);
            }
        });

        backend.on("/api/getPoliticalStatDy", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid);
            synchronized (store) {
                JsonArray asks = store.filter("politicalAsks", "cid", cid);
                int replied = 0;
                for (JsonElement e : asks) {
                    replied += e.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
                }
                JsonObject reply = ok("");
                reply.addProperty("totalCount", asks.size());
                reply.addProperty("replyCount", replied);
                return auth.seal(req, reply);
            }
        });

        // The column's asks to one department (groupID), or to all (0).
        backend.on("/api/getPoliticalListDy", req -> {
            String cid = req.p("cid");
            String groupID = req.p("groupID");
            auth.verify(req, cid + groupID + req.p("pageNum"));
            synchronized (store) {
                JsonArray asks = new JsonArray();
                for (JsonElement e : reverse(store.filter("politicalAsks", "cid", cid))) {
                    if ("0".equals(groupID) || string(e.getAsJsonObject(), "groupID").equals(groupID)) {
                        asks.add(e);
                    }
                }
                return auth.seal(req, page(asks, req.i("pageNum", 0), "fileID"));
            }
        });

        backend.on("/api/getMyPoliticalListDy", req -> {
            String uid = req.p("uid");
            String cid = req.p("cid");
            auth.verify(req, uid + cid + req.p("pageNum"));
            loggedIn(store, uid);
            synchronized (store) {
                JsonArray asks = new JsonArray();
                for (JsonElement e : reverse(store.filter("politicalAsks", "uid", uid))) {
                    if (string(e.getAsJsonObject(), "cid").equals(cid)) {
                        asks.add(e);
                    }
                }
                return auth.seal(req, page(asks, req.i("pageNum", 0), "fileID"));
            }
        });

        backend.on("/api/getPoliticalDetailDy", req -> {
            String fileID = req.p("fileID");
            auth.verify(req, fileID);
            synchronized (store) {
                JsonObject ask = store.find("politicalAsks", "fileID", fileID);
                if (ask == null) {
                    throw new Backend.Refused("问政不存在");
                }
                JsonObject reply = ask.deepCopy();
                reply.addProperty("success", true);
                reply.addProperty("msg", "");
                return auth.seal(req, reply);
            }
        });

        // A logged-in user's ask to a department of the column; one without a title or text is refused.
        backend.on("/api/submitPoliticalDy", req -> {
            String uid = req.p("uid");
            String cid = req.p("cid");
            String groupID = req.p("groupID");
            String title = req.p("title");
            String content = req.p("content");
            auth.verify(req, uid + cid + groupID + title + content);
            JsonObject user = loggedIn(store, uid);
            if (title.trim().isEmpty() || content.trim().isEmpty()) {
                throw new Backend.Refused("请填写问政标题和内容");
            }
            synchronized (store) {
                JsonObject group = store.find("politicalGroups", "groupID", groupID);
                if (group == null || !string(group, "cid").equals(cid)) {
                    throw new Backend.Refused("请选择问政部门");
                }
                JsonObject ask = new JsonObject();
                ask.addProperty("fileID", nextId(store.list("politicalAsks"), "fileID"));
                ask.addProperty("cid", Integer.parseInt(cid));
                ask.addProperty("groupID", Integer.parseInt(groupID));
                ask.addProperty("groupName", string(group, "groupName"));
                ask.addProperty("uid", Integer.parseInt(uid));
                ask.addProperty("userName", string(user, "nickName"));
                ask.addProperty("title", title.trim());
                ask.addProperty("content", content.trim());
                ask.addProperty("createTime", now(backend));
                ask.addProperty("status", 0);
                ask.addProperty("replyContent", "");
                ask.addProperty("replyTime", "");
                store.list("politicalAsks").add(ask);
                JsonObject reply = ok("提交成功，请等待部门回复");
                reply.addProperty("fileID", ask.get("fileID").getAsInt());
                return auth.seal(req, reply);
            }
        });
    }

    /** An ask bar with its number of questions, its followers and whether uid follows it. */
    private static JsonObject askbarView(Store store, JsonObject askbar, String uid) {
        JsonObject view = askbar.deepCopy();
        String aid = string(askbar, "aid");
        view.addProperty("questionCount", store.filter("askbarQuestions", "aid", aid).size());
        view.addProperty("followCount", store.filter("askbarFollows", "aid", aid).size());
        view.addProperty("isFollow", follow(store, uid, aid) != null ? 1 : 0);
        return view;
    }

    private static JsonObject follow(Store store, String uid, String aid) {
        for (JsonElement e : store.filter("askbarFollows", "uid", uid)) {
            if (string(e.getAsJsonObject(), "aid").equals(aid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject askbar(Store store, String aid) {
        JsonObject askbar = store.find("askbars", "aid", aid);
        if (askbar == null) {
            throw new Backend.Refused("问吧不存在");
        }
        return askbar;
    }

    private static JsonObject question(Store store, String qid) {
        JsonObject q = store.find("askbarQuestions", "qid", qid);
        if (q == null) {
            throw new Backend.Refused("问题不存在");
        }
        return q;
    }

    /** The user of uid; refused when no one is logged in. */
    private static JsonObject loggedIn(Store store, String uid) {
        JsonObject user = uid.isEmpty() || "0".equals(uid) ? null : store.find("users", "uid", uid);
        if (user == null) {
            throw new Backend.Refused("请先登录");
        }
        return user;
    }

    /** The plain Q&A+ calls' sign: HmacSHA256 (hex) under the fixed key over the site id and value. */
    private static void fixedSign(Req req, String value) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(FIXED_SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((req.p("sid") + value).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equals(req.p("sign"))) {
            throw new Backend.Refused(Auth.BAD_SIGN);
        }
    }

    /** Page pageNum (from 0): {success, msg, list, haveMore, rowNumber, lastFileID}. */
    private static JsonObject page(JsonArray records, int pageNum, String idField) {
        JsonObject page = Store.page(records, Math.max(0, pageNum) * PAGE_SIZE, PAGE_SIZE, idField);
        page.addProperty("success", true);
        page.addProperty("msg", "");
        return page;
    }

    private static JsonArray reverse(JsonArray records) {
        JsonArray reversed = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            reversed.add(records.get(i));
        }
        return reversed;
    }

    private static int nextId(JsonArray records, String idField) {
        int id = 1;
        for (JsonElement e : records) {
            id = Math.max(id, e.getAsJsonObject().get(idField).getAsInt() + 1);
        }
        return id;
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String now(Backend backend) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(backend.now()));
    }

    private AskApi() {
    }
}
