/*
 * Stand-in back end (see Backend): app tokens, the request sign check and the encoding of replies the app
 * decrypts, computed the way the app's RequestSigner, StringUtils.getSignKey and StringUtils.decrypt expect
 * (the server has its own code for them):
 *  - sign = HmacSHA256, lower-case hex, over tenant + nonce + timeStamp + version + appVersion + resVersion +
 *    <the call's signed values> + deviceID + source (headers, then parameters), under the key app token +
 *    path (the token request: under the deviceID);
 *  - a sealed reply = Base64 of AES/ECB/PKCS5 under the MD5 of nonce + deviceID.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Auth {
    /** The msg of a reply to a call whose app token is missing, unknown or expired. */
    static final String TOKEN_INVALID = "token已失效";
    static final String BAD_SIGN = "签名错误";

    private final Backend backend;
    /** Token to the device it was issued to and its expiry (server clock, ms). */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();

    Auth(Backend backend) {
        this.backend = backend;
    }

    /** getAppToken: a new token for the device, valid for the seed's site.tokenExpiresIn seconds. */
    JsonObject issue(Req req) throws GeneralSecurityException {
        String deviceID = req.p("deviceID");
        check(req, deviceID, "");
        String token = UUID.randomUUID().toString().replace("-", "");
        int lifetime = backend.store.object("site").get("tokenExpiresIn").getAsInt();
        tokens.put(token, new String[]{deviceID, String.valueOf(backend.now() + lifetime * 1000L)});
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("authtoken", token);
        reply.addProperty("expires_in", lifetime);
        return reply;
    }

    /** Checks a signed call: its app token (header authtoken), then its sign over signed. */
    void verify(Req req, String signed) throws GeneralSecurityException {
        verify(req, signed, "");
    }

    /** As verify, for a call that signs a value between deviceID and source too (getArticleStatDy: uid). */
    void verify(Req req, String signed, String afterDevice) throws GeneralSecurityException {
        String token = req.header("authtoken");
        String[] issued = tokens.get(token);
        if (issued == null || !issued[0].equals(req.p("deviceID")) || Long.parseLong(issued[1]) <= backend.now()) {
            throw new Backend.Refused(TOKEN_INVALID);
        }
        check(req, token + req.path, signed, afterDevice);
    }

    /** Whether text was signed (HmacSHA256, hex) under an app token this server issued and that is still valid. */
    boolean signedByToken(String token, String text, String sign) throws GeneralSecurityException {
        String[] issued = tokens.get(token);
        if (issued == null || Long.parseLong(issued[1]) <= backend.now()) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(sign);
    }

    private static void check(Req req, String key, String signed) throws GeneralSecurityException {
        check(req, key, signed, "");
    }

    private static void check(Req req, String key, String signed, String afterDevice) throws GeneralSecurityException {
        String plain = req.header("tenant") + req.header("nonce") + req.header("timeStamp") + req.header("version")
                + req.header("appVersion") + req.header("resVersion") + signed + req.p("deviceID") + afterDevice
                + req.p("source");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equals(req.p("sign"))) {
            throw new Backend.Refused(BAD_SIGN);
        }
    }

    /** A reply encoded for StringUtils.decrypt(nonce, deviceID, body). */
    String seal(Req req, JsonElement reply) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("MD5")
                .digest((req.header("nonce") + req.p("deviceID")).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
