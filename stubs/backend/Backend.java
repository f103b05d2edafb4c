/*
 * Stand-in back end: stands in for the news platform's HTTP server (app token, config, columns, articles and,
 * issue by issue, the other calls of scope/server-api.md), which can't be had here. The app's hosts are
 * placeholders; config.ServerConfig points every request at this server.
 *
 * One HTTP server (the JDK's com.sun.net.httpserver) on a loopback port, one in-memory Store seeded from
 * stubs/backend/seed.json, and one small class per area that installs its calls (BootstrapApi, FilesApi, ...):
 * a feature adds its calls by adding an area class and one line in the constructor.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    /** One call: answers with a JsonElement, a String or a Reply. */
    interface Endpoint {
        Object serve(Req req) throws Exception;
    }

    /** A refused call, answered {success:false, msg}. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    /** A reply with its own bytes, content type and status. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The base URL requests go to, ending with "/". */
    public final String url;
    final Store store;
    final Auth auth;
    final OssStore oss;
    private volatile long clockOffset;

    /** Starts a server on the loopback port given (0: any free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    private Backend(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        url = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        store = Store.load(home(), url);
        auth = new Auth(this);
        oss = new OssStore(store);
        FilesApi.install(this);
        BootstrapApi.install(this);
        UsersApi.install(this);
        ActivitiesApi.install(this);
        MessagesApi.install(this);
        PayApi.install(this);
        StatsApi.install(this);
        LegacyApi.install(this);
        AudioApi.install(this);
        PaperApi.install(this);
        SubscribeApi.install(this);
        DetailApi.install(this);
        HomeApi.install(this);
        TopicApi.install(this);
        SocialApi.install(this);
        VideoApi.install(this);
        AskApi.install(this);
        TipOffApi.install(this);
        CreationApi.install(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public void stop() {
        http.stop(0);
        oss.close();
    }

    /** The server's clock (ms); tests move it on to let tokens expire. */
    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void advanceClock(long seconds) {
        clockOffset += seconds * 1000;
    }

    /** The records of one list of the store, as JSON: what the app has posted, for tests to check. */
    public String records(String list) {
        synchronized (store) {
            return store.list(list).toString();
        }
    }

    /** Publishes a release of the app (the config's appUpdate, whose APK is files/apk/xhdsb.apk); tests use it. */
    public void releaseAppVersion(int versionCode, String versionName, String content, boolean force) {
        synchronized (store) {
            JsonObject update = store.object("config").getAsJsonObject("appUpdate");
            update.addProperty("versionCode", versionCode);
            update.addProperty("versionName", versionName);
            update.addProperty("content", content);
            update.addProperty("isForce", force);
        }
    }

    /** Files a column under one of its parent's channels (defaultShow: a "columnChannels" id); tests use it. */
    public void setColumnChannel(String columnName, int channel) {
        synchronized (store) {
            store.find("columns", "columnName", columnName).addProperty("defaultShow", channel);
        }
    }

    /** Sets a field of the config (tests use it: the community page's shequHomeUrl). */
    public void setConfig(String field, String value) {
        synchronized (store) {
            store.object("config").addProperty(field, value);
        }
    }

    /** Sets a field of the config to a JSON object (tests use it: the splash advert, adv). */
    public void setConfigObject(String field, String json) {
        synchronized (store) {
            store.object("config").add(field, com.google.gson.JsonParser.parseString(json));
        }
    }

    /** Sets a switch of the tip-off notice, "tipOffMsg" (tests use it: isToUserReporter). */
    public void setTipOffSwitch(String field, int value) {
        synchronized (store) {
            store.object("tipOffMsg").addProperty(field, value);
        }
    }

    /** Adds a record (JSON) to a list of the store (tests use it: an advert of a column). */
    public void addRecord(String list, String json) {
        synchronized (store) {
            store.list(list).add(com.google.gson.JsonParser.parseString(json));
        }
    }

    /** The call installed at path, for an area that takes some of its requests over; null when none. */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Installs a call; a path ending in "/*" takes every path below it. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** stubs/backend, found from the working directory or one of its parents (Maven runs tests in app/). */
    static File home() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File home = new File(dir, "stubs/backend");
            if (new File(home, "seed.json").isFile()) {
                return home;
            }
        }
        throw new IllegalStateException("stubs/backend/seed.json not found above " + new File("").getAbsolutePath());
    }

    private Endpoint find(String path) {
        Endpoint endpoint = endpoints.get(path);
        for (String p = path; endpoint == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            endpoint = endpoints.get(p + "/*");
        }
        return endpoint;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            Endpoint endpoint = find(req.path);
            if (endpoint == null) {
                reply = new Reply(404, "text/plain", ("no call " + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = toReply(endpoint.serve(req));
            }
        } catch (Refused e) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("success", false);
            refusal.addProperty("msg", e.getMessage());
            reply = toReply(refusal);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        String type = result instanceof JsonElement ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        return new Reply(200, type, String.valueOf(result).getBytes(StandardCharsets.UTF_8));
    }
}
