/*
 * Handles a tap on the subscription entry held at index 3 of the adapter's subscribeList. When its
 * columnStyle equals the category literal, SubMoreActivity opens with the adapter column's id and
 * the entry's columnID; otherwise a subscription detail page opens with id, name, a sized logo URL
 * and, from API 24, the user subscription state. The position given at construction chooses
 * between the two detail activities.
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

class SubscribeItemThreeClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final int position;

    SubscribeItemThreeClickListener(SubAdapter subAdapterVar, int i) {
        this.adapter = subAdapterVar;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            // The entry is read from fixed index 3, so subscribeList needs at least four entries
            // when this listener fires.
            HashMap map = (HashMap) this.adapter.subscribeList.get(3);
            if ("订阅分类".equals(map.get("columnStyle"))) {
                Intent intent = new Intent();
                intent.setClass(this.adapter.context, SubMoreActivity.class);
                intent.putExtra("cid", String.valueOf(this.adapter.column.columnId));
                intent.putExtra("columnID", (String) map.get("columnID"));
                this.adapter.context.startActivity(intent);
                // The early return stops the category branch from falling through to the detail
                // intent.
                return;
            }
            String str = "";
            Intent intent2 = new Intent();
            // Any columnID or columnName that StringUtils.isEmpty treats as empty is sent as "".
            intent2.putExtra("cid", StringUtils.isEmpty((String) map.get("columnID")) ? str : (String) map.get("columnID"));
            intent2.putExtra("news_title", StringUtils.isEmpty((String) map.get("columnName")) ? str : (String) map.get("columnName"));
            intent2.putExtra("columnFullName", StringUtils.isEmpty((String) map.get("columnName")) ? str : (String) map.get("columnName"));
            StringBuilder str1 = new StringBuilder();
            str1.append((String) map.get("imgUrl"));
            // gif URLs, in either case of the extension, get the 480 by 480 resize query alone;
            // all other URLs, including a missing one that appends as "null", also request webp.
            str1.append((map.get("imgUrl") == null || !(((String) map.get("imgUrl")).endsWith(".gif") || ((String) map.get("imgUrl")).endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1");
            intent2.putExtra("logourl", str1.toString());
            // getOrDefault needs API 24 on Android; below it the isUserSubscribe and userID extras
            // are left out. Defaults apply only to absent keys, so a key stored with null passes
            // null.
            if (Build.VERSION.SDK_INT >= 24) {
                str = (String) map.getOrDefault("isUserSubscribe", "0");
                String str2 = (String) map.getOrDefault("userID", "");
                intent2.putExtra("isUserSubscribe", str);
                intent2.putExtra("userID", str2);
            }
            // Only position 0 leads to SubDetailActivityK; every other value leads to
            // NewSubDetailActivityK.
            if (this.position == 0) {
                Logger.d("zzz", "SubDetailActivityK得到订阅的样式值：" + this.position);
                intent2.setClass(this.adapter.context, SubDetailActivityK.class);
            } else {
                Logger.d("zzz", "125NewSubDetailActivityK得到订阅的样式值：" + this.position);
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
