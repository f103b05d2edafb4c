/*
 * Stand-in back end (see Backend): the appreciation (赞赏) payments — a user's own and an article's — 10 a
 * page by pageNum (from 0), newest first, as the store keeps them. Paying itself goes through the pay SDK's
 * stand-in, which answers unpaid, so no payment is added here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PayApi {
    static final int PAGE_SIZE = 10;

    static void install(Backend backend) {
        Store store = backend.store;
        backend.on("/payApi/getMyPayList", req -> page(store.filter("payments", "uid", req.p("uid")), req.i("pageNum", 0)));
        backend.on("/payApi/getArticalPayUserList", req -> page(store.filter("payments", "aid", req.p("aid")), req.i("pageNum", 0)));
    }

    private static JsonObject page(JsonArray payments, int pageNum) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("list", Store.page(payments, Math.max(0, pageNum) * PAGE_SIZE, PAGE_SIZE, "id").get("list"));
        return reply;
    }

    private PayApi() {
    }
}
