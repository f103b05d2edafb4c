/*
 * Stand-in back end (see Backend): the e-paper calls — the site's papers, the pages of a paper's issue (their
 * pictures are files under /files/epaper/, their articles' hot areas are rectangles in the picture's pixels), a
 * paper's issue dates and an e-paper article's counts. The seed's pages ("paperLayouts") carry "day", the issue's
 * day counted from the server's today (0 today, -1 yesterday ...); their articles ("paperArticles") join the
 * articles, so the article calls serve them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TreeSet;

final class PaperApi {

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;
        LocalDate today = today(backend);
        for (JsonElement e : store.list("paperLayouts")) {
            JsonObject page = e.getAsJsonObject();
            page.addProperty("date", today.plusDays(page.get("day").getAsInt()).toString());
        }
        store.list("articles").addAll(store.list("paperArticles"));

        backend.on("/api/getPapersDy", req -> {
            auth.verify(req, "");
            JsonObject reply = new JsonObject();
            reply.add("papers", store.list("papers"));
            return auth.seal(req, reply);
        });

        // The pages of the paper cid's issue of date (empty: today's), in page order; none when it has no issue then.
        backend.on("/api/getLayoutsDy", req -> {
            String cid = req.p("cid");
            auth.verify(req, cid);
            String date = req.p("date").isEmpty() ? today(backend).toString() : req.p("date");
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.add("layouts", issue(store, cid, date));
            return auth.seal(req, reply);
        });

        // The dates of the paper's issues, newest first.
        backend.on("/api/getPaperDates", req -> {
            TreeSet<String> dates = new TreeSet<>();
            for (JsonElement e : store.filter("paperLayouts", "cid", req.p("cid"))) {
                dates.add(e.getAsJsonObject().get("date").getAsString());
            }
            JsonArray list = new JsonArray();
            for (String date : dates.descendingSet()) {
                JsonObject d = new JsonObject();
                d.addProperty("date", date);
                list.add(d);
            }
            JsonObject reply = new JsonObject();
            reply.add("dates", list);
            return reply;
        });

        // An e-paper article's counts; asking for them is a read, so its read count goes up by one.
        backend.on("/api/getPaperArticleStat", req -> {
            JsonObject article = store.find("articles", "fileID", req.p("aid"));
            if (article == null) {
                throw new Backend.Refused("稿件不存在");
            }
            JsonObject stat = new JsonObject();
            synchronized (store) {
                article.addProperty("countClick", article.get("countClick").getAsInt() + 1);
                stat.add("countClick", article.get("countClick"));
            }
            stat.add("countPraise", article.get("countPraise"));
            stat.add("countDiscuss", article.get("countDiscuss"));
            return stat;
        });
    }

    private static JsonArray issue(Store store, String cid, String date) {
        JsonArray pages = new JsonArray();
        for (JsonElement e : store.filter("paperLayouts", "cid", cid)) {
            if (e.getAsJsonObject().get("date").getAsString().equals(date)) {
                pages.add(e);
            }
        }
        return pages;
    }

    private static LocalDate today(Backend backend) {
        return Instant.ofEpochMilli(backend.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private PaperApi() {
    }
}
