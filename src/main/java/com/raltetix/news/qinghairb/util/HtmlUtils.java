/*
 * Turns HTML into plain text with the platform's legacy parser.
 */
package com.raltetix.news.qinghairb.util;

import android.text.Html;

/**
 * 从 HTML 中取出纯文本。
 */
public class HtmlUtils {

    /** The text of the HTML without tags, pictures or surrounding blank lines; "" for none. */
    public static String extractText(String html) {
        if (html == null) {
            return "";
        }
        String text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        // Each image leaves a U+FFFC placeholder. As a space it is dropped by trim at either end,
        // and it stays a space inside the text.
        return text.replace('\uFFFC', ' ').trim();
    }
}
