/*
 * Handles a tap on the subscription entry held at index 1 of the adapter's subscribeList. An entry
 * whose columnStyle equals the category literal opens SubMoreActivity for that column; any other
 * entry opens a subscription detail page with the column id, name, a sized logo URL and, from API
 * 24, the user subscription state. The position given at construction picks which detail activity
 * is used.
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

class SubscribeItemClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final int position;

    SubscribeItemClickListener(SubAdapter subAdapterrr, int i) {
        this.adapter = subAdapterrr;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            // The index is fixed rather than taken from position, so subscribeList needs at least
            // two entries.
            HashMap map = (HashMap) this.adapter.subscribeList.get(1);
            if ("订阅分类".equals(map.get("columnStyle"))) {
                Intent intent = new Intent();
                intent.setClass(this.adapter.context, SubMoreActivity.class);
                intent.putExtra("cid", String.valueOf(this.adapter.column.columnId));
                intent.putExtra("columnID", (String) map.get("columnID"));
                this.adapter.context.startActivity(intent);
                // Returning here keeps the category launch from also building and starting the
                // detail intent below.
                return;
            }
            String str = "";
            Intent intent2 = new Intent();
            // Values that StringUtils.isEmpty reports as empty are replaced by "" for cid,
            // news_title and columnFullName.
            intent2.putExtra("cid", StringUtils.isEmpty((String) map.get("columnID")) ? str : (String) map.get("columnID"));
            intent2.putExtra("news_title", StringUtils.isEmpty((String) map.get("columnName")) ? str : (String) map.get("columnName"));
            intent2.putExtra("columnFullName", StringUtils.isEmpty((String) map.get("columnName")) ? str : (String) map.get("columnName"));
            StringBuilder str1 = new StringBuilder();
            str1.append((String) map.get("imgUrl"));
            // A missing imgUrl, or one not ending in .gif or .GIF, gets the resize query that also
            // converts to webp; gif URLs get it without format conversion. A missing imgUrl is
            // appended as the text "null".
            str1.append((map.get("imgUrl") == null || !(((String) map.get("imgUrl")).endsWith(".gif") || ((String) map.get("imgUrl")).endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1");
            intent2.putExtra("logourl", str1.toString());
            // Map.getOrDefault is available on Android from API 24, hence the check; older devices
            // get neither extra. A key present with a null value returns null, not the default.
            if (Build.VERSION.SDK_INT >= 24) {
                str = (String) map.getOrDefault("isUserSubscribe", "0");
                String str2 = (String) map.getOrDefault("userID", "");
                intent2.putExtra("isUserSubscribe", str);
                intent2.putExtra("userID", str2);
            }
            // position 0 selects SubDetailActivityK; any other value selects
            // NewSubDetailActivityK.
            if (this.position == 0) {
                Logger.d("zzz", "SubDetailActivityK得到订阅的样式值：" + this.position);
                intent2.setClass(this.adapter.context, SubDetailActivityK.class);
            } else {
                Logger.d("zzz", "123NewSubDetailActivityK得到订阅的样式值：" + this.position);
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
