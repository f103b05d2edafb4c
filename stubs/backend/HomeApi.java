/*
 * Stand-in back end (see Backend): the home's calls — a column's adverts, the interest tags of a column and the
 * user's choice of them, the article search, the location column tree and the report (举报) form. The home's columns and articles
 * ("homeColumns", "homeArticles": the news tab's sub-columns and their pages) join the seed's "columns" and
 * "articles"; the channels a column's sub-columns are sorted into ("columnChannels": my columns, more columns)
 * come with getColumnsDy. Tags are "columnTags" ({id, labelID, cid, tagName, tagPic}, id being the labelID); what a user follows is kept
 * in "myColumnTags" ({uid, cid, labelID}) and comes back as the "myTags" of the 关注 column (getColumnDy, taken over
 * from BootstrapApi); an article of a tag carries its "labelID"; adverts are "columnAdvs" ({advID, columnID, type,
 * ...}); reports go into "reports".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class HomeApi {

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;
        store.list("columns").addAll(store.list("homeColumns"));
        store.list("articles").addAll(store.list("homeArticles"));

        // The adverts of a column (dialog, floating), signed: the column id.
        backend.on("/api/getColumnAdvsDy", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid);
            JsonObject reply = ok();
            reply.add("list", store.filter("columnAdvs", "columnID", cid));
            return auth.seal(req, reply);
        });

        // All the tags of a column, each saying whether the user follows it; signed: uid + columnID.
        backend.on("/api/getAllColumnTag", req -> {
            String uid = req.p("uid");
            String cid = req.p("columnID");
            auth.verify(req, uid + cid);
            JsonObject reply = ok();
            reply.add("list", tags(store, uid, cid, false));
            return auth.seal(req, reply);
        });

        // The tags of a column the user follows; signed: uid + columnID.
        backend.on("/api/getMyColumnTags", req -> {
            String uid = req.p("uid");
            String cid = req.p("columnID");
            auth.verify(req, uid + cid);
            JsonObject reply = ok();
            reply.add("list", tags(store, uid, cid, true));
            return auth.seal(req, reply);
        });

        // Follows a tag, or stops following it when followed; signed: uid + columnID + tagID.
        backend.on("/api/setMyColumnTag", req -> {
            String uid = req.p("uid");
            String cid = req.p("columnID");
            String tagID = req.p("tagID");
            auth.verify(req, uid + cid + tagID);
            if (store.find("columnTags", "labelID", tagID) == null) {
                throw new Backend.Refused("标签不存在");
            }
            JsonObject reply = ok();
            synchronized (store) {
                JsonObject followed = followed(store, uid, cid, tagID);
                if (followed != null) {
                    store.list("myColumnTags").remove(followed);
                    reply.addProperty("msg", "已取消关注");
                } else {
                    JsonObject follow = new JsonObject();
                    follow.addProperty("uid", uid);
                    follow.addProperty("cid", cid);
                    follow.addProperty("labelID", tagID);
                    store.list("myColumnTags").add(follow);
                    reply.addProperty("msg", "关注成功");
                }
            }
            return auth.seal(req, reply);
        });

        // One column; the 关注 column with the tags the user follows as its "myTags"; signed: the column id.
        backend.on("/api/getColumnDy", req -> {
            String columnID = req.p("columnID");
            auth.verify(req, columnID);
            JsonObject column = store.find("columns", "columnID", columnID);
            if (column == null) {
                throw new Backend.Refused("栏目不存在");
            }
            column = column.deepCopy();
            if ("关注".equals(text(column, "columnStyle"))) {
                column.add("myTags", tags(store, req.p("uid"), columnID, true));
            }
            return auth.seal(req, column);
        });

        // The articles of a tag (tagID; none: of every tag the user follows), count a time from row rowNumber, the
        // rows read coming back as currentFollowRowNumber; signed: uid + newsType + tagID + rowNumber + count +
        // followRowNumber.
        backend.on("/api/getMyFollowTagArticles", req -> {
            String uid = req.p("uid");
            String tagID = req.p("tagID");
            auth.verify(req, uid + req.p("newsType") + tagID + req.p("rowNumber") + req.p("count") + req.p("followRowNumber"));
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("articles")) {
                String label = text(e.getAsJsonObject(), "labelID");
                if (!label.isEmpty() && (tagID.isEmpty() ? followed(store, uid, "", label) != null : label.equals(tagID))) {
                    found.add(e);
                }
            }
            JsonObject reply = Store.page(found, req.i("rowNumber", 0), req.i("count", 20), "fileID");
            reply.addProperty("success", true);
            reply.addProperty("msg", "");
            reply.addProperty("currentFollowRowNumber", reply.get("rowNumber").getAsInt());
            return reply;
        });

        // The articles whose title or text holds the keyword (within a column and its sub-columns unless the
        // column is 0), count a time from row start, newest first; signed: keyword + start + count.
        backend.on("/api/searchArticlesDy", req -> {
            String keyword = req.p("keyword");
            int start = req.i("start", 0);
            int count = req.i("count", 20);
            auth.verify(req, keyword + start + count);
            String cid = req.p("columnID");
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!cid.isEmpty() && !cid.equals("0") && !inColumn(store, a.get("columnID").getAsString(), cid)) {
                    continue;
                }
                if (text(a, "title").contains(keyword) || text(a, "content").contains(keyword)) {
                    found.add(a);
                }
            }
            JsonObject reply = Store.page(found, start, count, "fileID");
            reply.addProperty("success", true);
            reply.addProperty("totalCount", found.size());
            return auth.seal(req, reply);
        });

        // A report (举报) of the app, an article or a comment, kept in "reports"; signed: uid + target + targetID + reason.
        backend.on("/api/submitReportDy", req -> {
            String reason = req.p("reason");
            auth.verify(req, req.p("uid") + req.p("target") + req.p("targetID") + reason);
            if (reason.isEmpty()) {
                throw new Backend.Refused("请选择举报原因");
            }
            JsonObject report = new JsonObject();
            for (String field : new String[]{"uid", "target", "targetID", "targetType", "columnID", "reason", "content"}) {
                report.addProperty(field, req.p(field));
            }
            store.list("reports").add(report);
            JsonObject reply = ok();
            reply.addProperty("msg", "举报成功");
            return auth.seal(req, reply);
        });

        // A column with its sub-columns and theirs (the location and service columns); signed: cid + "2".
        backend.on("/api/getSunColumnsDy", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid + "2");
            JsonObject column = store.find("columns", "columnID", cid);
            if (column == null) {
                throw new Backend.Refused("栏目不存在");
            }
            JsonObject reply = ok();
            reply.add("column", column);
            reply.add("columns", tree(store, cid, 2));
            return auth.seal(req, reply);
        });
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", "");
        return reply;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** Whether column id is cid or lies below it. */
    private static boolean inColumn(Store store, String id, String cid) {
        for (String at = id; at != null; ) {
            if (at.equals(cid)) {
                return true;
            }
            JsonObject column = store.find("columns", "columnID", at);
            at = column == null || !column.has("parentID") ? null : column.get("parentID").getAsString();
        }
        return false;
    }

    /** The user's follow of a tag (a tag is one column's, so the column asked under does not matter). */
    private static JsonObject followed(Store store, String uid, String cid, String labelID) {
        for (JsonElement e : store.filter("myColumnTags", "uid", uid)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("labelID").getAsString().equals(labelID)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray tags(Store store, String uid, String cid, boolean onlyFollowed) {
        JsonArray list = new JsonArray();
        // The tags of the column and of those below it (the home asks under the news tab, the tag page under 关注).
        for (JsonElement e : store.list("columnTags")) {
            if (!inColumn(store, e.getAsJsonObject().get("cid").getAsString(), cid)) {
                continue;
            }
            JsonObject tag = e.getAsJsonObject().deepCopy();
            boolean follow = followed(store, uid, cid, tag.get("labelID").getAsString()) != null;
            tag.addProperty("isFollow", follow);
            if (follow || !onlyFollowed) {
                list.add(tag);
            }
        }
        return list;
    }

    /** The sub-columns of a column, each with its own ("columns"), depth levels down. */
    private static JsonArray tree(Store store, String cid, int depth) {
        JsonArray children = new JsonArray();
        for (Iterator<JsonElement> it = store.filter("columns", "parentID", cid).iterator(); it.hasNext(); ) {
            JsonObject child = it.next().getAsJsonObject().deepCopy();
            if (depth > 1) {
                child.add("columns", tree(store, child.get("columnID").getAsString(), depth - 1));
            }
            children.add(child);
        }
        return children;
    }

    private HomeApi() {
    }
}
