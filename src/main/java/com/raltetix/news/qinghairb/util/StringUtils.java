package com.raltetix.news.qinghairb.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.util.Base64;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * String helpers, and the request keys, digests and reply decryption of the back-end calls.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** Digits only (at least one). */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** "{}", "[]" or empty: a reply that carries nothing. */
    public static boolean isEmptyJson(String json) {
        if (isBlank(json)) {
            return true;
        }
        String s = json.replaceAll("\\s", "");
        return "{}".equals(s) || "[]".equals(s) || "null".equals(s);
    }

    /**
     * The key a signed call to path is signed with: the app token followed by the path
     * ("/api/getColumnsDy").
     */
    public static String getSignKey(String token, String path) {
        return token + path;
    }

    /**
     * The request digest sent with every call: MD5 (hex) of the URL, or, when url is null, of the
     * parameters as "k=v" pairs in key order joined by "&".
     */
    public static String getSign(String url, Map params) {
        String text;
        if (url != null) {
            text = url;
        } else if (params != null) {
            StringBuilder sb = new StringBuilder();
            for (Object e : new TreeMap(params).entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
            text = sb.toString();
        } else {
            text = "";
        }
        return md5(text);
    }

    /**
     * Decrypts a signed call's reply: AES (ECB, PKCS5) of Base64 text under the MD5 of nonce +
     * deviceID. A reply that is already JSON (starts with "{" or "[") passes through untouched, as
     * does one that does not decrypt.
     */
    public static String decrypt(String nonce, String deviceID, String body) {
        if (isBlank(body)) {
            return body;
        }
        String text = body.trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            return body;
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest((nonce + deviceID).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return body;
        }
    }

    /** 12345 gives "1.2万"; below 10000 the whole number. */
    public static String formatCount(float count) {
        if (count >= 10000) {
            return String.format("%.1f万", count / 10000f);
        }
        return String.valueOf((long) count);
    }

    /** A title as shown: HTML entities decoded, line breaks removed. */
    public static String formatTitle(String title, Context context) {
        if (isEmpty(title)) {
            return "";
        }
        return Html.fromHtml(title).toString().replaceAll("[\\r\\n]+", "").trim();
    }

    /** URL-encoded (UTF-8). */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** HTML-escaped, for text that is sent as comment content. */
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        return Html.escapeHtml(s);
    }

    /** Null becomes "", other text is trimmed. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /** Shows text that may carry HTML markup. */
    public static void setContentText(Context context, TextView textView, String content) {
        textView.setText(content == null ? "" : Html.fromHtml(content));
    }

    /** The query parameters of a URL (decoded). */
    public static HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (isEmpty(url)) {
            return map;
        }
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /** The value of one parameter in a query string ("a=1&str=x"), or "" if absent. */
    public static String getUrlParam(String query, String name) {
        String value = parseUrlParams(query).get(name);
        return value == null ? "" : value;
    }

    /** A URL of an app scheme (not http, https, file, javascript or about). */
    public static boolean isCustomScheme(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        return !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("javascript") && !scheme.equals("about");
    }

    /** An http(s) URL with a host. */
    public static boolean isValidUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !isEmpty(uri.getHost());
    }

    /** Screen rectangle of the character at index in a laid-out TextView. */
    public static Rect getCharRect(TextView textView, int index) {
        Rect rect = new Rect();
        Layout layout = textView.getLayout();
        if (layout == null || index < 0) {
            return rect;
        }
        int line = layout.getLineForOffset(index);
        layout.getLineBounds(line, rect);
        rect.left = (int) layout.getPrimaryHorizontal(index) + textView.getCompoundPaddingLeft();
        rect.right = (int) (index + 1 < textView.getText().length() && layout.getLineForOffset(index + 1) == line
                ? layout.getPrimaryHorizontal(index + 1) : layout.getLineRight(line)) + textView.getCompoundPaddingLeft();
        rect.top += textView.getExtendedPaddingTop();
        rect.bottom += textView.getExtendedPaddingTop();
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        rect.offset(location[0] - textView.getScrollX(), location[1] - textView.getScrollY());
        return rect;
    }

    /** Same size and equal items in the same order. */
    public static boolean isSameArticles(List a, List b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equals(b);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether url is the config's score mall (duibaMallUrl), which opens logged in. */
    public static boolean isMaileJifenUrl(String url) {
        com.raltetix.news.qinghairb.welcome.beans.ConfigResponse config =
                com.raltetix.news.qinghairb.ReaderApplication.getInstace().configresponse;
        String mall = config == null ? null : config.duibaMallUrl;
        return !isEmpty(url) && !isEmpty(mall) && url.startsWith(mall);
    }

    /**
     * Opens the score mall page at url (jifenMall.CreditActivity, extra "url"); callback.onStart()
     * first. A mall that needs a login asks for it when nobody is logged in, and opens after it.
     */
    public static void loadMaileJifenUrl(String url, android.app.Activity activity, boolean needLogin,
                                         com.raltetix.news.qinghairb.digital.callback.ResultCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (needLogin && !com.raltetix.news.qinghairb.core.AppConfig.isLogin) {
            // Home opens the mall once the login is done (HomeActivity.refreshLoginInfo).
            com.raltetix.news.qinghairb.ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true;
            com.raltetix.news.qinghairb.ReaderApplication.getInstace().preparLoadMaileJifenUrl = url;
            new com.raltetix.news.qinghairb.login.LoginDialog(activity, activity, null);
            return;
        }
        android.content.Intent intent = new android.content.Intent()
                .setClassName(activity, activity.getPackageName() + ".jifenMall.CreditActivity")
                .putExtra("url", url);
        try {
            activity.startActivity(intent);
            if (callback != null) {
                callback.onSuccess(url);
            }
        } catch (android.content.ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(url);
            }
        }
    }

    /** Opens the config's score mall (from says which screen asked, for the mall's statistics). */
    public static void openScoreMall(String from, android.app.Activity activity, boolean needLogin,
                                     com.raltetix.news.qinghairb.digital.callback.ResultCallback<String> callback) {
        com.raltetix.news.qinghairb.welcome.beans.ConfigResponse config =
                com.raltetix.news.qinghairb.ReaderApplication.getInstace().configresponse;
        String mall = config == null ? null : config.duibaMallUrl;
        if (isEmpty(mall)) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }
        loadMaileJifenUrl(mall + (mall.contains("?") ? "&" : "?") + "from=" + from, activity, needLogin, callback);
    }

    /**
     * Whether a screen that needs a user finds nobody logged in (from: the asking screen); then,
     * with askLogin, the login dialog opens (with extras).
     */
    public static boolean isLoginRequired(String from, android.app.Activity activity, boolean askLogin, android.os.Bundle extras) {
        if (com.raltetix.news.qinghairb.core.AppConfig.isLogin) {
            return false;
        }
        if (askLogin) {
            new com.raltetix.news.qinghairb.login.LoginDialog(activity, activity, extras);
        }
        return true;
    }

    /** A link to the Xiaoe (小鹅通) shop, which opens in its own page with the user's login. */
    public static boolean isXiaoETongUrl(String url, Context context, boolean checkLogin) {
        return !isEmpty(url) && (url.contains("xiaoe-tech.com") || url.contains("xiaoeknow.com"));
    }

    /** A page of the app's own server (its H5 pages), which opens as a home web page. */
    public static boolean isHomeWebUrl(String url) {
        String base = com.raltetix.news.qinghairb.config.ServerConfig.getInstance().getBaseUrl();
        return !isEmpty(url) && !isEmpty(base) && url.startsWith(base) && !isSportUrl(url);
    }

    /** The sport (check-in route) H5 page of an activity. */
    public static boolean isSportUrl(String url) {
        return !isEmpty(url) && url.contains("/sport/");
    }

    /**
     * An H5 page asks to share (xkyapp://appShare?title=&content=&url=&imgUrl=): the page's own
     * platforms chooser (WeChat, moments, QQ, Weibo) shares that link through ShareHelper.
     */
    public static void handleShareUrl(Context context, String shareId, String url, com.tencent.smtt.sdk.WebView webView) {
        HashMap<String, String> params = parseUrlParams(url);
        String link = params.containsKey("url") ? params.get("url") : url;
        final com.raltetix.news.qinghairb.util.ShareHelper helper = new com.raltetix.news.qinghairb.util.ShareHelper(
                context, params.get("content"), params.get("title"), link, params.get("imgUrl"), 0, shareId);
        Context dialogContext = webView != null ? webView.getContext() : context;
        String[] platforms = dialogContext.getResources().getStringArray(com.raltetix.news.qinghairb.R.array.users_share_platforms);
        new androidx.appcompat.app.AlertDialog.Builder(dialogContext)
                .setItems(platforms, (dialog, which) -> {
                    if (which == 0) {
                        helper.shareToWeChat();
                    } else if (which == 1) {
                        helper.shareToWeChatMoments();
                    } else if (which == 2) {
                        helper.shareToQQ();
                    } else {
                        helper.shareToSina();
                    }
                })
                .show();
    }
}
