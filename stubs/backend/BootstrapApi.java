/*
 * Stand-in back end (see Backend): the calls of the app's start — the app token, the config, the column tree,
 * one column, the article lists and the article detail.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BootstrapApi {

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        backend.on("/api/getAppToken", auth::issue);

        backend.on("/api/getConfigDy", req -> {
            auth.verify(req, "");
            return auth.seal(req, store.object("config"));
        });

        // The children of a column (siteID 0: the home tabs) and that column.
        backend.on("/api/getColumnsDy", req -> {
            String siteID = req.p("siteID");
            auth.verify(req, siteID);
            JsonObject reply = new JsonObject();
            reply.add("columns", store.filter("columns", "parentID", siteID));
            reply.add("column", store.find("columns", "columnID", siteID));
            // The channels the children are sorted into by their defaultShow (HomeApi's "columnChannels").
            reply.add("channel", store.filter("columnChannels", "parentID", siteID));
            return auth.seal(req, reply);
        });

        backend.on("/api/getColumnDy", req -> {
            String columnID = req.p("columnID");
            auth.verify(req, columnID);
            JsonObject column = store.find("columns", "columnID", columnID);
            if (column == null) {
                throw new Backend.Refused("栏目不存在");
            }
            return auth.seal(req, column);
        });

        // A column's articles, count a time: from row rowNumber on (the list model's request, read as it
        // comes), or from page pageNo, counted from 0 (RequestManager's, which decrypts the reply).
        backend.on("/api/getArticlesDy", req -> {
            String columnID = req.p("columnID");
            int count = req.i("count", 20);
            JsonArray articles = store.filter("articles", "columnID", columnID);
            if (req.params.containsKey("newsType")) {
                auth.verify(req, req.p("newsType") + req.p("rowNumber") + count);
                return Store.page(articles, req.i("rowNumber", 0), count, "fileID");
            }
            auth.verify(req, columnID + count + req.p("pageNo"));
            return auth.seal(req, Store.page(articles, req.i("pageNo", 0) * count, count, "fileID"));
        });

        backend.on("/api/getArticle", req -> article(backend, req.p("aid")));

        // The article as the detail page's template reads it from its file.
        backend.on("/api/getOSSArticle", req -> "var gArticleJson = " + article(backend, req.p("aid")));
    }

    /** An article, or a member contribution published (CreationApi). */
    private static JsonElement article(Backend backend, String aid) {
        Store store = backend.store;
        JsonObject article = store.find("articles", "fileID", aid);
        if (article == null) {
            article = CreationApi.published(backend, aid);
        }
        if (article == null) {
            throw new Backend.Refused("稿件不存在");
        }
        return VideoApi.complete(store, article);
    }

    private BootstrapApi() {
    }
}
