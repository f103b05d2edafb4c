/*
 * Opens a subscription column when an entry of the adapter's subscribeList is tapped, and ignores
 * taps that ClickGuard reports as too fast. An entry whose columnStyle is "订阅分类" opens
 * SubMoreActivity with the parent column id. Any other entry opens a detail screen with its id,
 * name, logo URL and subscription fields as extras. The configured Subscribe_style picks the
 * screen: 0 gives SubDetailActivityK, and any other value gives NewSubDetailActivityK.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.subscribe.ui.NewSubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubMoreActivity;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;

import java.util.HashMap;

class ColumnItemClick implements AdapterView.OnItemClickListener {
    final SubAdapter adapter;

    ColumnItemClick(SubAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickGuard.isFastClick()) {
            // Read on every tap, so a changed Subscribe_style takes effect on the next click.
            int SubscribeStyle = adapter.readApp.configBean.DetailsSetting.Subscribe_style;
            // The AdapterView position indexes subscribeList directly, so the list must keep the
            // same order as the items shown.
            HashMap SubInfo = (HashMap) adapter.subscribeList.get(position);
            // 点击“更多订阅”，跳转到特殊专栏页面
            if ("订阅分类".equals(SubInfo.get("columnStyle"))) {
                Intent intent = new Intent();
                intent.setClass(adapter.context, SubMoreActivity.class);
                // cid carries the column this adapter shows, while columnID carries the tapped
                // entry's own id.
                intent.putExtra("cid", String.valueOf(adapter.column.columnId));
                intent.putExtra("columnID", (String) SubInfo.get("columnID"));
                adapter.context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                // An empty id or name is sent as "" for cid, news_title and columnFullName.
                intent.putExtra("cid", !StringUtils.isEmpty((String) SubInfo.get("columnID")) ? (String) SubInfo.get("columnID") : "");
                intent.putExtra("news_title", !StringUtils.isEmpty((String) SubInfo.get("columnName")) ? (String) SubInfo.get("columnName") : "");
                intent.putExtra("columnFullName", !StringUtils.isEmpty((String) SubInfo.get("columnName")) ? (String) SubInfo.get("columnName") : "");
                // Appends a 480×480 fill-resize query to imgUrl. URLs ending in .gif or .GIF get
                // it without the trailing format,webp step. For example, a.png gets the full query
                // ending in /format,webp, while a.gif ends at auto-orient,1.
                intent.putExtra("logourl", ((String) SubInfo.get("imgUrl")) + ((SubInfo.get("imgUrl") != null && (((String) SubInfo.get("imgUrl")).endsWith(".gif") || ((String) SubInfo.get("imgUrl")).endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"));
                // HashMap.getOrDefault is available from API level N, so older devices send
                // neither isUserSubscribe nor userID.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String isUserSubscribe = (String) SubInfo.getOrDefault("isUserSubscribe", "0");
                    String userID = (String) SubInfo.getOrDefault("userID", "");
                    intent.putExtra("isUserSubscribe", isUserSubscribe);
                    intent.putExtra("userID", userID);
                }

                if (SubscribeStyle == 0) {
                    Logger.i("zzz", "SubDetailActivityK得到订阅的样式值：" + SubscribeStyle);
                    intent.setClass(adapter.context, SubDetailActivityK.class);
                } else {
                    Logger.i("zzz", "121NewSubDetailActivityK得到订阅的样式值：" + SubscribeStyle);
                    intent.setClass(adapter.context, NewSubDetailActivityK.class);
                }

                if (DeviceUtils.isAtLeastLollipop()) {
                    adapter.context.startActivity(intent);
                } else {
                    adapter.context.startActivity(intent);
                }
            }
        }
    }
}
