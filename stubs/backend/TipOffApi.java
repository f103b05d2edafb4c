/*
 * Stand-in back end (see Backend): the tip-off (报料) calls. The newsroom's notice above the form
 * ("tipOffMsg": rollMsg, switchRoll, isOpenGetLocation, isToUserReporter), sending a tip-off and changing one of
 * one's own ("tipOffs": {id, uid, userName, phone, topic, content, attachment (the JSON of the uploaded
 * pics/videos/videoPics addresses), classifyID, reporterID, reporterName, location, longitude, latitude,
 * createTime, status (0 waiting, 1 taken up), replies [{userName, content, createTime}]}), and the user's
 * tip-offs (sourceID: the user), page "page" (from 0) of pageSize, newest first; the reporters the form offers
 * ("reporters": {uid, nickName, faceUrl, userDes, reportType, articleNum, fansNum, isFollow}). A tip-off without
 * text is refused. The files themselves are PUT to /files/ by the OSS client (FilesApi, SocialApi's upload settings).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class TipOffApi {

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        backend.on("/api/getTipOffMsgDy", req -> {
            auth.verify(req, "");
            synchronized (store) {
                JsonObject reply = store.object("tipOffMsg").deepCopy();
                reply.addProperty("success", true);
                reply.addProperty("msg", "");
                return auth.seal(req, reply);
            }
        });

        backend.on("/api/tipOffDy", req -> {
            auth.verify(req, signed(req));
            String content = req.p("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Refused("请输入报料内容");
            }
            synchronized (store) {
                JsonArray tipOffs = store.list("tipOffs");
                int id = 1;
                for (JsonElement e : tipOffs) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
                }
                JsonObject tipOff = new JsonObject();
                tipOff.addProperty("id", id);
                tipOff.addProperty("uid", req.p("userID"));
                fill(tipOff, req, content);
                tipOff.addProperty("reporterID", req.p("reporterID"));
                tipOff.addProperty("reporterName", req.p("reporterName"));
                tipOff.addProperty("location", req.p("location"));
                tipOff.addProperty("longitude", req.p("longitude"));
                tipOff.addProperty("latitude", req.p("latitude"));
                tipOff.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(backend.now())));
                tipOff.addProperty("status", 0);
                tipOff.add("replies", new JsonArray());
                tipOffs.add(tipOff);
                return auth.seal(req, ok("提交成功"));
            }
        });

        // A change to one's own tip-off (id), signed with the id before the other values; it keeps the reporter and
        // location, which it does not send.
        backend.on("/api/modiifyTipOff", req -> {
            auth.verify(req, req.p("id") + signed(req));
            String content = req.p("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Refused("请输入报料内容");
            }
            synchronized (store) {
                JsonObject tipOff = store.find("tipOffs", "id", req.p("id"));
                if (tipOff == null || !tipOff.get("uid").getAsString().equals(req.p("userID"))) {
                    throw new Backend.Refused("报料不存在");
                }
                fill(tipOff, req, content);
                return auth.seal(req, ok("提交成功"));
            }
        });

        // The user's tip-offs with the newsroom's replies: {list} only (a reply with success and msg is an error).
        backend.on("/api/getMyTipOffsDy", req -> {
            String sourceID = req.p("sourceID");
            int page = req.i("page", 0);
            int pageSize = req.i("pageSize", 20);
            auth.verify(req, sourceID + req.p("columnID") + page + pageSize);
            synchronized (store) {
                JsonArray mine = store.filter("tipOffs", "uid", sourceID);
                JsonArray newestFirst = new JsonArray();
                for (int i = mine.size() - 1; i >= 0; i--) {
                    newestFirst.add(mine.get(i));
                }
                JsonObject reply = new JsonObject();
                reply.add("list", Store.page(newestFirst, page * pageSize, pageSize, "id").get("list"));
                return auth.seal(req, reply);
            }
        });

        // The reporters a tip-off can go to ("reporters" of the reportType asked): page "page" (from 0) of pageSize
        // (0: all), {success, msg, list}.
        backend.on("/userReport/getUserReportList", req -> {
            int page = req.i("page", 0);
            int pageSize = req.i("pageSize", 0);
            auth.verify(req, req.p("uid") + req.p("reportType") + pageSize + page);
            synchronized (store) {
                JsonArray reporters = store.filter("reporters", "reportType", req.p("reportType"));
                JsonObject reply = ok("");
                reply.add("list", Store.page(reporters, page * pageSize, pageSize > 0 ? pageSize : reporters.size(), "uid").get("list"));
                return auth.seal(req, reply);
            }
        });
    }

    /** The values a tip-off is signed over, in the app's order. */
    private static String signed(Req req) {
        return req.p("userID") + req.p("userName") + req.p("phone") + req.p("topic") + req.p("content") + req.p("attachment");
    }

    private static void fill(JsonObject tipOff, Req req, String content) {
        tipOff.addProperty("userName", req.p("userName"));
        tipOff.addProperty("phone", req.p("phone"));
        tipOff.addProperty("topic", req.p("topic"));
        tipOff.addProperty("content", content);
        tipOff.addProperty("attachment", req.p("attachment"));
        tipOff.addProperty("classifyID", req.p("classifyID"));
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        return reply;
    }

    private TipOffApi() {
    }
}
