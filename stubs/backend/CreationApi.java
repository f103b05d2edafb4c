/*
 * Stand-in back end (see Backend): member contributions (会员投稿). The settings ("contributeConfig": isOpen,
 * needAudit, maxPics), publishing or saving a draft ("contributions": {fileID, uid, title, content, articleType,
 * articleChannel, bigPic, isThreeArticleImg, pic1-3, linkID, attachments, labels, isDarft, status (0 in review,
 * 1 published, 2 withdrawn), publishTime}; a new one is published at once unless the settings ask for review),
 * withdrawing (type 1) or deleting (type 2) one's own (aid: one id or several, comma-separated), a member's
 * counts, a member's list: type "0" what was sent (in review or published), "1" the drafts, and a contributions
 * column's list: what was published; newest first, from row rowNumber on, 20 a time. One without a title or
 * text is refused. A published one is also served as an article (BootstrapApi's getArticle).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class CreationApi {
    private static final int PAGE_SIZE = 20;

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        backend.on("/api/getContributeConfig", req -> {
            auth.verify(req, req.p("uid"));
            synchronized (store) {
                JsonObject reply = ok("");
                reply.add("info", store.object("contributeConfig").deepCopy());
                return auth.seal(req, reply);
            }
        });

        backend.on("/api/submitContributeArticle", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("bigPic") + req.p("isThreeArticleImg") + req.p("title") + req.p("pic1") + req.p("pic2")
                    + req.p("pic3") + req.p("linkId") + req.p("articleChannel"));
            loggedIn(store, uid);
            String title = req.p("title").trim();
            String content = URLDecoder.decode(req.p("content"), StandardCharsets.UTF_8.name()).trim();
            if (title.isEmpty() || content.isEmpty()) {
                throw new Backend.Refused("请填写标题和内容");
            }
            synchronized (store) {
                JsonArray contributions = store.list("contributions");
                JsonObject c = "0".equals(req.p("aid")) || req.p("aid").isEmpty() ? null : store.find("contributions", "fileID", req.p("aid"));
                if (c == null) {
                    c = new JsonObject();
                    int id = 1;
                    for (JsonElement e : contributions) {
                        id = Math.max(id, e.getAsJsonObject().get("fileID").getAsInt() + 1);
                    }
                    c.addProperty("fileID", id);
                    c.addProperty("uid", uid);
                    contributions.add(c);
                } else if (!c.get("uid").getAsString().equals(uid)) {
                    throw new Backend.Refused("稿件不存在");
                }
                c.addProperty("title", title);
                c.addProperty("content", content);
                c.addProperty("articleType", req.p("articleType"));
                c.addProperty("articleChannel", req.p("articleChannel"));
                c.addProperty("bigPic", req.p("bigPic"));
                c.addProperty("isThreeArticleImg", req.p("isThreeArticleImg"));
                c.addProperty("pic1", req.p("pic1"));
                c.addProperty("pic2", req.p("pic2"));
                c.addProperty("pic3", req.p("pic3"));
                c.addProperty("linkID", req.p("linkId"));
                c.addProperty("attachments", req.p("attachments"));
                c.addProperty("labels", req.p("labels"));
                boolean draft = "1".equals(req.p("isDarft"));
                c.addProperty("isDarft", draft ? 1 : 0);
                c.addProperty("status", draft ? 0 : store.object("contributeConfig").get("needAudit").getAsInt() == 1 ? 0 : 1);
                c.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(backend.now())));
                return auth.seal(req, ok(draft ? "已存草稿" : "投稿成功"));
            }
        });

        backend.on("/api/operateUserContribute", req -> {
            String uid = req.p("uid");
            String aid = req.p("aid");
            String type = req.p("type");
            auth.verify(req, uid + aid + type);
            loggedIn(store, uid);
            synchronized (store) {
                for (String id : aid.split(",")) {
                    JsonObject c = store.find("contributions", "fileID", id.trim());
                    if (c == null || !c.get("uid").getAsString().equals(uid)) {
                        throw new Backend.Refused("稿件不存在");
                    }
                    if ("2".equals(type)) {
                        store.list("contributions").remove(c);
                    } else if ("1".equals(type)) {
                        c.addProperty("status", 2);
                    } else {
                        throw new Backend.Refused("操作类型错误");
                    }
                }
                return auth.seal(req, ok("2".equals(type) ? "删除成功" : "撤回成功"));
            }
        });

        backend.on("/api/getUserContributeStat", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid);
            synchronized (store) {
                int total = 0, published = 0, audit = 0, drafts = 0, withdrawn = 0;
                for (JsonElement e : store.filter("contributions", "uid", uid)) {
                    JsonObject c = e.getAsJsonObject();
                    total++;
                    if (c.get("isDarft").getAsInt() == 1) {
                        drafts++;
                    } else if (c.get("status").getAsInt() == 1) {
                        published++;
                    } else if (c.get("status").getAsInt() == 0) {
                        audit++;
                    } else {
                        withdrawn++;
                    }
                }
                JsonObject reply = ok("");
                reply.addProperty("totalCount", total);
                reply.addProperty("publishedCount", published);
                reply.addProperty("auditCount", audit);
                reply.addProperty("draftCount", drafts);
                reply.addProperty("withdrawnCount", withdrawn);
                return auth.seal(req, reply);
            }
        });

        // A contributions column's list (aid: the column), signed over aid + lastFileID + rowNumber: what the members
        // published, newest first.
        backend.on("/api/getContributeArticle", req -> {
            auth.verify(req, req.p("aid") + req.p("lastFileID") + req.p("rowNumber"));
            synchronized (store) {
                JsonArray all = store.list("contributions");
                JsonArray rows = new JsonArray();
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject();
                    if (isPublished(c)) {
                        rows.add(row(c));
                    }
                }
                return auth.seal(req, Store.page(rows, req.i("rowNumber", 0), PAGE_SIZE, "fileID"));
            }
        });

        // A member's list (userID; uid the one asking), signed over uid + userID + type + lastFileID + rowNumber + contributeType.
        backend.on("/api/getUserContributeArticleList", req -> {
            String type = req.p("type");
            auth.verify(req, req.p("uid") + req.p("userID") + type + req.p("lastFileID") + req.p("rowNumber") + req.p("contributeType"));
            synchronized (store) {
                JsonArray mine = store.filter("contributions", "uid", req.p("userID"));
                JsonArray rows = new JsonArray();
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JsonObject c = mine.get(i).getAsJsonObject();
                    boolean draft = c.get("isDarft").getAsInt() == 1;
                    if ("1".equals(type) ? draft : !draft && c.get("status").getAsInt() != 2) {
                        rows.add(row(c));
                    }
                }
                return auth.seal(req, Store.page(rows, req.i("rowNumber", 0), PAGE_SIZE, "fileID"));
            }
        });
    }

    /** A published contribution as the article page reads it (its text from getOSSArticle), or null. */
    static JsonObject published(Backend backend, String aid) {
        synchronized (backend.store) {
            JsonObject c = backend.store.find("contributions", "fileID", aid);
            if (c == null || !isPublished(c)) {
                return null;
            }
            JsonObject article = row(c);
            article.addProperty("contentUrl", backend.url + "api/getOSSArticle?aid=" + aid);
            return article;
        }
    }

    private static boolean isPublished(JsonObject c) {
        return c.get("isDarft").getAsInt() != 1 && c.get("status").getAsInt() == 1;
    }

    /** A contribution as an article row: its labels went in as the app's text, the rows' labels are objects. */
    private static JsonObject row(JsonObject c) {
        JsonObject row = c.deepCopy();
        row.remove("labels");
        return row;
    }

    private static void loggedIn(Store store, String uid) {
        if (uid.isEmpty() || "0".equals(uid) || store.find("users", "uid", uid) == null) {
            throw new Backend.Refused("请先登录");
        }
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        return reply;
    }

    private CreationApi() {
    }
}
