/*
 * Asks the media scanner to index one saved file through the application context. A null context
 * or path is ignored.
 */
package com.raltetix.news.qinghairb.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 媒体库：保存到手机的图片、视频要扫描进媒体库，相册里才看得到。
 */
public class MediaUtils {

    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
