/*
 * Stand-in back end (see Backend): the play statistics the app reports — a play of an audio column's item
 * (/audio/columnStatEvent) — kept in the store.
 */
package backend;

import com.google.gson.JsonObject;

final class StatsApi {

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        backend.on("/audio/columnStatEvent", req -> {
            String cid = req.p("cid");
            String aid = req.p("aid");
            auth.verify(req, cid + aid);
            JsonObject stat = new JsonObject();
            stat.addProperty("cid", cid);
            stat.addProperty("aid", aid);
            stat.addProperty("deviceID", req.p("deviceID"));
            synchronized (store) {
                store.list("columnStats").add(stat);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("msg", "");
            return auth.seal(req, reply);
        });
    }

    private StatsApi() {
    }
}
