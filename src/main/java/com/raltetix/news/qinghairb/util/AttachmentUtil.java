/*
 * Converts attachment objects to JSON text with Gson for sending, and turns HTML-escaped JSON that
 * comes back into plain JSON by string replacement.
 */
package com.raltetix.news.qinghairb.util;

import com.google.gson.Gson;

/**
 * 帖子/报料的附件(图片、视频列表)与服务端之间的文本形式：提交时转成 JSON，
 * 读取时先把 HTML 转义过的 JSON 还原。
 */
public class AttachmentUtil {

    /** The attachments as the JSON the server takes; "" for none. */
    public static String toAttachmentString(Object attachmentBean) {
        return attachmentBean == null ? "" : new Gson().toJson(attachmentBean);
    }

    /** JSON that came HTML-escaped (&amp;quot; and the like) back to plain JSON. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        // &amp; is replaced last, so an escaped entity such as &amp;quot; becomes the literal text
        // &quot; rather than a quote.
        return text.replace("&quot;", "\"")
                .replace("&#34;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }
}
