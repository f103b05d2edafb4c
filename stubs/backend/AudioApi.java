/*
 * Stand-in back end (see Backend): the audio and TV / radio calls — the audio columns of an audio tab
 * ("audioColumns" records, parentID the tab's column) and a column's audio items ("audioArticles"), each
 * with its play count (the plays reported to /audio/columnStatEvent, StatsApi's "columnStats" records),
 * and the TV / radio channels of a column ("tvChannels", parentID the column) with their programme lists.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AudioApi {
    /** Columns or items a page holds. */
    private static final int PAGE_SIZE = 10;

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        // The audio columns below column cid, page pageNum (from 0), with their item and play counts.
        backend.on("/audio/getAudioColumns", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid + req.p("pageNum"));
            JsonObject page = Store.page(store.filter("audioColumns", "parentID", cid), req.i("pageNum", 0) * PAGE_SIZE, PAGE_SIZE, "columnID");
            JsonArray columns = new JsonArray();
            synchronized (store) {
                for (JsonElement e : page.getAsJsonArray("list")) {
                    columns.add(withCounts(store, e.getAsJsonObject()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("msg", "");
            reply.add("columns", columns);
            reply.add("haveMore", page.get("haveMore"));
            return auth.seal(req, reply);
        });

        // Audio column cid with its counts and page pageNum of its items, each with its play count.
        backend.on("/audio/getAudioColumnDetail", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid + req.p("pageNum"));
            JsonObject column = store.find("audioColumns", "columnID", cid);
            if (column == null) {
                throw new Backend.Refused("栏目不存在");
            }
            JsonObject page = Store.page(store.filter("audioArticles", "columnID", cid), req.i("pageNum", 0) * PAGE_SIZE, PAGE_SIZE, "fileID");
            JsonObject detail;
            JsonArray items = new JsonArray();
            synchronized (store) {
                detail = withCounts(store, column);
                for (JsonElement e : page.getAsJsonArray("list")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("countPlay", store.filter("columnStats", "aid", item.get("fileID").getAsString()).size());
                    items.add(item);
                }
            }
            detail.add("list", items);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("msg", "");
            reply.add("column", detail);
            reply.add("haveMore", page.get("haveMore"));
            return auth.seal(req, reply);
        });

        // The TV / radio channels below column cid, each with its programme list (svaList).
        backend.on("/tvcast/getChannels", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("msg", "");
            reply.add("list", store.filter("tvChannels", "parentID", cid));
            return auth.seal(req, reply);
        });
    }

    /** A copy of an audio column with its item count and play count. */
    private static JsonObject withCounts(Store store, JsonObject column) {
        JsonObject copy = column.deepCopy();
        String id = column.get("columnID").getAsString();
        copy.addProperty("articleCount", store.filter("audioArticles", "columnID", id).size());
        copy.addProperty("countPlay", store.filter("columnStats", "cid", id).size());
        return copy;
    }

    private AudioApi() {
    }
}
