/*
 * Stand-in back end (see Backend): the calls of the older web-page screens to their CMS (activity/*: collect,
 * like, comment, the comment list, an article; an activity's order and its prepay; the vote/sign-up page).
 * Collections, likes, comments, orders and sign-ups are kept in the store. Paying itself goes through the pay
 * SDKs' stand-ins, which answer unpaid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class LegacyApi {
    static void install(Backend backend) {
        Store store = backend.store;

        // TypeIndex: the article (or activity) id, UserIdx: the user, Token: the user's session.
        backend.on("/api/Article/PostCollection", req -> {
            loggedIn(req);
            synchronized (store) {
                if (collection(store, req) == null) {
                    JsonObject record = new JsonObject();
                    record.addProperty("TypeIndex", req.p("TypeIndex"));
                    record.addProperty("UserIdx", req.p("UserIdx"));
                    store.list("legacyCollections").add(record);
                }
            }
            return result(true, "收藏成功");
        });

        backend.on("/api/Article/DeleteCollection", req -> {
            loggedIn(req);
            synchronized (store) {
                store.list("legacyCollections").remove(collection(store, req));
            }
            return result(true, "已取消收藏");
        });

        backend.on("/api/Article/IsCollection", req -> result(collection(store, req) != null, ""));

        backend.on("/api/Article/GetArticle/*", req -> {
            JsonObject source = store.find("articles", "fileID", req.p("Id"));
            if (source == null) {
                return new Backend.Reply(404, "text/plain", "no article".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject article = new JsonObject();
            article.addProperty("Id", source.get("fileID").getAsLong());
            article.add("Title", source.get("title"));
            article.addProperty("Description", "");
            article.add("ImgSrc", source.get("imgUrl"));
            article.add("Url", source.get("contentUrl"));
            article.addProperty("TypeValue", 4);
            article.addProperty("ZambiaCount", store.filter("legacyLikes", "ArticleId", req.p("Id")).size());
            article.addProperty("CommentCount", store.filter("legacyComments", "ArticleId", req.p("Id")).size());
            return article;
        });

        backend.on("/api/Article/PostArticleZambia", req -> {
            JsonObject like = new JsonObject();
            like.addProperty("ArticleId", req.p("TypeIndex").isEmpty() ? req.p("Id") : req.p("TypeIndex"));
            synchronized (store) {
                store.list("legacyLikes").add(like);
            }
            JsonObject reply = result(true, "点赞成功");
            reply.addProperty("Integral", 0);
            return reply;
        });

        // A comment (FloorIdx 0) or a reply to comment idx; Detail is the text.
        backend.on("/api/Article/Comment", req -> {
            loggedIn(req);
            if (req.p("Detail").trim().isEmpty()) {
                throw new Backend.Refused("评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            synchronized (store) {
                comment.addProperty("Idx", store.list("legacyComments").size() + 1);
                comment.addProperty("ArticleId", req.p("ArticleId"));
                comment.addProperty("ReplyTo", req.p("idx"));
                comment.addProperty("UserName", "user" + req.p("U_Id"));
                comment.addProperty("Content", req.p("Detail"));
                comment.addProperty("CreateTime", "刚刚");
                store.list("legacyComments").add(comment);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Result", "true");
            reply.addProperty("Message", "评论成功");
            reply.addProperty("Integral", 0);
            return reply;
        });

        // A page (Page from 1, PageSize) of an article's comments (id), each with its replies.
        backend.on("/api/CommentApi/GetCommentList/*", req -> {
            JsonArray top = new JsonArray();
            for (JsonElement e : store.filter("legacyComments", "ArticleId", req.p("id"))) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("ReplyTo").getAsString().isEmpty() || "0".equals(c.get("ReplyTo").getAsString())) {
                    JsonObject big = new JsonObject();
                    big.add("Comment", c);
                    big.add("Layers", store.filter("legacyComments", "ReplyTo", c.get("Idx").getAsString()));
                    top.add(big);
                }
            }
            int size = Math.max(1, req.i("PageSize", 15));
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", true);
            reply.addProperty("AllPage", (top.size() + size - 1) / size);
            JsonArray data = new JsonArray();
            for (int i = (Math.max(1, req.i("Page", 1)) - 1) * size; i < top.size() && data.size() < size; i++) {
                data.add(top.get(i));
            }
            reply.add("Data", data);
            return reply;
        });

        // The sign-up order of an activity: its price and pay ways from the seed's legacyActivities.
        backend.on("/api/ActivityPay/GenerateOrders", req -> {
            JsonObject reply = new JsonObject();
            if (req.p("Token").isEmpty() || "null".equals(req.p("Token"))) {
                reply.addProperty("Code", 40001);
                reply.addProperty("Message", "请先登录");
                return reply;
            }
            JsonObject activity = store.find("legacyActivities", "Idx", req.p("Activity_Idx"));
            if (activity == null) {
                reply.addProperty("Code", 1);
                reply.addProperty("Message", "活动不存在");
                return reply;
            }
            JsonObject order = new JsonObject();
            synchronized (store) {
                order.addProperty("Order_Idx", "LO" + (store.list("legacyOrders").size() + 1));
                order.addProperty("Activity_Idx", req.p("Activity_Idx"));
                order.addProperty("UserName", req.p("UserName"));
                order.addProperty("PhoneNum", req.p("PhoneNum"));
                order.addProperty("Count", req.p("Count"));
                order.addProperty("Price", activity.get("Price").getAsDouble() * Math.max(1, req.i("Count", 1)));
                order.addProperty("Paid", false);
                store.list("legacyOrders").add(order);
            }
            JsonObject data = new JsonObject();
            data.add("Order_Idx", order.get("Order_Idx"));
            data.add("Price", order.get("Price"));
            data.add("PayWays", activity.get("PayWays"));
            reply.addProperty("Code", 0);
            reply.addProperty("Message", "");
            reply.add("Data", data);
            return reply;
        });

        // The pay request of an order for the pay SDK (PayWay ZFB: Alipay's order string, WX: WeChat's request).
        backend.on("/api/ActivityPay/PrePay", req -> {
            JsonObject order = store.find("legacyOrders", "Order_Idx", req.p("OrderID"));
            JsonObject reply = new JsonObject();
            if (order == null) {
                reply.addProperty("Code", 1);
                reply.addProperty("Message", "订单不存在");
                return reply;
            }
            JsonObject data = new JsonObject();
            if ("WX".equals(req.p("PayWay"))) {
                data.addProperty("AppId", "YOUR_WECHAT_APP_ID");
                data.addProperty("PrePayID", "wx" + req.p("OrderID"));
                data.addProperty("Package", "Sign=WXPay");
                data.addProperty("Sign", "");
                data.addProperty("OrderID", req.p("OrderID"));
            } else {
                data.addProperty("Package", "out_trade_no=" + req.p("OrderID") + "&total_amount=" + order.get("Price").getAsString());
            }
            reply.addProperty("Code", 0);
            reply.addProperty("Message", "");
            reply.add("Data", data);
            return reply;
        });

        // The vote CMS's sign-up (VoteTypeId: the activity, Token, UserName): kept, answered with a page.
        backend.on("/Activity/SignActivityPost", req -> {
            if (req.p("Token").isEmpty() || "null".equals(req.p("Token"))) {
                return page("请先登录");
            }
            synchronized (store) {
                if (!signedUp(store, req)) {
                    JsonObject signUp = new JsonObject();
                    signUp.addProperty("VoteTypeId", req.p("VoteTypeId"));
                    signUp.addProperty("Token", req.p("Token"));
                    signUp.addProperty("UserName", req.p("UserName"));
                    store.list("legacySignUps").add(signUp);
                }
            }
            return page("报名成功");
        });
    }

    private static boolean signedUp(Store store, Req req) {
        for (JsonElement e : store.filter("legacySignUps", "VoteTypeId", req.p("VoteTypeId"))) {
            if (e.getAsJsonObject().get("Token").getAsString().equals(req.p("Token"))) {
                return true;
            }
        }
        return false;
    }

    private static Backend.Reply page(String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h3>"
                + text + "</h3></body></html>";
        return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void loggedIn(Req req) {
        if (req.p("Token").isEmpty() || "null".equals(req.p("Token"))) {
            throw new Backend.Refused("请先登录");
        }
    }

    private static JsonObject collection(Store store, Req req) {
        for (JsonElement e : store.filter("legacyCollections", "TypeIndex", req.p("TypeIndex"))) {
            if (e.getAsJsonObject().get("UserIdx").getAsString().equals(req.p("UserIdx"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(boolean result, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", result);
        reply.addProperty("Message", message);
        return reply;
    }

    private LegacyApi() {
    }
}
