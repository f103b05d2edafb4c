/*
 * Stand-in back end (see Backend): video and live. The seed's "videoArticles" (the short videos of the 小视频
 * column and more video articles) join its "articles"; "articleVideos" ({fileID, videoUrl}) gives video articles
 * their video ("videos" of the detail, "videoUrl" of the list row) and "relatedArticles" ({fileID, relId}) their
 * related articles ("related"; see complete). The media behind each video URL under
 * /files/video/ is a one-second silent WAV this class generates. A live ("lives": {liveID, aid, title, content,
 * cover, startTime, status}) has the posts of "livePosts" ({fileID, liveID, delaySeconds, ...}); a post with
 * delaySeconds shows up that many seconds (of the server clock) after the server started, so the timeline grows.
 * Every video article's detail carries "related" and "widgets" (their attached files), as its file does.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class VideoApi {
    /** Posts a page of the live timeline holds. */
    private static final int LIVE_PAGE = 20;

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;
        long started = backend.now();
        store.list("articles").addAll(store.list("videoArticles"));
        byte[] silence = silentWav();
        for (JsonElement e : store.list("articleVideos")) {
            JsonObject video = e.getAsJsonObject();
            JsonObject article = store.find("articles", "fileID", video.get("fileID").getAsString());
            String url = video.get("videoUrl").getAsString();
            JsonObject entry = new JsonObject();
            entry.addProperty("videoUrl", url);
            JsonArray videos = new JsonArray();
            videos.add(entry);
            article.add("videos", videos);
            article.addProperty("videoUrl", url);
            serve(store, url, silence);
        }
        for (JsonElement e : store.list("livePosts")) {
            for (JsonElement url : e.getAsJsonObject().getAsJsonObject("attachments").getAsJsonArray("videos")) {
                serve(store, url.getAsString(), silence);
            }
        }
        // A live's timeline. POST (the list presenter), signed: aid + liveID + pageSize + pageNo + type: type 1 the
        // posts newer than post "extra"; otherwise a page after post pageNo (0: from row pageSize on, the newest
        // first). GET (the polling presenter), signed: liveID + aid + rowNumber + lastFileID + count: the posts newer
        // than lastFileID (0: the newest count).
        backend.on("/api/getLiveListDy", req -> {
            String liveID = req.p("liveID");
            List<JsonObject> posts = posts(store, liveID, started, backend.now());
            List<JsonObject> page = new ArrayList<>();
            if (req.params.containsKey("pageNo")) {
                auth.verify(req, req.p("aid") + liveID + req.p("pageSize") + req.p("pageNo") + req.p("type"));
                if ("1".equals(req.p("type"))) {
                    page = newer(posts, req.i("extra", 0), posts.size());
                } else {
                    int after = req.i("pageNo", 0);
                    int from = after > 0 ? indexAfter(posts, after) : Math.max(0, req.i("pageSize", 0));
                    for (int i = from; i < posts.size() && page.size() < LIVE_PAGE; i++) {
                        page.add(posts.get(i));
                    }
                }
            } else {
                auth.verify(req, liveID + req.p("aid") + req.p("rowNumber") + req.p("lastFileID") + req.p("count"));
                page = newer(posts, req.i("lastFileID", 0), req.i("count", LIVE_PAGE));
            }
            JsonObject reply = new JsonObject();
            reply.add("main", main(store, liveID));
            JsonArray list = new JsonArray();
            page.forEach(list::add);
            reply.add("list", list);
            return auth.seal(req, reply);
        });

        // The live's state, which the page polls (plain JSON), signed: uid + liveID: status (0 to come, 1 on, 2
        // over), start time, how many posts are out and the newest one's id.
        backend.on("/api/getLiveExtParamsDy", req -> {
            String liveID = req.p("liveID");
            auth.verify(req, req.p("uid") + liveID);
            JsonObject live = live(store, liveID);
            List<JsonObject> posts = posts(store, liveID, started, backend.now());
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.add("liveStatus", live.get("status"));
            reply.add("startTime", live.get("startTime"));
            reply.addProperty("postCount", posts.size());
            reply.addProperty("newestID", posts.isEmpty() ? 0 : posts.get(0).get("fileID").getAsInt());
            return reply;
        });
    }

    /**
     * A video article as the detail answers it: with its related articles ("related", made from those articles'
     * records) and its widgets (its attached files; none in the seed), each empty when it has none. Other
     * articles are answered as they are.
     */
    static JsonObject complete(Store store, JsonObject record) {
        if (!record.has("articleType") || !"3".equals(record.get("articleType").getAsString())) {
            return record;
        }
        JsonObject article = record.deepCopy();
        if (!article.has("widgets")) {
            JsonObject widgets = new JsonObject();
            widgets.add("file", new JsonArray());
            article.add("widgets", widgets);
        }
        JsonArray relatedList = new JsonArray();
        for (JsonElement e : store.filter("relatedArticles", "fileID", article.get("fileID").getAsString())) {
            JsonObject rel = store.find("articles", "fileID", e.getAsJsonObject().get("relId").getAsString());
            JsonObject related = new JsonObject();
            related.addProperty("relId", rel.get("fileID").getAsInt());
            related.addProperty("fileID", rel.get("fileID").getAsString());
            related.addProperty("columnID", rel.get("columnID").getAsInt());
            related.addProperty("articleType", rel.get("articleType").getAsInt());
            related.add("title", rel.get("title"));
            related.add("pic1", rel.get("pic1"));
            related.add("publishTime", rel.get("publishTime"));
            related.add("source", rel.get("source"));
            relatedList.add(related);
        }
        article.add("related", relatedList);
        return article;
    }

    /** Serves the media at a URL of this server's /files/. */
    private static void serve(Store store, String url, byte[] media) {
        if (url.contains("/files/")) {
            store.putFile(url.substring(url.indexOf("/files/") + "/files/".length()), media);
        }
    }

    private static JsonObject live(Store store, String liveID) {
        JsonObject live = store.find("lives", "liveID", liveID);
        if (live == null) {
            throw new Backend.Refused("直播不存在");
        }
        return live;
    }

    /** The live itself, as the head of its timeline: its topic, cover and start. */
    private static JsonObject main(Store store, String liveID) {
        JsonObject live = live(store, liveID);
        JsonObject main = new JsonObject();
        main.add("fileID", live.get("liveID"));
        main.add("title", live.get("title"));
        main.add("content", live.get("content"));
        main.add("publishTime", live.get("startTime"));
        JsonObject attachments = new JsonObject();
        JsonArray pics = new JsonArray();
        pics.add(live.get("cover"));
        attachments.add("pics", pics);
        main.add("attachments", attachments);
        return main;
    }

    /** The posts out at server time now (the server started at started), newest first. */
    private static List<JsonObject> posts(Store store, String liveID, long started, long now) {
        live(store, liveID);
        List<JsonObject> posts = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (JsonElement e : store.filter("livePosts", "liveID", liveID)) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            long delay = post.has("delaySeconds") ? post.get("delaySeconds").getAsLong() * 1000 : 0;
            if (started + delay > now) {
                continue;
            }
            if (delay > 0) {
                post.addProperty("publishTime", format.format(new Date(started + delay)));
            }
            post.remove("delaySeconds");
            posts.add(post);
        }
        posts.sort((a, b) -> b.get("fileID").getAsInt() - a.get("fileID").getAsInt());
        return posts;
    }

    /** The posts newer than post id (all of the newest count when id is 0). */
    private static List<JsonObject> newer(List<JsonObject> posts, int id, int count) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if ((id > 0 && post.get("fileID").getAsInt() <= id) || found.size() >= count) {
                break;
            }
            found.add(post);
        }
        return found;
    }

    private static int indexAfter(List<JsonObject> posts, int id) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).get("fileID").getAsInt() < id) {
                return i;
            }
        }
        return posts.size();
    }

    /** One second of silence: a PCM WAV, 8 kHz, 8 bit, mono. */
    private static byte[] silentWav() {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + rate, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, rate, 4);
        for (int i = 0; i < rate; i++) {
            out.write(0x80);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    private VideoApi() {
    }
}
