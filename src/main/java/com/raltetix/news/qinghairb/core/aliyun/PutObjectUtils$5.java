/*
 * A string map tied to one PutObjectUtils instance and filled at construction with fixed
 * callbackUrl and callbackBody entries.
 */
package com.raltetix.news.qinghairb.core.aliyun;

import java.util.HashMap;

class PutObjectUtils$5 extends HashMap<String, String> {
    final /* synthetic */ PutObjectUtils this$0;

    PutObjectUtils$5(PutObjectUtils putObjectUtils) {
        this.this$0 = putObjectUtils;
        put("callbackUrl", "110.75.82.106/mbaas/callback");
        put("callbackBody", "body");
    }
}
