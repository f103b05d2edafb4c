/*
 * Stand-in back end (see Backend): the user-centre calls — SMS and voice codes, phone login, registration,
 * password reset, third-party sign-in (with phone binding), the profile and its changes, the country codes,
 * feedback, the block list, the invite page, the score page and the Xiaoe shop sign-on. Users are the seed's "users" records (their password as
 * it was set, a third-party account's password being its platform code, as the app sends it); codes sent are
 * kept in "smsCodes" (a stand-in SMS gateway's outbox: lastSmsCode reads it), feedback in "feedback",
 * blocks in "userBlocks".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class UsersApi {
    /** The fields of a user that the account replies carry (never the password). */
    private static final String[] ACCOUNT_FIELDS = {"uid", "userID", "nickName", "faceUrl", "mobile", "address", "uType",
            "scores", "inviteCode", "inviteNum"};
    private static final String[] PROFILE_FIELDS = {"uid", "scores", "inviteNum", "nickName", "address", "faceUrl",
            "userDes", "userCover", "sex"};
    /** The profile fields modifyUserInfoDy changes. */
    private static final String[] EDITABLE = {"nickName", "faceUrl", "address", "userDes", "userCover", "sex"};

    /** The behaviours that earn a score, by uType (as /api/scoreEventPro takes them). */
    private static final String[] SCORE_KINDS = {"", "注册", "登录", "评论", "分享", "阅读"};

    private static final Random random = new Random();

    static void install(Backend backend) {
        Store store = backend.store;
        Auth auth = backend.auth;

        backend.on("/api/sendSMSVerifyCode", req -> {
            String mobile = req.p("mobile");
            auth.verify(req, mobile);
            return auth.seal(req, sendCode(store, mobile, "sms"));
        });

        // The voice code: the mobile comes encrypted under the request's nonce + deviceID.
        backend.on("/api/sendVoiceVerifyCode", req -> {
            auth.verify(req, req.p("mobile"));
            return auth.seal(req, sendCode(store, open(req, req.p("mobile")), "voice"));
        });

        backend.on("/api/loginDy", req -> {
            String mobile = req.p("mobile");
            auth.verify(req, mobile + req.p("password") + req.p("code"));
            JsonObject user = store.find("users", "mobile", mobile);
            if (req.params.containsKey("code")) {
                takeCode(store, mobile, req.p("code"));
                if (user == null) {
                    throw new Backend.Refused("该手机号尚未注册");
                }
            } else if (user == null || !req.p("password").equals(string(user, "password"))) {
                throw new Backend.Refused("手机号或密码错误");
            }
            return auth.seal(req, account(user, false));
        });

        backend.on("/api/registerDy", req -> {
            String mobile = req.p("mobile");
            auth.verify(req, mobile + req.p("password") + req.p("code"));
            if (mobile.isEmpty() || req.p("password").isEmpty()) {
                throw new Backend.Refused("请填写手机号和密码");
            }
            if (store.find("users", "mobile", mobile) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            takeCode(store, mobile, req.p("code"));
            String nickName = req.p("nickName").isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : req.p("nickName");
            JsonObject user = newUser(store, backend.url, nickName, 0);
            user.addProperty("mobile", mobile);
            user.addProperty("password", req.p("password"));
            return auth.seal(req, account(user, true));
        });

        backend.on("/api/forgetPasswordDy", req -> {
            String mobile = req.p("mobile");
            auth.verify(req, mobile + req.p("password") + req.p("code"));
            JsonObject user = store.find("users", "mobile", mobile);
            if (user == null) {
                throw new Backend.Refused("该手机号尚未注册");
            }
            if (req.p("password").isEmpty()) {
                throw new Backend.Refused("请填写新密码");
            }
            takeCode(store, mobile, req.p("code"));
            synchronized (store) {
                user.addProperty("password", req.p("password"));
            }
            return auth.seal(req, ok("密码已重置"));
        });

        backend.on("/api/loginByOtherDy", req -> {
            auth.verify(req, req.p("code") + req.p("uType"));
            return auth.seal(req, account(thirdPartyUser(store, backend.url, req), false));
        });

        // As loginByOtherDy, but an account without a phone gets a bindDataCode: the app then sends the sign-in
        // again with that code, a phone and its SMS code (smsCode), and the phone is bound to the account.
        backend.on("/api/loginByOtherNewDy", req -> {
            auth.verify(req, req.p("code") + req.p("uType"));
            JsonObject user = thirdPartyUser(store, backend.url, req);
            if (!req.p("bindDataCode").isEmpty()) {
                if (!req.p("bindDataCode").equals(string(user, "bindDataCode"))) {
                    throw new Backend.Refused("绑定已失效，请重新登录");
                }
                takeCode(store, req.p("mobile"), req.p("smsCode"));
                synchronized (store) {
                    user.addProperty("mobile", req.p("mobile"));
                    user.remove("bindDataCode");
                }
                return auth.seal(req, account(user, false));
            }
            JsonObject reply = account(user, false);
            if (string(user, "mobile").isEmpty()) {
                String code = Long.toHexString(random.nextLong());
                synchronized (store) {
                    user.addProperty("bindDataCode", code);
                }
                reply.addProperty("bindDataCode", code);
            }
            return auth.seal(req, reply);
        });

        // The profile of uid (to_uid: another user's, as from_uid sees it).
        backend.on("/api/getUserBaseInfoDy", req -> {
            String uid = req.p("uid");
            String toUid = req.p("to_uid");
            auth.verify(req, uid + req.p("from_uid") + toUid + req.p("isSingleLogin"));
            JsonObject user = store.find("users", "uid", toUid.isEmpty() ? uid : toUid);
            if (user == null) {
                throw new Backend.Refused("用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("success", true);
            for (String f : PROFILE_FIELDS) {
                if (user.has(f)) {
                    info.add(f, user.get(f));
                }
            }
            // The unread counts: the stored ones, with the system messages the user has not read.
            JsonObject interaction = user.has("interaction") ? user.getAsJsonObject("interaction").deepCopy() : new JsonObject();
            int unread = 0;
            for (JsonElement e : store.list("sysMsgs")) {
                unread += MessagesApi.isRead(store, user.get("uid").getAsString(), e.getAsJsonObject().get("id").getAsString()) ? 0 : 1;
            }
            interaction.addProperty("unRedMsgReply", unread);
            info.add("interaction", interaction);
            if (user.has("userReward")) {
                info.add("userReward", user.get("userReward"));
            }
            return auth.seal(req, info);
        });

        // A profile or password change, allowed with the account's current password (a third-party account's:
        // its platform code).
        backend.on("/api/modifyUserInfoDy", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("password") + req.p("encryptMode"));
            JsonObject user = store.find("users", "uid", uid);
            if (user == null || !req.p("password").equals(string(user, "password"))) {
                throw new Backend.Refused("密码错误");
            }
            synchronized (store) {
                for (String f : EDITABLE) {
                    if (req.params.containsKey(f)) {
                        user.addProperty(f, req.p(f));
                    }
                }
                if (!req.p("newPassword").isEmpty()) {
                    user.addProperty("password", req.p("newPassword"));
                }
                if (req.params.containsKey("mobile")) {
                    takeCode(store, req.p("mobile"), req.p("code"));
                    user.addProperty("mobile", req.p("mobile"));
                }
            }
            JsonObject reply = ok("修改成功");
            reply.add("auditStatusList", new JsonArray());
            return auth.seal(req, reply);
        });

        backend.on("/global/config/country-code.json", req -> store.list("countryCodes"));

        // The identity check before a password change: the login name (mobile) and the current password, posted
        // as a form (a password in a query string would stand in logs).
        backend.on("/api/verifyBaseUserInfo", req -> {
            JsonObject user = store.find("users", "mobile", req.p("name"));
            boolean passed = req.method.equals("POST") && user != null && !req.p("pwd").isEmpty() && req.p("pwd").equals(string(user, "password"));
            JsonObject reply = new JsonObject();
            reply.addProperty("success", passed);
            reply.addProperty("msg", passed ? "" : "当前密码不正确");
            return reply;
        });

        // The user's comments (getMyCommentDy) or the replies to them (getMyCommentReply), newest first.
        for (String path : new String[]{"/api/getMyCommentDy", "/api/getMyCommentReply"}) {
            boolean replies = path.endsWith("Reply");
            backend.on(path, req -> {
                String userID = req.p("userID");
                auth.verify(req, userID + req.p("lastFileID") + req.p("rowNumber"));
                JsonArray mine = new JsonArray();
                synchronized (store) {
                    JsonArray all = store.list("comments");
                    for (int i = all.size() - 1; i >= 0; i--) {
                        JsonObject c = all.get(i).getAsJsonObject();
                        JsonObject parent = replies ? store.find("comments", "commentID", string(c, "parentID")) : null;
                        boolean wanted = replies ? parent != null && string(parent, "userID").equals(userID)
                                : string(c, "userID").equals(userID);
                        if (wanted) {
                            mine.add(myComment(store, c, parent));
                        }
                    }
                }
                JsonObject page = Store.page(mine, req.i("rowNumber", 0), 20, "commentID");
                page.addProperty("success", true);
                return auth.seal(req, page);
            });
        }

        // The articles the user collected (the article page's collect events), newest first.
        backend.on("/api/getMyCollectDy", req -> {
            String uid = req.p("uid");
            auth.verify(req, uid + req.p("lastFileID") + req.p("rowNumber"));
            JsonArray collected = new JsonArray();
            synchronized (store) {
                JsonArray events = store.list("articleEvents");
                for (int i = events.size() - 1; i >= 0; i--) {
                    JsonObject e = events.get(i).getAsJsonObject();
                    if (string(e, "who").equals("u" + uid) && string(e, "kind").equals("collect")) {
                        JsonObject article = store.find("articles", "fileID", string(e, "aid"));
                        if (article != null) {
                            collected.add(article);
                        }
                    }
                }
            }
            JsonObject page = Store.page(collected, req.i("rowNumber", 0), 20, "fileID");
            page.addProperty("success", true);
            return auth.seal(req, page);
        });

        // Blocking a user (type block), taking one block back (unblock) or all of them (unblockAll).
        backend.on("/api/userBlock", req -> {
            String from = req.p("from_uid");
            String to = req.p("to_uid");
            String type = req.p("type");
            auth.verify(req, req.p("uid") + to + type);
            synchronized (store) {
                JsonArray blocks = store.list("userBlocks");
                for (int i = blocks.size() - 1; i >= 0; i--) {
                    JsonObject b = blocks.get(i).getAsJsonObject();
                    if (string(b, "uid").equals(from) && ("unblockAll".equals(type) || string(b, "blockUid").equals(to))) {
                        blocks.remove(i);
                    }
                }
                if ("block".equals(type)) {
                    JsonObject target = store.find("users", "uid", to);
                    JsonObject b = new JsonObject();
                    b.addProperty("uid", from);
                    b.addProperty("blockUid", to);
                    b.addProperty("nickName", target == null ? "" : string(target, "nickName"));
                    b.addProperty("faceUrl", target == null ? "" : string(target, "faceUrl"));
                    blocks.add(b);
                }
            }
            return auth.seal(req, ok("block".equals(type) ? "已拉黑" : "已移出"));
        });

        // The users this user blocks, pageSize a page from page 0 (pageSize 0: all).
        backend.on("/api/getUserBlockList", req -> {
            String uid = req.p("uid");
            int pageSize = req.i("pageSize", 0);
            int page = req.i("page", 0);
            auth.verify(req, uid + pageSize + page);
            JsonArray mine = store.filter("userBlocks", "uid", uid);
            JsonArray list = new JsonArray();
            int from = pageSize > 0 ? page * pageSize : 0;
            for (int i = from; i < mine.size() && (pageSize <= 0 || list.size() < pageSize); i++) {
                list.add(mine.get(i));
            }
            JsonObject reply = ok("");
            reply.add("list", list);
            return auth.seal(req, reply);
        });

        // The Xiaoe shop's login token for a user, and its logout.
        backend.on("/xiaoe/xiaoeLogin", req -> {
            auth.verify(req, req.p("app_id") + req.p("uid"));
            if (store.find("users", "uid", req.p("uid")) == null) {
                throw new Backend.Refused("未登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token_key", "xe_token");
            data.addProperty("token_value", Long.toHexString(random.nextLong()));
            data.addProperty("expires", 7200);
            JsonObject info = new JsonObject();
            info.addProperty("code", 0);
            info.addProperty("msg", "");
            info.add("data", data);
            JsonObject reply = ok("");
            reply.add("loginInfo", info);
            synchronized (store) {
                JsonObject session = new JsonObject();
                session.addProperty("uid", req.p("uid"));
                session.addProperty("token", data.get("token_value").getAsString());
                store.list("xiaoeSessions").add(session);
            }
            return auth.seal(req, reply);
        });

        backend.on("/xiaoe/xiaoeLogout", req -> {
            auth.verify(req, req.p("app_id") + req.p("uid") + req.p("token"));
            synchronized (store) {
                store.list("xiaoeSessions").remove(store.find("xiaoeSessions", "token", req.p("token")));
            }
            return auth.seal(req, ok(""));
        });

        // The about-us page (themed by the app's colour) and the account-cancel page. The latter is opened
        // signed (uid + utype + phone); its button asks the app to sign its request (getaccounttokensign), sends
        // it to /api/appAccountCancelDo and then tells the app the account is gone (logoutaccount).
        backend.on("/aboutus.html", req -> html(store.object("pages").get("aboutus").getAsString()
                .replace("${themeColor}", "#" + req.p("themeColor"))));
        // My score (the user centre's score icon): the user's total and the score records DetailApi keeps for him.
        backend.on("/myScore", req -> {
            JsonObject user = store.find("users", "uid", req.p("uid"));
            if (user == null) {
                throw new Backend.Refused("用户不存在");
            }
            StringBuilder rows = new StringBuilder();
            for (JsonElement e : store.filter("scoreEvents", "uid", req.p("uid"))) {
                JsonObject event = e.getAsJsonObject();
                rows.append("<li>").append(SCORE_KINDS[event.get("uType").getAsInt()]).append("（").append(string(event, "id"))
                        .append("）+").append(string(event, "score")).append("</li>");
            }
            return html("<html><head><meta charset='utf-8'><title>我的积分</title></head><body style='font-family:sans-serif'>"
                    + "<h2>我的积分：" + string(user, "scores") + "</h2><ul>" + rows + "</ul></body></html>");
        });
        backend.on("/appAccountCancel", req -> {
            auth.verify(req, req.p("uid") + req.p("utype") + req.p("phone"));
            JsonObject user = store.find("users", "uid", req.p("uid"));
            if (user == null) {
                throw new Backend.Refused("用户不存在");
            }
            return html(store.object("pages").get("accountCancel").getAsString()
                    .replace("${uid}", req.p("uid")).replace("${nickName}", string(user, "nickName"))
                    .replace("${themeColor}", "#" + req.p("themeColor")));
        });
        // Cancelling the account: str ("cancel-<uid>") is the text the app signed with its token (sign = HmacSHA256
        // under the token, as getAccountTokenSign answers).
        backend.on("/api/appAccountCancelDo", req -> {
            String str = req.p("str");
            if (!auth.signedByToken(req.p("token"), str, req.p("sign"))) {
                throw new Backend.Refused(Auth.BAD_SIGN);
            }
            String uid = str.startsWith("cancel-") ? str.substring("cancel-".length()) : "";
            synchronized (store) {
                JsonObject user = store.find("users", "uid", uid);
                if (user == null) {
                    throw new Backend.Refused("用户不存在");
                }
                store.list("users").remove(user);
            }
            return ok("账号已注销");
        });

        // The invite page of a user (code: his invite code, inviteNum: how many he invited) and its activation of
        // a friend's code: str "invite-<own code>-<friend's code>" signed with the app token (as getAccountTokenSign
        // answers); it counts for the friend, once per user, never for one's own code.
        backend.on("/invitecode_share", req -> html(store.object("pages").get("inviteCode").getAsString()
                .replace("${code}", req.p("code")).replace("${inviteNum}", req.p("inviteNum"))
                .replace("${themeColor}", "#" + req.p("themeColor"))));
        backend.on("/api/activateInviteDy", req -> {
            String str = req.p("str");
            if (!auth.signedByToken(req.p("token"), str, req.p("sign"))) {
                throw new Backend.Refused(Auth.BAD_SIGN);
            }
            String[] parts = str.split("-", 3);
            synchronized (store) {
                JsonObject user = parts.length == 3 && parts[0].equals("invite") ? store.find("users", "inviteCode", parts[1]) : null;
                JsonObject inviter = parts.length == 3 ? store.find("users", "inviteCode", parts[2]) : null;
                if (user == null || inviter == null || inviter == user) {
                    throw new Backend.Refused("邀请码无效");
                }
                if (user.has("invitedBy")) {
                    throw new Backend.Refused("已激活过邀请码");
                }
                user.addProperty("invitedBy", parts[2]);
                inviter.addProperty("inviteNum", inviter.get("inviteNum").getAsInt() + 1);
            }
            return ok("邀请码已激活");
        });

        backend.on("/api/feedBack", req -> {
            if (req.p("content").trim().isEmpty()) {
                throw new Backend.Refused("请填写反馈内容");
            }
            JsonObject feedback = new JsonObject();
            for (String f : new String[]{"sid", "uid", "userName", "content", "contact", "deviceID"}) {
                feedback.addProperty(f, req.p(f));
            }
            synchronized (store) {
                store.list("feedback").add(feedback);
            }
            return ok("提交成功");
        });
    }

    /** The code last sent to mobile (what the user reads in the SMS), or null. */
    public static String lastSmsCode(Backend backend, String mobile) {
        JsonArray sent = backend.store.filter("smsCodes", "mobile", mobile);
        return sent.size() == 0 ? null : string(sent.get(sent.size() - 1).getAsJsonObject(), "code");
    }

    /** Turns on home's user-centre tab (the config's ucTab* settings): titled name, placed after position columns. */
    public static void showUserCentreTab(Backend backend, String name, int position) {
        synchronized (backend.store) {
            JsonObject config = backend.store.object("config");
            config.addProperty("ucTabisShow", "1");
            config.addProperty("ucTabString", name);
            config.addProperty("ucTabPosition", String.valueOf(position));
        }
    }

    /** Sets a user's score as the platform's score system keeps it (what getUserBaseInfoDy then reports). */
    public static void setScores(Backend backend, int uid, int scores) {
        synchronized (backend.store) {
            backend.store.find("users", "uid", String.valueOf(uid)).addProperty("scores", scores);
        }
    }

    /** A list of the store as JSON text (what the back end keeps, for a look from outside). */
    public static String stored(Backend backend, String list) {
        synchronized (backend.store) {
            return backend.store.list(list).toString();
        }
    }

    private static JsonObject sendCode(Store store, String mobile, String channel) {
        if (mobile.trim().isEmpty()) {
            throw new Backend.Refused("请输入手机号");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        sms.addProperty("channel", channel);
        synchronized (store) {
            store.list("smsCodes").add(sms);
        }
        JsonObject reply = ok("验证码已发送");
        reply.addProperty("code", "200");
        return reply;
    }

    /** Uses up the code last sent to mobile; refused when it is not that code. */
    private static void takeCode(Store store, String mobile, String code) {
        synchronized (store) {
            JsonArray sent = store.list("smsCodes");
            for (int i = sent.size() - 1; i >= 0; i--) {
                JsonObject sms = sent.get(i).getAsJsonObject();
                if (string(sms, "mobile").equals(mobile)) {
                    if (!code.isEmpty() && string(sms, "code").equals(code)) {
                        sent.remove(i);
                        return;
                    }
                    break;
                }
            }
        }
        throw new Backend.Refused("验证码错误");
    }

    /** The account of a third-party sign-in (code: the platform's user id, uType: the platform), made on first use. */
    private static JsonObject thirdPartyUser(Store store, String server, Req req) {
        String code = req.p("code");
        if (code.isEmpty()) {
            throw new Backend.Refused("授权失败");
        }
        synchronized (store) {
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (code.equals(string(user, "thirdCode")) && req.p("uType").equals(string(user, "uType"))) {
                    return user;
                }
            }
            JsonObject user = newUser(store, server, req.p("nickName").isEmpty() ? "用户" : req.p("nickName"), req.i("uType", 1));
            user.addProperty("thirdCode", code);
            user.addProperty("password", code);
            if (!req.p("faceUrl").isEmpty()) {
                user.addProperty("faceUrl", req.p("faceUrl"));
            }
            if (!req.p("unionid").isEmpty()) {
                user.addProperty("unionid", req.p("unionid"));
            }
            user.addProperty("isFirstRegister", true);
            return user;
        }
    }

    private static JsonObject newUser(Store store, String server, String nickName, int uType) {
        synchronized (store) {
            int uid = 0;
            for (JsonElement e : store.list("users")) {
                uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
            }
            uid++;
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("userID", "u" + uid);
            user.addProperty("nickName", nickName);
            user.addProperty("faceUrl", server + "files/img/blue.png");
            user.addProperty("mobile", "");
            user.addProperty("uType", uType);
            user.addProperty("scores", 0);
            user.addProperty("inviteCode", String.format("QH%04d", uid));
            user.addProperty("inviteNum", 0);
            user.addProperty("sex", 0);
            store.list("users").add(user);
            return user;
        }
    }

    private static JsonObject account(JsonObject user, boolean firstRegister) {
        JsonObject account = ok("");
        for (String f : ACCOUNT_FIELDS) {
            if (user.has(f)) {
                account.add(f, user.get(f));
            }
        }
        if (user.has("unionid")) {
            account.add("unionid", user.get("unionid"));
        }
        account.addProperty("isFirstRegister", firstRegister || (user.has("isFirstRegister") && user.remove("isFirstRegister") != null));
        return account;
    }

    /** A comment as the user's own list shows it: with its article's title, and (a reply) the comment answered. */
    private static JsonObject myComment(Store store, JsonObject c, JsonObject parent) {
        JsonObject item = new JsonObject();
        JsonObject article = store.find("articles", "fileID", string(c, "rootID"));
        item.addProperty("articleID", c.get("rootID").getAsInt());
        item.addProperty("commentID", c.get("commentID").getAsInt());
        item.addProperty("userID", c.get("userID").getAsInt());
        item.addProperty("userName", string(c, "userName"));
        item.addProperty("faceUrl", string(c, "faceUrl"));
        item.addProperty("content", string(c, "content"));
        item.addProperty("createTime", string(c, "createTime"));
        item.addProperty("topic", article == null ? "" : string(article, "title"));
        item.addProperty("articleType", article == null || !article.has("articleType") ? 0 : article.get("articleType").getAsInt());
        item.addProperty("linkID", article == null || !article.has("linkID") ? 0 : article.get("linkID").getAsInt());
        item.addProperty("originalContent", parent == null ? string(c, "parentContent") : string(parent, "content"));
        return item;
    }

    private static Backend.Reply html(String page) {
        return new Backend.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** A value the app encrypted as RequestSigner.encrypt(nonce + deviceID, value). */
    private static String open(Req req, String sealed) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest((req.header("nonce") + req.p("deviceID")).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    private UsersApi() {
    }
}
