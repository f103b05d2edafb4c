/*
 * Stand-in back end (see Backend): the article page's calls — an article's counts (each fetch is a read),
 * like/collect/share events, posters, special topics (a column's sub-columns with their articles), comments (hot and latest, paging, posting, deleting one's own) and the score
 * earned for reading, commenting and sharing. Comments are the "comments" records (newest first), likes and
 * collects the "articleEvents" records, scores the "scoreEvents" records, each kind of behaviour earning the
 * points of seed "scoreRules" once per user and item; a user's total is the "scores" of his "users" record.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DetailApi {
    /** Comments a page of the latest holds. */
    private static final int PAGE_SIZE = 20;
    /** Hot comments: the most liked, at most this many. */
    private static final int HOT_COUNT = 3;

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        // The counts of an article as this user sees them; every fetch is one read.
        backend.on("/api/getArticleStatDy", req -> {
            String aid = req.p("aid");
            auth.verify(req, aid, req.p("uid"));
            JsonObject article = article(store, aid);
            synchronized (store) {
                article.addProperty("countClick", article.get("countClick").getAsInt() + 1);
            }
            String who = who(req);
            JsonObject stat = new JsonObject();
            stat.addProperty("countClick", article.get("countClick").getAsInt());
            stat.addProperty("countPraise", article.get("countPraise").getAsInt());
            stat.addProperty("countDiscuss", store.filter("comments", "rootID", aid).size());
            stat.addProperty("isPraise", event(store, aid, who, "praise") != null ? 1 : 0);
            stat.addProperty("isCollect", event(store, aid, who, "collect") != null ? 1 : 0);
            return auth.seal(req, stat);
        });

        // eventType 2 like (once per user), 6 collect, 7 take the collect back, others (3 share, 11 poster) counted.
        backend.on("/api/eventPro", req -> {
            String id = req.p("id");
            String eventType = req.p("eventType");
            // A video's play event (EventReporter.reportVideoEvent) signs and reports its progress too.
            String progress = req.params.containsKey("recordProgress") ? req.p("recordProgress") : req.p("videoProgress");
            String video = req.params.containsKey("videoType") ? req.p("videoType") + progress + req.p("videoDuration") : "";
            auth.verify(req, req.p("uid") + id + req.p("type") + eventType + video);
            JsonObject article = article(store, id);
            String who = who(req);
            JsonObject reply = new JsonObject();
            synchronized (store) {
                if ("2".equals(eventType)) {
                    if (event(store, id, who, "praise") != null) {
                        throw new Backend.Refused("您已经点过赞了");
                    }
                    store.list("articleEvents").add(event(id, who, "praise"));
                    article.addProperty("countPraise", article.get("countPraise").getAsInt() + 1);
                } else if ("6".equals(eventType)) {
                    if (event(store, id, who, "collect") == null) {
                        store.list("articleEvents").add(event(id, who, "collect"));
                    }
                } else if ("7".equals(eventType)) {
                    store.list("articleEvents").remove(event(store, id, who, "collect"));
                } else {
                    JsonObject event = event(id, who, "event" + eventType);
                    if (!video.isEmpty()) {
                        event.addProperty("videoProgress", progress);
                        event.addProperty("videoDuration", req.p("videoDuration"));
                    }
                    store.list("articleEvents").add(event);
                }
            }
            reply.addProperty("success", true);
            reply.addProperty("countPraise", article.get("countPraise").getAsInt());
            return auth.seal(req, reply);
        });

        // The latest comments, newest first, a page from row rowNumber on.
        backend.on("/api/getCommentsDy", req -> {
            String rootID = req.p("rootID");
            auth.verify(req, req.p("userID") + rootID + req.p("sourceType") + req.p("lastFileID") + req.p("rowNumber"));
            JsonObject page = Store.page(comments(store, rootID, req.p("sourceType")), req.i("rowNumber", 0), PAGE_SIZE, "commentID");
            page.addProperty("discussShowType", "0");
            return page;
        });

        // The most liked comments (liked at least once).
        backend.on("/api/getHotCommentsDy", req -> {
            String rootID = req.p("rootID");
            auth.verify(req, req.p("userID") + rootID + req.p("sourceType") + "00");
            List<JsonObject> liked = new ArrayList<>();
            for (JsonElement e : comments(store, rootID, req.p("sourceType"))) {
                if (e.getAsJsonObject().get("countPraise").getAsInt() > 0) {
                    liked.add(e.getAsJsonObject());
                }
            }
            liked.sort((a, b) -> b.get("countPraise").getAsInt() - a.get("countPraise").getAsInt());
            JsonArray list = new JsonArray();
            for (int i = 0; i < liked.size() && i < HOT_COUNT; i++) {
                list.add(liked.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.add("list", list);
            return reply;
        });

        // A new comment (or an answer: parentID), shown at once (noAudit 1). An empty one is refused.
        backend.on("/api/submitCommentPro", req -> {
            String rootID = req.p("rootID");
            String parentID = req.p("parentID");
            auth.verify(req, req.p("userID") + escapeHtml(req.p("userName")) + rootID + parentID + req.p("sourceType")
                    + req.p("topic") + req.p("articleType"));
            String content = req.p("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Refused("评论内容不能为空");
            }
            article(store, rootID);
            JsonObject comment = new JsonObject();
            synchronized (store) {
                JsonArray all = store.list("comments");
                int commentID = 1;
                for (JsonElement e : all) {
                    commentID = Math.max(commentID, e.getAsJsonObject().get("commentID").getAsInt() + 1);
                }
                comment.addProperty("commentID", commentID);
                comment.addProperty("rootID", Integer.parseInt(rootID));
                comment.addProperty("parentID", Integer.parseInt(parentID));
                comment.addProperty("sourceType", req.p("sourceType"));
                comment.addProperty("userID", req.i("userID", -1));
                comment.addProperty("userName", req.p("userName"));
                comment.addProperty("faceUrl", "");
                comment.addProperty("content", content);
                comment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(backend.now())));
                comment.addProperty("countPraise", 0);
                JsonObject parent = store.find("comments", "commentID", parentID);
                if (parent != null) {
                    comment.addProperty("parentUserName", parent.get("userName").getAsString());
                    comment.addProperty("parentContent", parent.get("content").getAsString());
                }
                all.add(comment);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("msg", "评论成功");
            reply.addProperty("noAudit", 1);
            return auth.seal(req, reply);
        });

        // Deleting one's own comment.
        backend.on("/api/delMyCommentDy", req -> {
            String commentID = req.p("commentID");
            auth.verify(req, req.p("userID") + commentID);
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonObject comment = store.find("comments", "commentID", commentID);
                boolean own = comment != null && comment.get("userID").getAsString().equals(req.p("userID"));
                if (own) {
                    store.list("comments").remove(comment);
                }
                reply.addProperty("success", own);
                reply.addProperty("msg", own ? "删除成功" : "只能删除自己的评论");
            }
            reply.addProperty("commentID", commentID);
            return auth.seal(req, reply);
        });

        // A special topic (专题): its column and, for each sub-column (or the column itself when it has none), that
        // column and its articles as list rows.
        backend.on("/api/getSubColumnsDy", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid + req.p("type"), req.p("uid"));
            JsonObject topic = store.find("columns", "columnID", cid);
            if (topic == null) {
                throw new Backend.Refused("栏目不存在");
            }
            JsonArray subs = store.filter("columns", "parentID", cid);
            if (subs.size() == 0) {
                subs.add(topic);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : subs) {
                JsonObject sub = e.getAsJsonObject();
                JsonArray rows = new JsonArray();
                for (JsonElement a : store.filter("articles", "columnID", sub.get("columnID").getAsString())) {
                    rows.add(row(a.getAsJsonObject()));
                }
                JsonObject group = new JsonObject();
                group.add("column", sub);
                group.add("list", rows);
                list.add(group);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.add("column", topic);
            reply.add("list", list);
            return reply;
        });

        // An article's poster to share: its share picture.
        backend.on("/api/getPosterDy", req -> {
            JsonObject article = article(store, req.p("aid"));
            String pic = article.has("sharePic") ? article.get("sharePic").getAsString() : "";
            byte[] bytes = pic.contains("/files/") ? store.file(pic.substring(pic.indexOf("/files/") + "/files/".length())) : null;
            if (bytes == null) {
                return new Backend.Reply(404, "text/plain", "no poster".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return new Backend.Reply(200, "image/png", bytes);
        });

        // Score for a behaviour (uType: 1 register, 2 login, 3 comment, 4 share, 5 read): once per user and item.
        backend.on("/api/scoreEventPro", req -> {
            String id = req.p("id");
            String type = req.p("uType");
            String uid = req.p("uid");
            auth.verify(req, id + type + uid);
            JsonObject rules = store.object("scoreRules");
            JsonObject user = store.find("users", "uid", uid);
            if (user == null || rules == null || !rules.has(type)) {
                throw new Backend.Refused("没有这项积分");
            }
            int score = rules.get(type).getAsInt();
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            synchronized (store) {
                for (JsonElement e : store.list("scoreEvents")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("uid").getAsString().equals(uid) && o.get("uType").getAsString().equals(type)
                            && o.get("id").getAsString().equals(id)) {
                        reply.addProperty("score", 0);
                        reply.addProperty("msg", "已获得过积分");
                        return auth.seal(req, reply);
                    }
                }
                JsonObject event = new JsonObject();
                event.addProperty("uid", uid);
                event.addProperty("uType", type);
                event.addProperty("id", id);
                event.addProperty("score", score);
                store.list("scoreEvents").add(event);
                user.addProperty("scores", (user.has("scores") ? user.get("scores").getAsInt() : 0) + score);
            }
            reply.addProperty("score", score);
            reply.addProperty("msg", "积分+" + score);
            return auth.seal(req, reply);
        });
    }

    private static JsonObject article(Store store, String aid) {
        JsonObject article = store.find("articles", "fileID", aid);
        if (article == null) {
            throw new Backend.Refused("稿件不存在");
        }
        return article;
    }

    /** An article as a list row: its plain fields only. */
    private static JsonObject row(JsonObject article) {
        JsonObject row = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> field : article.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                row.add(field.getKey(), field.getValue());
            }
        }
        return row;
    }

    /** The user (uid) or, for a guest (uid 0 or none), the device. */
    private static String who(Req req) {
        String uid = req.p("uid");
        return uid.isEmpty() || "0".equals(uid) || "-1".equals(uid) ? "d" + req.p("deviceID") : "u" + uid;
    }

    private static JsonObject event(String aid, String who, String kind) {
        JsonObject event = new JsonObject();
        event.addProperty("aid", aid);
        event.addProperty("who", who);
        event.addProperty("kind", kind);
        return event;
    }

    private static JsonObject event(Store store, String aid, String who, String kind) {
        for (JsonElement e : store.filter("articleEvents", "aid", aid)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("who").getAsString().equals(who) && o.get("kind").getAsString().equals(kind)) {
                return o;
            }
        }
        return null;
    }

    /** An article's comments of a source type, newest first. */
    private static JsonArray comments(Store store, String rootID, String sourceType) {
        JsonArray found = new JsonArray();
        JsonArray all = store.filter("comments", "rootID", rootID);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (!o.has("sourceType") || o.get("sourceType").getAsString().equals(sourceType)) {
                found.add(o);
            }
        }
        return found;
    }

    /** The app's comment-name escaping (Android's Html.escapeHtml), which its sign is made over. */
    static String escapeHtml(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c >= 0xD800 && c <= 0xDFFF) {
                if (c < 0xDC00 && i + 1 < text.length()) {
                    char d = text.charAt(i + 1);
                    if (d >= 0xDC00 && d <= 0xDFFF) {
                        i++;
                        out.append("&#").append(0x010000 | ((c - 0xD800) << 10) | (d - 0xDC00)).append(';');
                    }
                }
            } else if (c > 0x7E || c < ' ') {
                out.append("&#").append((int) c).append(';');
            } else if (c == ' ') {
                while (i + 1 < text.length() && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                    i++;
                }
                out.append(' ');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private DetailApi() {
    }
}
