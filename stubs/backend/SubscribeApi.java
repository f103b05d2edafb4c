/*
 * Stand-in back end (see Backend): the subscription calls — a subscribe column's page (the user's subscriptions
 * and their articles, the recommended columns, the subscription ranking and the notice column), subscribing and cancelling, a
 * subscription column's articles, the search, the ranking phases and lists, the recommended columns and the
 * user's subscriptions. Subscription columns are the seed's "subColumns" (under the subscribe column parentID),
 * their articles "subArticles", the notices "subNotices", the rankings "subRanks"; what a user subscribes is kept
 * in "subscriptions" ({uid, cid}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SubscribeApi {

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        // The subscribe column's page, read as it comes (the app parses the reply before decrypting it).
        backend.on("/subscribe/getSubColumnsDy", req -> {
            String uid = req.p("uid");
            String cid = req.p("cid");
            auth.verify(req, uid + cid + req.p("userSubscribe"));
            JsonObject reply = ok();
            reply.add("column", store.find("columns", "columnID", cid));
            JsonArray recSubs = columns(store, uid, cid);
            JsonArray mine = new JsonArray();
            for (JsonElement e : recSubs) {
                if (e.getAsJsonObject().get("isSubscribed").getAsBoolean()) {
                    mine.add(colMap(e.getAsJsonObject()));
                }
            }
            reply.add("subCols", mine);
            JsonArray articles = new JsonArray();
            for (JsonElement e : mine) {
                articles.addAll(store.filter("subArticles", "columnID", e.getAsJsonObject().get("columnID").getAsString()));
            }
            reply.add("list", articles);
            reply.add("recSubs", recSubs);
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonElement e : recSubs) {
                ranked.add(e.getAsJsonObject());
            }
            ranked.sort((a, b) -> b.get("subDegree").getAsInt() - a.get("subDegree").getAsInt());
            JsonArray rankSubs = new JsonArray();
            for (int i = 0; i < Math.min(3, ranked.size()); i++) {
                rankSubs.add(ranked.get(i));
            }
            reply.add("rankSubs", rankSubs);
            JsonArray phases = store.filter("subRanks", "cid", cid);
            if (phases.size() > 0) {
                JsonObject phase = new JsonObject();
                phase.addProperty("rankID", phases.get(0).getAsJsonObject().get("phaseID").getAsInt());
                reply.add("rankPhaseInfor", phase);
            }
            JsonArray notices = store.filter("subNotices", "parentID", cid);
            if (notices.size() > 0) {
                reply.add("notice", notices.get(0));
            }
            return reply;
        });

        // Subscribes (type 1) or cancels (type 0) one or more columns (cid, comma separated) for the user.
        backend.on("/subscribe/subColFollowDy", req -> {
            String uid = req.p("uid");
            String cid = req.p("cid");
            String type = req.p("type");
            auth.verify(req, uid + cid + type);
            if (store.find("users", "uid", uid) == null) {
                throw new Backend.Refused("请先登录");
            }
            if (!type.equals("0") && !type.equals("1")) {
                throw new Backend.Refused("参数错误");
            }
            JsonObject reply = ok();
            reply.addProperty("type", type);
            JsonArray cids = new JsonArray();
            for (String one : cid.split(",")) {
                JsonObject result = new JsonObject();
                result.addProperty("cid", one);
                JsonObject subscription = subscription(store, uid, one);
                if (store.find("subColumns", "columnID", one) == null) {
                    result.addProperty("success", false);
                    result.addProperty("msg", "订阅号不存在");
                } else if (type.equals("1")) {
                    if (subscription == null) {
                        JsonObject added = new JsonObject();
                        added.addProperty("uid", Integer.parseInt(uid));
                        added.addProperty("cid", Integer.parseInt(one));
                        added.addProperty("time", backend.now());
                        store.list("subscriptions").add(added);
                    }
                    result.addProperty("success", true);
                    result.addProperty("msg", "订阅成功");
                } else {
                    store.list("subscriptions").remove(subscription);
                    result.addProperty("success", true);
                    result.addProperty("msg", "取消订阅成功");
                }
                cids.add(result);
            }
            reply.add("cids", cids);
            return auth.seal(req, reply);
        });

        // A subscription column and one page of its articles, from row rowNumber on.
        backend.on("/subscribe/getSubDetailDy", req -> {
            String uid = req.p("uid");
            String cid = req.p("cid");
            auth.verify(req, uid + cid + req.p("isUserSubscribe") + req.p("rowNumber") + req.p("lastFileID") + req.p("isShowAr"));
            JsonObject column = store.find("subColumns", "columnID", cid);
            if (column == null) {
                throw new Backend.Refused("订阅号不存在");
            }
            JsonObject reply = Store.page(store.filter("subArticles", "columnID", cid), req.i("rowNumber", 0), 10, "fileID");
            reply.addProperty("success", true);
            reply.addProperty("msg", "");
            reply.add("column", withState(store, uid, column));
            return auth.seal(req, reply);
        });

        backend.on("/subscribe/searchSubColumns", req -> {
            String name = req.p("searchColName");
            JsonArray found = new JsonArray();
            for (JsonElement e : columns(store, req.p("uid"), req.p("cid"))) {
                if (!name.isEmpty() && e.getAsJsonObject().get("columnName").getAsString().contains(name)) {
                    found.add(e);
                }
            }
            JsonObject reply = ok();
            reply.add("subCols", found);
            return reply;
        });

        backend.on("/subscribe/getSubRankPhaseList", req -> {
            auth.verify(req, req.p("uid") + req.p("userSubscribe"));
            JsonArray phases = new JsonArray();
            for (JsonElement e : store.filter("subRanks", "cid", req.p("cid"))) {
                JsonObject phase = new JsonObject();
                phase.add("phaseID", e.getAsJsonObject().get("phaseID"));
                phase.add("phaseName", e.getAsJsonObject().get("phaseName"));
                phases.add(phase);
            }
            JsonObject reply = ok();
            reply.add("rankPhaseList", phases);
            return auth.seal(req, reply);
        });

        backend.on("/subscribe/getSubRankList", req -> {
            String phaseID = req.p("phaseID");
            auth.verify(req, req.p("cid") + phaseID + req.p("uid"));
            JsonObject phase = store.find("subRanks", "phaseID", phaseID);
            if (phase == null) {
                throw new Backend.Refused("榜单不存在");
            }
            JsonObject reply = ok();
            reply.add("rankList", phase.get("rankList"));
            return auth.seal(req, reply);
        });

        // The recommended columns of a subscribe column, with the user's state.
        backend.on("/subscribe/getRecSubColumns", req -> {
            String uid = req.p("uid");
            String cid = req.p("cid");
            auth.verify(req, uid + cid);
            JsonObject reply = ok();
            reply.add("recSubCols", columns(store, uid, cid));
            return auth.seal(req, reply);
        });

        // The user's subscriptions (newest first) and, for type 1, their latest articles, page pageNum (from 0).
        backend.on("/subscribe/getMySubColumns", req -> {
            String uid = req.p("uid");
            String type = req.p("type");
            int pageNum = req.i("pageNum", 0);
            int pageSize = req.i("pageSize", 10);
            auth.verify(req, uid + req.p("cid") + type + pageNum);
            JsonArray mine = new JsonArray();
            JsonArray articles = new JsonArray();
            JsonArray subscriptions = store.filter("subscriptions", "uid", uid);
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                String cid = subscriptions.get(i).getAsJsonObject().get("cid").getAsString();
                JsonObject column = store.find("subColumns", "columnID", cid);
                if (column != null) {
                    mine.add(withState(store, uid, column));
                    articles.addAll(store.filter("subArticles", "columnID", cid));
                }
            }
            JsonObject reply = Store.page("1".equals(type) ? articles : mine, pageNum * pageSize, pageSize,
                    "1".equals(type) ? "fileID" : "columnID");
            reply.addProperty("success", true);
            reply.addProperty("msg", "");
            reply.add("subCols", mine);
            return auth.seal(req, reply);
        });
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", "");
        return reply;
    }

    private static JsonObject subscription(Store store, String uid, String cid) {
        for (JsonElement e : store.filter("subscriptions", "uid", uid)) {
            if (e.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The subscription columns under a subscribe column, each with isSubscribed for the user. */
    private static JsonArray columns(Store store, String uid, String parentID) {
        JsonArray found = new JsonArray();
        for (JsonElement e : store.filter("subColumns", "parentID", parentID)) {
            found.add(withState(store, uid, e.getAsJsonObject()));
        }
        return found;
    }

    private static JsonObject withState(Store store, String uid, JsonObject column) {
        JsonObject copy = column.deepCopy();
        copy.addProperty("isSubscribed", subscription(store, uid, column.get("columnID").getAsString()) != null);
        return copy;
    }

    /** A subscribed column as the subscription grid's rows read it: all values as strings. */
    private static JsonObject colMap(JsonObject column) {
        JsonObject map = new JsonObject();
        for (String key : new String[]{"columnID", "columnName", "imgUrl", "columnStyle", "description"}) {
            map.addProperty(key, column.has(key) ? column.get(key).getAsString() : "");
        }
        map.addProperty("isUserSubscribe", "1");
        return map;
    }

    private SubscribeApi() {
    }
}
