/*
 * Stand-in back end (see Backend): the activities (活动) calls — the groups, a page of a group's activities,
 * one activity, the user's standing in it and cancelling a sign-up — and the sport check-in route (the sport,
 * checking in at one of its points). Sign-ups and check-ins are kept in the store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ActivitiesApi {
    /** Activities on one page of /activity/getActiveList. */
    static final int PAGE_SIZE = 10;

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        backend.on("/activity/getGroup", req -> {
            auth.verify(req, "");
            JsonObject reply = ok("");
            reply.add("list", store.list("activityGroups"));
            return auth.seal(req, reply);
        });

        // typeID: 0 every activity, else those whose activeStatus is typeID; groupID 0: every group.
        backend.on("/activity/getActiveList", req -> {
            int typeID = req.i("typeID", 0);
            int page = req.i("page", 0);
            auth.verify(req, "" + typeID + page);
            String uid = req.p("uid");
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("activities")) {
                JsonObject a = e.getAsJsonObject();
                if ((req.i("groupID", 0) == 0 || a.get("groupID").getAsInt() == req.i("groupID", 0))
                        && (typeID == 0 || a.get("activeStatus").getAsInt() == typeID)) {
                    JsonObject item = a.deepCopy();
                    item.addProperty("activeIsEnter", signUp(store, item.get("activityID").getAsString(), uid) != null ? 1 : 0);
                    found.add(item);
                }
            }
            JsonObject reply = ok("");
            reply.add("list", Store.page(found, page * PAGE_SIZE, PAGE_SIZE, "fileID").get("list"));
            return auth.seal(req, reply);
        });

        backend.on("/activity/getActiveInfo", req -> {
            String activityID = req.p("activityID");
            auth.verify(req, activityID);
            JsonObject reply = ok("");
            reply.add("info", activity(store, activityID));
            return auth.seal(req, reply);
        });

        backend.on("/activity/getActiveSata", req -> {
            String activityID = req.p("activityID");
            auth.verify(req, activityID);
            JsonObject activity = activity(store, activityID);
            JsonObject info = new JsonObject();
            info.addProperty("activityID", activityID);
            info.addProperty("isEnter", signUp(store, activityID, req.p("uid")) != null ? 1 : 0);
            info.addProperty("enterCount", store.filter("activitySignUps", "activityID", activityID).size());
            info.add("activeStatus", activity.get("activeStatus"));
            JsonObject reply = ok("");
            reply.add("info", info);
            return auth.seal(req, reply);
        });

        backend.on("/activity/cancleActive", req -> {
            String activityID = req.p("activityID");
            auth.verify(req, activityID);
            activity(store, activityID);
            JsonObject signUp = signUp(store, activityID, req.p("uid"));
            if (signUp == null) {
                throw new Backend.Refused("未报名该活动");
            }
            synchronized (store) {
                store.list("activitySignUps").remove(signUp);
            }
            return auth.seal(req, ok("已取消报名"));
        });

        backend.on("/api/getSportInfo", req -> {
            String activityID = req.p("activityID");
            String uid = req.p("uid");
            auth.verify(req, activityID + uid);
            JsonObject sport = store.find("sports", "sportID", activityID);
            if (sport == null) {
                throw new Backend.Refused("活动不存在");
            }
            JsonObject info = sport.deepCopy();
            int checked = 0;
            for (JsonElement e : info.getAsJsonArray("routers")) {
                JsonObject router = e.getAsJsonObject();
                boolean done = checkIn(store, activityID, router.get("routerID").getAsString(), uid) != null;
                router.addProperty("isCheck", done ? 1 : 0);
                checked += done ? 1 : 0;
            }
            info.addProperty("isComplete", checked == info.getAsJsonArray("routers").size() ? 1 : 0);
            JsonObject reply = ok("");
            reply.add("sportInfo", info);
            return auth.seal(req, reply);
        });

        // A check-in at one point of a sport: uid, sportID, routerID, locationInfo (as the app encodes it).
        backend.on("/api/userSportRouterPoint", req -> {
            String uid = req.p("uid");
            String sportID = req.p("sportID");
            String routerID = req.p("routerID");
            auth.verify(req, uid + sportID + routerID + req.p("locationInfo"));
            if (uid.isEmpty() || "0".equals(uid)) {
                throw new Backend.Refused("请先登录");
            }
            JsonObject sport = store.find("sports", "sportID", sportID);
            if (sport == null || findIn(sport.getAsJsonArray("routers"), "routerID", routerID) == null) {
                throw new Backend.Refused("打卡点不存在");
            }
            if (checkIn(store, sportID, routerID, uid) == null) {
                JsonObject record = new JsonObject();
                record.addProperty("sportID", sportID);
                record.addProperty("routerID", routerID);
                record.addProperty("uid", uid);
                record.addProperty("locationInfo", req.p("locationInfo"));
                synchronized (store) {
                    store.list("sportCheckIns").add(record);
                }
            }
            int checked = 0;
            for (JsonElement e : sport.getAsJsonArray("routers")) {
                checked += checkIn(store, sportID, e.getAsJsonObject().get("routerID").getAsString(), uid) != null ? 1 : 0;
            }
            JsonObject reply = ok("打卡成功");
            reply.addProperty("isComplete", checked == sport.getAsJsonArray("routers").size() ? "1" : "0");
            return auth.seal(req, reply);
        });
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject activity(Store store, String activityID) {
        JsonObject activity = store.find("activities", "activityID", activityID);
        if (activity == null) {
            throw new Backend.Refused("活动不存在");
        }
        return activity;
    }

    private static JsonObject signUp(Store store, String activityID, String uid) {
        return findIn(store.filter("activitySignUps", "activityID", activityID), "uid", uid);
    }

    private static JsonObject checkIn(Store store, String sportID, String routerID, String uid) {
        for (JsonElement e : store.filter("sportCheckIns", "sportID", sportID)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("routerID").getAsString().equals(routerID) && o.get("uid").getAsString().equals(uid)) {
                return o;
            }
        }
        return null;
    }

    /** The first record of records whose field has the value given, or null. */
    private static JsonObject findIn(JsonArray records, String field, String value) {
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private ActivitiesApi() {
    }
}
