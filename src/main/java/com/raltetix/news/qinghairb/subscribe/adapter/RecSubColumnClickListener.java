/*
 * Opens the detail page of the first recommended subscription column when its view is tapped; taps
 * that ClickGuard reports as too fast are ignored. The intent carries the column id, the column
 * name twice (as title and as full name) and a sized logo URL, and the target activity is chosen
 * from the app config's Subscribe_style.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.subscribe.ui.NewSubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubDetailActivityK;
import com.founder.common.theme.DeviceUtils;

import java.util.List;

class RecSubColumnClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final List subs;

    RecSubColumnClickListener(SubAdapter adapter, List subs) {
        this.adapter = adapter;
        this.subs = subs;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            Intent intent = new Intent();
            // Only subs.get(0) is read, so subs must hold at least one entry when a click arrives.
            intent.putExtra("cid", "" + ((RecSubColumn.RecSubsBean) this.subs.get(0)).getColumnID());
            intent.putExtra("news_title", "" + ((RecSubColumn.RecSubsBean) this.subs.get(0)).getColumnName());
            intent.putExtra("columnFullName", "" + ((RecSubColumn.RecSubsBean) this.subs.get(0)).getColumnName());
            // The logo URL gets an OSS query that resizes to a 480 by 480 fill; URLs ending in
            // .gif or .GIF keep their format, others also ask for webp. A null image URL turns
            // into the text "null" through String.valueOf, followed by the webp suffix.
            intent.putExtra("logourl", String.valueOf(((RecSubColumn.RecSubsBean) this.subs.get(0)).getImgUrl()) + (((RecSubColumn.RecSubsBean) this.subs.get(0)).getImgUrl() != null && (((RecSubColumn.RecSubsBean) this.subs.get(0)).getImgUrl().toString().endsWith(".gif") || ((RecSubColumn.RecSubsBean) this.subs.get(0)).getImgUrl().toString().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"));
            // Style 0 selects SubDetailActivityK; any other value selects NewSubDetailActivityK.
            if (this.adapter.readApp.configBean.DetailsSetting.Subscribe_style == 0) {
                intent.setClass(this.adapter.context, SubDetailActivityK.class);
            } else {
                intent.setClass(this.adapter.context, NewSubDetailActivityK.class);
            }

            if (DeviceUtils.isAtLeastLollipop()) {
                this.adapter.context.startActivity(intent);
            } else {
                this.adapter.context.startActivity(intent);
            }
        }

    }
}
