/*
 * Provides two independent lookups: a MIME type from the extension at the end of a path or URL,
 * and a text encoding read from the first three bytes of a file.
 */
package com.raltetix.news.qinghairb.util;

import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件类型：由扩展名得出 MIME 类型，由文件开头的字节判断文本编码。
 */
public class FileTypeUtil {

    /** The MIME type for the file's extension, or null if unknown. */
    public static String getMIMETypeFromUrl(String url) {
        String type = null;
        if (url != null) {
            String clean = url;
            // The query is cut off first, so "a/clip.MP4?t=1.5" yields the extension "mp4" rather
            // than "5".
            int q = clean.indexOf('?');
            if (q >= 0) {
                clean = clean.substring(0, q);
            }
            int dot = clean.lastIndexOf('.');
            // With no dot, or a dot as the last character, the type stays null.
            if (dot >= 0 && dot < clean.length() - 1) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(clean.substring(dot + 1).toLowerCase());
            }
        }
        return type;
    }

    /** The text encoding a file's byte-order mark names, "GBK" for no mark; null if unreadable. */
    public static String getCharset(String path) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            byte[] head = new byte[3];
            // One read may return fewer than three bytes, or -1 for an empty file. The length
            // checks keep short reads from matching a mark, so an empty file reports GBK.
            int n = in.read(head);
            if (n >= 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) {
                return "UTF-16LE";
            }
            if (n >= 2 && head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) {
                return "UTF-16BE";
            }
            if (n >= 3 && head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF) {
                return "UTF-8";
            }
            return "GBK";
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
