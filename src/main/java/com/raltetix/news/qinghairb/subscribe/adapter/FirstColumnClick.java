/*
 * Opens the first entry of the adapter's subscribeList when its view is tapped, and skips taps
 * that ClickGuard marks as too fast. Index 0 is always used whatever position was given; position
 * only chooses which detail screen opens. An entry whose columnStyle is "订阅分类" goes to
 * SubMoreActivity. Otherwise the extras are built the same way as for a tapped grid item, and
 * position 0 opens SubDetailActivityK while any other value opens NewSubDetailActivityK.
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

class FirstColumnClick implements View.OnClickListener {
    final SubAdapter adapter;
    final int position;

    FirstColumnClick(SubAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick()) {
            // Index 0 is read whatever the position, so subscribeList must hold at least one entry
            // when this fires.
            HashMap SubInfo = (HashMap) adapter.subscribeList.get(0);

            // 点击“更多订阅”，跳转到特殊专栏页面
            if ("订阅分类".equals(SubInfo.get("columnStyle"))) {
                Intent intent = new Intent();
                intent.setClass(adapter.context, SubMoreActivity.class);
                intent.putExtra("cid", String.valueOf(adapter.column.columnId));
                // cid carries the adapter's own column, while columnID carries the entry's id.
                intent.putExtra("columnID", (String) SubInfo.get("columnID"));
                adapter.context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("cid", !StringUtils.isEmpty((String) SubInfo.get("columnID")) ? (String) SubInfo.get("columnID") : "");
                intent.putExtra("news_title", !StringUtils.isEmpty((String) SubInfo.get("columnName")) ? (String) SubInfo.get("columnName") : "");
                intent.putExtra("columnFullName", !StringUtils.isEmpty((String) SubInfo.get("columnName")) ? (String) SubInfo.get("columnName") : "");
                // Same 480×480 resize query as the grid click; gif URLs leave off the trailing
                // format,webp step.
                intent.putExtra("logourl", ((String) SubInfo.get("imgUrl")) + ((SubInfo.get("imgUrl") != null && (((String) SubInfo.get("imgUrl")).endsWith(".gif") || ((String) SubInfo.get("imgUrl")).endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"));
                // 24 is API level N, the first level where HashMap.getOrDefault is available;
                // below it both extras are left out.
                if (Build.VERSION.SDK_INT >= 24) {
                    String isUserSubscribe = (String) SubInfo.getOrDefault("isUserSubscribe", "0");
                    String userID = (String) SubInfo.getOrDefault("userID", "");
                    intent.putExtra("isUserSubscribe", isUserSubscribe);
                    intent.putExtra("userID", userID);
                }


                // The screen is chosen from the stored position here, not from the Subscribe_style
                // setting.
                if (position == 0) {
                    Logger.i("zzz", "SubDetailActivityK得到订阅的样式值：" + position);
                    intent.setClass(adapter.context, SubDetailActivityK.class);
                } else {
                    Logger.i("zzz", "122NewSubDetailActivityK得到订阅的样式值：" + position);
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
