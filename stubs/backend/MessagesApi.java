/*
 * Stand-in back end (see Backend): the user's system messages (a page of them, the unread ids, one message,
 * marking one or all read), the push history and the WeChat subscription messages (the list the home shows,
 * subscribing to one). Reads and subscriptions are kept in the store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MessagesApi {
    /** Messages on one page of /api/getAppSysMsgList, pushes on one page of the history. */
    static final int PAGE_SIZE = 20;

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        // page: the id of the last message the app has (0 for the first page); pageSize: how many it has.
        backend.on("/api/getAppSysMsgList", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("pageSize") + req.p("page"));
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.list("sysMsgs")) {
                JsonObject msg = e.getAsJsonObject().deepCopy();
                msg.addProperty("msgStatus", isRead(store, uid, msg.get("id").getAsString()) ? "4" : "3");
                mine.add(msg);
            }
            int from = req.i("page", 0) == 0 ? 0 : req.i("pageSize", 0);
            JsonObject reply = ok("");
            reply.add("list", Store.page(mine, from, PAGE_SIZE, "id").get("list"));
            return auth.seal(req, reply);
        });

        backend.on("/api/getAppSysMsgUnRead", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid);
            JsonArray ids = new JsonArray();
            for (JsonElement e : store.list("sysMsgs")) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (!isRead(store, uid, id)) {
                    ids.add(id);
                }
            }
            JsonObject reply = ok("");
            reply.add("list", ids);
            return auth.seal(req, reply);
        });

        backend.on("/api/getAppSysMsgInfo", req -> {
            String msgID = req.p("msgID");
            auth.verify(req, msgID + req.p("fileID"));
            JsonObject msg = store.find("sysMsgs", "id", msgID);
            if (msg == null) {
                throw new Backend.Refused("消息不存在");
            }
            JsonObject reply = ok("");
            reply.add("info", msg);
            return auth.seal(req, reply);
        });

        // msgID -1: every message of the user.
        backend.on("/api/readAppSysMsg", req -> {
            String uid = req.p("uid");
            String msgID = req.p("msgID");
            auth.verify(req, uid + msgID + req.p("fileID"));
            if (uid.isEmpty() || "0".equals(uid)) {
                throw new Backend.Refused("请先登录");
            }
            if (!"-1".equals(msgID) && store.find("sysMsgs", "id", msgID) == null) {
                throw new Backend.Refused("消息不存在");
            }
            for (JsonElement e : store.list("sysMsgs")) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (("-1".equals(msgID) || id.equals(msgID)) && !isRead(store, uid, id)) {
                    JsonObject read = new JsonObject();
                    read.addProperty("uid", uid);
                    read.addProperty("msgID", id);
                    synchronized (store) {
                        store.list("sysMsgReads").add(read);
                    }
                }
            }
            return auth.seal(req, ok("已读"));
        });

        // The pushes after row rowNumber, newest first.
        backend.on("/api/getPushHistoryList", req -> {
            auth.verify(req, req.p("uid") + req.p("rowNumber") + req.p("lastFileID"));
            JsonObject page = Store.page(store.list("pushHistory"), req.i("rowNumber", 0), PAGE_SIZE, "fileID");
            page.addProperty("success", true);
            page.addProperty("msg", "");
            return auth.seal(req, page);
        });

        backend.on("/wxSubMsg/getWXMsgList", req -> {
            JsonObject reply = ok("");
            reply.add("wxList", store.list("wxMsgs"));
            return reply;
        });

        // A subscription to one message's reminder: sid, uid, wxMsgID.
        backend.on("/wxSubMsg/sendWxSubMsg", req -> {
            String uid = req.p("uid");
            String wxMsgID = req.p("wxMsgID");
            if (uid.isEmpty() || "0".equals(uid)) {
                throw new Backend.Refused("请先登录");
            }
            if (store.find("wxMsgs", "wxMsgID", wxMsgID) == null) {
                throw new Backend.Refused("活动不存在");
            }
            JsonObject subscription = new JsonObject();
            subscription.addProperty("uid", uid);
            subscription.addProperty("wxMsgID", wxMsgID);
            synchronized (store) {
                store.list("wxSubscriptions").add(subscription);
            }
            return ok("订阅成功");
        });
    }

    static boolean isRead(Store store, String uid, String msgID) {
        for (JsonElement e : store.filter("sysMsgReads", "uid", uid)) {
            if (e.getAsJsonObject().get("msgID").getAsString().equals(msgID)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        return reply;
    }

    private MessagesApi() {
    }
}
