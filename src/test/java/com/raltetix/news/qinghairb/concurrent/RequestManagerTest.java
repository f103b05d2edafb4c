/*
 * Runs an HttpServer on a free loopback port, points ServerConfig.serverUrl at it and resets the
 * RequestManager singleton before and after each test. The serve handler counts requests per path
 * and merges query, form body and selected headers into one map. It answers with the reply
 * registered for that path, or 404 with no body. Replies may call check, which recomputes the
 * HMAC-SHA256 sign and records mismatches in badSigns. Outcome turns the asynchronous callback
 * into a blocking wait by idling the main looper, and the tests then assert on the answer and on
 * the hit counts.
 */
package com.raltetix.news.qinghairb.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;

/**
 * The rules of the network core, driven through RequestManager against a small server on a
 * loopback port: the request signature, the reply envelopes, the token-invalid retry limit and the
 * app token cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /** What one call of the test server answers. */
    interface Reply {
        /**
         * Receives the map serve builds, headers included under "$" names and the path under
         * "$path".
         */
        String body(Map<String, String> params);
    }

    private HttpServer server;
    private String base;
    /**
     * Keyed by request path; tests replace entries mid-test while serve reads them on the server's
     * thread.
     */
    private final Map<String, Reply> replies = new ConcurrentHashMap<>();
    /**
     * A path never requested has no entry, and hits() reads it as 0.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /** Signatures the server found wrong. */
    private final List<String> badSigns = new ArrayList<>();
    /**
     * Seconds sent as expires_in; volatile because the test thread changes it while the server
     * thread reads it.
     */
    private volatile int tokenLifetime = 7200;
    /**
     * Numbers every token issued, so successive token calls hand out "tok1", "tok2" and so on.
     */
    private final AtomicInteger tokens = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context at "/" catches every path, so serve dispatches on the path itself.
        server.createContext("/", this::serve);
        server.start();
        // Built from the port actually bound and ends in "/", so tests append "api/..." directly.
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        // Calls that take no URL, such as fetchColumns and fetchAppToken, are expected to reach
        // this server, as their hit counts show.
        ServerConfig.serverUrl = base;
        resetRequestManager();
        // The token call checks its signature (key: the device id) and hands out a new token.
        replies.put("/api/getAppToken", p -> {
            // The token call is signed with the device id as key and an empty sign part.
            check(p, p.get("deviceID"), "");
            return "{\"success\":true,\"authtoken\":\"tok" + tokens.incrementAndGet() + "\",\"expires_in\":" + tokenLifetime + "}";
        });
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        // Resetting again keeps a token cached against this closed port out of later tests.
        resetRequestManager();
    }

    /** A fresh RequestManager on this test's application, without a cached app token. */
    private static void resetRequestManager() throws Exception {
        // Clearing the static instance makes getInstance build a new manager.
        Field instance = RequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The new manager's cache may still hold an app_token, so it is removed explicitly.
        RequestManager.getInstance().cache.remove("app_token");
        // retryCount is zeroed so the renewal limit starts fresh.
        RequestManager.getInstance().retryCount = 0;
    }

    @Test
    public void requestsCarryTheSignTheServerChecks() {
        // HMAC-SHA256 as hex (RFC 4231, test case 2).
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", sign("Jefe", "what do ya want for nothing?"));

        replies.put("/api/getLayoutsDy", p -> {
            // GET: the key is the authtoken header plus the path, and the sign part is "42", the
            // value passed as signedGet's third argument.
            check(p, p.get("$authtoken") + "/api/getLayoutsDy", "42");
            return "{\"layouts\":[]}";
        });
        replies.put("/api/userBlock", p -> {
            check(p, p.get("$authtoken") + "/api/userBlock", "7");
            return "{\"success\":true}";
        });
        Outcome get = new Outcome();
        // signedGet takes the signing path first, then the full URL, the sign part and the
        // callback.
        RequestManager.getInstance().signedGet("/api/getLayoutsDy", base + "api/getLayoutsDy?sid=xhdsb&cid=42", "42", get);
        assertEquals("{\"layouts\":[]}", get.await().success);
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", "7");
        Outcome post = new Outcome();
        // signedPost takes the full URL first and the signing path second, the reverse of
        // signedGet.
        Call[] posted = RequestManager.getInstance().signedPost(base + "api/userBlock", "/api/userBlock", params, "7", post);
        assertEquals("{\"success\":true}", post.await().success);
        // The caller gets the request it can cancel.
        assertNotNull(posted[0]);

        // Three requests in all: one token fetch shared by both calls plus one each, so the token
        // was reused and nothing was retried.
        assertEquals(3, hits("/api/getAppToken") + hits("/api/getLayoutsDy") + hits("/api/userBlock"));
        // On failure the message lists each wrong sign with its path.
        assertTrue(badSigns.toString(), badSigns.isEmpty());
    }

    @Test
    public void repliesAreCheckedByTheirEnvelope() {
        // Signed GET: a failure gives its msg, success and lists give the body.
        assertEquals("no such column", signedGet("{\"success\":false,\"msg\":\"no such column\"}").error);
        assertEquals("{\"success\":true,\"msg\":\"ok\",\"a\":1}", signedGet("{\"success\":true,\"msg\":\"ok\",\"a\":1}").success);
        assertEquals("[{\"a\":1}]", signedGet("[{\"a\":1}]").success);

        // Signed POST: success must be true and present.
        assertEquals("{\"success\":true,\"id\":3}", signedPost("{\"success\":true,\"id\":3}").success);
        assertEquals("denied", signedPost("{\"success\":false,\"msg\":\"denied\"}").error);
        // A POST reply without success fails with an empty or null error, which Outcome turns into
        // "".
        assertEquals("", signedPost("{\"id\":3}").error);

        // Columns: a body with both success and msg is a failure even when success is true.
        replies.put("/api/getColumnsDy", p -> "{\"success\":true,\"msg\":\"ok\",\"columns\":[]}");
        Outcome columns = new Outcome();
        RequestManager.getInstance().fetchColumns("0", "", columns);
        // success stays null, so the call ended in an error, because await returns only once one
        // of the two is set.
        assertNull(columns.await().success);
        replies.put("/api/getColumnsDy", p -> "{\"columns\":[{\"columnID\":1}]}");
        columns = new Outcome();
        RequestManager.getInstance().fetchColumns("0", "", columns);
        assertEquals("{\"columns\":[{\"columnID\":1}]}", columns.await().success);

        // The token call fails without success true.
        RequestManager.getInstance().cache.remove("app_token");
        replies.put("/api/getAppToken", p -> "{\"success\":false,\"msg\":\"unknown device\"}");
        Outcome token = new Outcome();
        RequestManager.getInstance().fetchAppToken(token);
        // The msg is not passed on: the error arrives empty or null.
        assertEquals("", token.await().error);
    }

    @Test
    public void anInvalidTokenIsRenewedAtMostThreeTimes() {
        String invalid = "{\"success\":false,\"msg\":\"token invalid\"}";
        assertEquals("token invalid", signedGet(invalid).error);
        // Four attempts: the first call plus three renewals.
        assertEquals(4, hits("/api/test"));
        // One token fetch per attempt.
        assertEquals(4, hits("/api/getAppToken"));

        // retryCount carries over between calls, so without this reset the POST would start with
        // its renewals used up.
        RequestManager.getInstance().retryCount = 0;
        assertEquals("token invalid", signedPost(invalid).error);
        assertEquals(4, hits("/api/testPost"));
        // Four more token fetches, one for each POST attempt.
        assertEquals(8, hits("/api/getAppToken"));

        RequestManager.getInstance().retryCount = 0;
        replies.put("/api/getColumnsDy", p -> invalid);
        Outcome columns = new Outcome();
        RequestManager.getInstance().fetchColumns("0", "", columns);
        // Columns give no msg on failure, yet they are still tried four times.
        assertEquals("", columns.await().error);
        assertEquals(4, hits("/api/getColumnsDy"));
    }

    @Test
    public void theAppTokenIsReusedUntilItExpires() throws Exception {
        signedGet("{\"a\":1}");
        signedGet("{\"a\":1}");
        // Both GETs used the one cached token.
        assertEquals(1, hits("/api/getAppToken"));

        // Kept for 98% of its lifetime: 2 s gives 1 s.
        RequestManager.getInstance().cache.remove("app_token");
        tokenLifetime = 2;
        signedGet("{\"a\":1}");
        signedGet("{\"a\":1}");
        assertEquals(2, hits("/api/getAppToken"));
        // 1100 ms outlasts the 1 s the token is kept, so the next GET fetches again.
        Thread.sleep(1100);
        signedGet("{\"a\":1}");
        assertEquals(3, hits("/api/getAppToken"));
    }

    private Outcome signedGet(String reply) {
        replies.put("/api/test", p -> reply);
        Outcome outcome = new Outcome();
        // Sign part is empty, matching the empty string check is given for test paths when they
        // check.
        RequestManager.getInstance().signedGet("/api/test", base + "api/test?sid=xhdsb", "", outcome);
        return outcome.await();
    }

    private Outcome signedPost(String reply) {
        replies.put("/api/testPost", p -> reply);
        Outcome outcome = new Outcome();
        RequestManager.getInstance().signedPost(base + "api/testPost", "/api/testPost", new HashMap<String, String>(), "", outcome);
        return outcome.await();
    }

    private int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** Records a wrong signature: tenant, nonce, timeStamp, version, appVersion, resVersion, signPart, deviceID, source. */
    private void check(Map<String, String> p, String key, String signPart) {
        // A missing header concatenates as "null", so it shows up as a bad sign rather than an
        // exception.
        String plain = p.get("$tenant") + p.get("$nonce") + p.get("$timeStamp") + p.get("$version") + p.get("$appVersion")
                + p.get("$resVersion") + signPart + p.get("deviceID") + p.get("source");
        // A request without a sign gives null here, so equals is false and it is recorded.
        if (!sign(key, plain).equals(p.get("sign"))) {
            badSigns.add(p.get("$path") + " " + p.get("sign"));
        }
    }

    /**
     * Lower-case hex, two digits per byte, the form the sign parameter is compared in.
     */
    private static String sign(String key, String plain) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parameters from the query and a form body; headers as "$name", the path as "$path". */
    private void serve(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        // Counted before the reply is looked up, so requests answered with 404 are counted too.
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            // The loop ends when read returns -1 at the end of the body.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        // The body is parsed as a form after the query, so a body key replaces a query key of the
        // same name.
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        for (String h : new String[]{"tenant", "nonce", "timeStamp", "version", "appVersion", "resVersion", "authtoken"}) {
            // getFirst gives null for an absent header, which check turns into "null".
            p.put("$" + h, exchange.getRequestHeaders().getFirst(h));
        }
        p.put("$path", path);
        Reply reply = replies.get(path);
        byte[] out = (reply == null ? "" : reply.body(p)).getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body, as 0 would mean a chunked reply.
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String form, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no "=" or an empty key are skipped.
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Waits, running the main looper, for the one answer of a call. */
    static class Outcome implements ResultCallback<String> {
        /**
         * volatile because the answer may be set on a thread other than the polling one.
         */
        volatile String success;
        volatile String error;

        @Override
        public void onError(String error) {
            // A null error becomes "", so the wait loop sees that an answer came; this is why
            // tests expect "" rather than null.
            this.error = error == null ? "" : error;
        }

        @Override
        public void onSuccess(String data) {
            success = data;
        }

        @Override
        public void onStart() {
        }

        Outcome await() {
            // Ten-second deadline before the test fails with "no answer".
            long end = System.currentTimeMillis() + 10000;
            while (success == null && error == null) {
                // Idling runs the tasks posted to the paused main looper; callbacks posted there
                // are delivered only this way.
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("no answer");
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Let a retry that is still under way show up as a second answer.
            for (int i = 0; i < 20; i++) {
                // 20 rounds of about 5 ms give a later answer time to overwrite success or error.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return this;
        }
    }
}
