/*
 * Stand-in back end (see Backend): the topic+ calls (topicApi/*) — a column's topics, a topic with its
 * discussions (pinned first, then newest), one discussion, publishing or editing one's own discussion (text with
 * pictures or a video), the user's discussions, the topics the user follows (one follows a topic by taking part
 * in it), the user's comments on discussions and the discussions the user liked; liking a discussion is an
 * eventPro event of type 10. Records: "topics", "topicDiscusses", "topicFollows", "topicPraises",
 * "topicComments"; the lists give page pageNum (from 0) of pageSize (20).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class TopicApi {
    private static final int PAGE_SIZE = 20;
    /** The eventPro type of a discussion. */
    static final String DISCUSS_TYPE = "10";

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        // The topics of a topic+ column.
        backend.on("/topicApi/getTopicListDy", req -> {
            String columnID = req.p("columnID");
            auth.verify(req, columnID + req.p("pageNum"));
            JsonArray topics = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.filter("topics", "columnID", columnID)) {
                    topics.add(topicView(store, e.getAsJsonObject()));
                }
            }
            return auth.seal(req, page(topics, req.i("pageNum", 0), PAGE_SIZE, "topicID"));
        });

        backend.on("/topicApi/getTopicInfoDy", req -> {
            String topicID = req.p("topicID");
            auth.verify(req, req.p("uid") + topicID);
            synchronized (store) {
                JsonObject reply = topicView(store, topic(store, topicID));
                reply.addProperty("success", true);
                reply.addProperty("msg", "");
                return auth.seal(req, reply);
            }
        });

        // A topic's published discussions, pinned ones first, then the newest.
        backend.on("/topicApi/getDiscussListDy", req -> {
            String topicID = req.p("topicID");
            auth.verify(req, req.p("pageNum") + topicID);
            synchronized (store) {
                topic(store, topicID);
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : store.filter("topicDiscusses", "topicID", topicID)) {
                    if ("1".equals(string(e.getAsJsonObject(), "publishStatus"))) {
                        found.add(e.getAsJsonObject());
                    }
                }
                found.sort((a, b) -> a.get("isTop").getAsInt() != b.get("isTop").getAsInt()
                        ? b.get("isTop").getAsInt() - a.get("isTop").getAsInt()
                        : b.get("discussID").getAsInt() - a.get("discussID").getAsInt());
                return auth.seal(req, discussPage(store, found, req.i("pageNum", 0)));
            }
        });

        backend.on("/topicApi/getTopicDiscussContentDy", req -> {
            String discussID = req.p("discussID");
            auth.verify(req, discussID);
            synchronized (store) {
                JsonObject reply = ok("");
                reply.add("info", discussView(store, discuss(store, discussID)));
                return auth.seal(req, reply);
            }
        });

        backend.on("/topicApi/insertDiscussDy", req -> publish(store, auth, req, false));
        backend.on("/topicApi/modifyDiscussDy", req -> publish(store, auth, req, true));

        // The user's own discussions, published or not, newest first.
        backend.on("/topicApi/getMyDiscussListDy", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("pageNum"));
            synchronized (store) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : store.filter("topicDiscusses", "uid", uid)) {
                    found.add(0, e.getAsJsonObject());
                }
                return auth.seal(req, discussPage(store, found, req.i("pageNum", 0)));
            }
        });

        backend.on("/topicApi/getMyFollowListDy", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("pageNum"));
            synchronized (store) {
                JsonArray topics = new JsonArray();
                for (JsonElement e : store.filter("topicFollows", "uid", uid)) {
                    topics.add(topicView(store, topic(store, string(e.getAsJsonObject(), "topicID"))));
                }
                return auth.seal(req, page(topics, req.i("pageNum", 0), PAGE_SIZE, "topicID"));
            }
        });

        // The user's comments on discussions, newest first.
        backend.on("/topicApi/getMyDiscussCommentsList", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("pageSize") + req.p("pageNum"));
            synchronized (store) {
                JsonArray comments = new JsonArray();
                for (JsonElement e : store.filter("topicComments", "uid", uid)) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    JsonObject d = discuss(store, string(c, "discussID"));
                    c.addProperty("topicID", d.get("topicID").getAsInt());
                    c.addProperty("topicTitle", string(topic(store, string(d, "topicID")), "title"));
                    c.addProperty("discussContent", string(d, "content"));
                    comments.add(c);
                }
                return auth.seal(req, page(reverse(comments), req.i("pageNum", 0), pageSize(req), "commentID"));
            }
        });

        // The discussions the user liked, the latest like first.
        backend.on("/topicApi/getMyDiscussCommentPraiseList", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("pageSize") + req.p("pageNum"));
            synchronized (store) {
                JsonArray liked = new JsonArray();
                for (JsonElement e : store.filter("topicPraises", "who", "u" + uid)) {
                    JsonObject d = discuss(store, string(e.getAsJsonObject(), "discussID"));
                    JsonObject item = new JsonObject();
                    item.addProperty("discussID", d.get("discussID").getAsInt());
                    item.addProperty("topicID", d.get("topicID").getAsInt());
                    item.addProperty("topicTitle", string(topic(store, string(d, "topicID")), "title"));
                    item.addProperty("content", string(d, "content"));
                    item.addProperty("discussContent", string(d, "content"));
                    item.addProperty("createTime", string(d, "createTime"));
                    liked.add(item);
                }
                return auth.seal(req, page(reverse(liked), req.i("pageNum", 0), pageSize(req), "discussID"));
            }
        });

        // A like of a discussion (type 10, event 2), once per user (or device); other events go on as before.
        Backend.Endpoint events = backend.endpoint("/api/eventPro");
        backend.on("/api/eventPro", req -> {
            if (!DISCUSS_TYPE.equals(req.p("type"))) {
                return events.serve(req);
            }
            String id = req.p("id");
            auth.verify(req, req.p("uid") + id + req.p("type") + req.p("eventType"));
            synchronized (store) {
                JsonObject d = discuss(store, id);
                if ("2".equals(req.p("eventType"))) {
                    String who = who(req);
                    for (JsonElement e : store.filter("topicPraises", "discussID", id)) {
                        if (string(e.getAsJsonObject(), "who").equals(who)) {
                            throw new Backend.Refused("您已经点过赞了");
                        }
                    }
                    JsonObject praise = new JsonObject();
                    praise.addProperty("discussID", id);
                    praise.addProperty("who", who);
                    store.list("topicPraises").add(praise);
                    d.addProperty("praiseCount", d.get("praiseCount").getAsInt() + 1);
                }
                JsonObject reply = ok("点赞成功");
                reply.addProperty("countPraise", d.get("praiseCount").getAsInt());
                return auth.seal(req, reply);
            }
        });
    }

    /** insertDiscussDy / modifyDiscussDy: a logged-in user's discussion with text or attachments; an edit sending none keeps its own. */
    private static Object publish(Store store, Auth auth, Req req, boolean modify) throws Exception {
        String uid = req.p("uid");
        String topicID = req.p("topicID");
        String content = req.p("content");
        String discussID = modify ? req.p("discussID") : "";
        auth.verify(req, uid + topicID + discussID + URLEncoder.encode(content, StandardCharsets.UTF_8.name()));
        if (uid.isEmpty() || "0".equals(uid)) {
            throw new Backend.Refused("请先登录");
        }
        JsonObject attUrls = req.p("attUrls").isEmpty() ? new JsonObject() : JsonParser.parseString(req.p("attUrls")).getAsJsonObject();
        if (content.trim().isEmpty() && attUrls.size() == 0) {
            throw new Backend.Refused("请输入讨论内容");
        }
        synchronized (store) {
            topic(store, topicID);
            JsonObject d;
            if (modify) {
                d = discuss(store, discussID);
                if (!string(d, "uid").equals(uid)) {
                    throw new Backend.Refused("只能修改自己的讨论");
                }
            } else {
                d = new JsonObject();
                d.addProperty("discussID", nextId(store.list("topicDiscusses"), "discussID"));
                d.addProperty("topicID", Integer.parseInt(topicID));
                d.addProperty("uid", Integer.parseInt(uid));
                d.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                d.addProperty("praiseCount", 0);
                d.addProperty("commentCount", 0);
                d.addProperty("isTop", 0);
                d.addProperty("aid", 0);
                d.addProperty("source", "0");
                store.list("topicDiscusses").add(d);
            }
            d.addProperty("content", content);
            d.add("attUrls", modify && req.p("attUrls").isEmpty() ? d.get("attUrls") : attUrls);
            d.addProperty("publishStatus", req.p("publishStatus"));
            boolean follows = false;
            for (JsonElement e : store.filter("topicFollows", "uid", uid)) {
                follows |= string(e.getAsJsonObject(), "topicID").equals(topicID);
            }
            if (!follows) {
                JsonObject follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("topicID", topicID);
                store.list("topicFollows").add(follow);
            }
            JsonObject reply = ok(modify ? "修改成功" : "发表成功");
            reply.addProperty("discussID", d.get("discussID").getAsInt());
            return auth.seal(req, reply);
        }
    }

    private static JsonObject topic(Store store, String topicID) {
        JsonObject topic = store.find("topics", "topicID", topicID);
        if (topic == null) {
            throw new Backend.Refused("话题不存在");
        }
        return topic;
    }

    private static JsonObject discuss(Store store, String discussID) {
        JsonObject d = store.find("topicDiscusses", "discussID", discussID);
        if (d == null) {
            throw new Backend.Refused("讨论不存在");
        }
        return d;
    }

    /** A topic with its count of published discussions and of followers. */
    private static JsonObject topicView(Store store, JsonObject topic) {
        JsonObject view = topic.deepCopy();
        int discusses = 0;
        for (JsonElement e : store.filter("topicDiscusses", "topicID", string(topic, "topicID"))) {
            discusses += "1".equals(string(e.getAsJsonObject(), "publishStatus")) ? 1 : 0;
        }
        view.addProperty("discussCount", discusses);
        view.addProperty("followCount", store.filter("topicFollows", "topicID", string(topic, "topicID")).size());
        return view;
    }

    /** A discussion with its author's name and picture and its topic's title. */
    private static JsonObject discussView(Store store, JsonObject d) {
        JsonObject view = d.deepCopy();
        JsonObject user = store.find("users", "uid", string(d, "uid"));
        view.addProperty("nickName", user == null ? "" : string(user, "nickName"));
        view.addProperty("faceUrl", user == null ? "" : string(user, "faceUrl"));
        JsonObject topic = store.find("topics", "topicID", string(d, "topicID"));
        view.addProperty("topicTitle", topic == null ? "" : string(topic, "title"));
        return view;
    }

    private static JsonObject discussPage(Store store, List<JsonObject> found, int pageNum) {
        JsonArray views = new JsonArray();
        for (JsonObject d : found) {
            views.add(discussView(store, d));
        }
        JsonObject reply = page(views, pageNum, PAGE_SIZE, "discussID");
        reply.add("config", store.object("topicImageConfig"));
        return reply;
    }

    /** Page pageNum (from 0) of size records: {success, msg, list, haveMore, rowNumber, lastFileID}. */
    private static JsonObject page(JsonArray records, int pageNum, int size, String idField) {
        JsonObject page = Store.page(records, Math.max(0, pageNum) * size, size, idField);
        page.addProperty("success", true);
        page.addProperty("msg", "");
        return page;
    }

    private static int pageSize(Req req) {
        int size = req.i("pageSize", 0);
        return size > 0 ? size : PAGE_SIZE;
    }

    private static JsonArray reverse(JsonArray records) {
        JsonArray reversed = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            reversed.add(records.get(i));
        }
        return reversed;
    }

    static int nextId(JsonArray records, String idField) {
        int max = 0;
        for (JsonElement e : records) {
            max = Math.max(max, e.getAsJsonObject().get(idField).getAsInt());
        }
        return max + 1;
    }

    /** Who acts: the logged-in user ("u" + uid) or, logged out, the device. */
    static String who(Req req) {
        String uid = req.p("uid");
        return uid.isEmpty() || "0".equals(uid) ? "d" + req.p("deviceID") : "u" + uid;
    }

    static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        return reply;
    }

    static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private TopicApi() {
    }
}
