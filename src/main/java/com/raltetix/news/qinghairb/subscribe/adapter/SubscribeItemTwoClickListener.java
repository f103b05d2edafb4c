/*
 * Handles a tap on the subscription entry held at index 2 of the adapter's subscribeList. A
 * columnStyle equal to the category literal opens SubMoreActivity for that column; any other entry
 * opens a subscription detail page carrying id, name, logo URL and, from API 24, user subscription
 * data. Which detail activity opens depends on the position passed to the constructor.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.subscribe.ui.NewSubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubMoreActivity;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;

import java.util.HashMap;

class SubscribeItemTwoClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final int position;

    SubscribeItemTwoClickListener(SubAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            // Index 2 is fixed, so subscribeList must hold at least three entries; position plays
            // no part in choosing the entry.
            HashMap map = (HashMap) this.adapter.subscribeList.get(2);
            if ("订阅分类".equals(map.get("columnStyle"))) {
                Intent intent = new Intent();
                intent.setClass(this.adapter.context, SubMoreActivity.class);
                intent.putExtra("cid", String.valueOf(this.adapter.column.columnId));
                intent.putExtra("columnID", (String) map.get("columnID"));
                // The detail path sits in the else branch, so a category entry starts just this
                // one activity.
                this.adapter.context.startActivity(intent);
            } else {
                String str = "";
                Intent intent2 = new Intent();
                // Entries that StringUtils.isEmpty reports as empty for columnID or columnName are
                // sent as "".
                intent2.putExtra("cid", StringUtils.isEmpty((String) map.get("columnID")) ? str : (String) map.get("columnID"));
                intent2.putExtra("news_title", StringUtils.isEmpty((String) map.get("columnName")) ? str : (String) map.get("columnName"));
                intent2.putExtra("columnFullName", StringUtils.isEmpty((String) map.get("columnName")) ? str : (String) map.get("columnName"));
                // The builder starts with the raw imgUrl, so a missing value contributes the text
                // "null".
                StringBuilder logoUrl = (new StringBuilder()).append((String) map.get("imgUrl"));
                Object imgUrlValue = map.get("imgUrl");
                // imgUrlValue is only used for the null check; a non-null URL ending in .gif or
                // .GIF gets the resize query alone, and every other case also requests webp.
                // Example: a URL ending in .png gets the suffix ending in format,webp.
                intent2.putExtra("logourl", logoUrl.append((String) imgUrlValue != null && (((String) map.get("imgUrl")).endsWith(".gif") || ((String) map.get("imgUrl")).endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp").toString());
                // Map.getOrDefault exists on Android from API 24, so older devices launch without
                // isUserSubscribe and userID. A key mapped to null yields null instead of the
                // default.
                if (Build.VERSION.SDK_INT >= 24) {
                    str = (String) map.getOrDefault("isUserSubscribe", "0");
                    String userId = (String) map.getOrDefault("userID", "");
                    intent2.putExtra("isUserSubscribe", str);
                    intent2.putExtra("userID", userId);
                }

                // position 0 opens SubDetailActivityK; any other value opens
                // NewSubDetailActivityK.
                if (this.position == 0) {
                    Logger.d("zzz", "SubDetailActivityK得到订阅的样式值：" + this.position);
                    intent2.setClass(this.adapter.context, SubDetailActivityK.class);
                } else {
                    Logger.d("zzz", "124NewSubDetailActivityK得到订阅的样式值：" + this.position);
                    intent2.setClass(this.adapter.context, NewSubDetailActivityK.class);
                }

                if (DeviceUtils.isAtLeastLollipop()) {
                    this.adapter.context.startActivity(intent2);
                } else {
                    this.adapter.context.startActivity(intent2);
                }
            }
        }

    }
}
