/*
 * Opens the detail screen for one recommended subscription column when its view is tapped.
 * Repeated fast taps are dropped. The column ID, name and a resized logo URL go to the screen as
 * string extras. The app's configured subscribe style picks which of two detail screens to start.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.subscribe.ui.NewSubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubDetailActivityK;
import com.founder.common.theme.DeviceUtils;

class ColumnDetailClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final RecSubColumn.RecSubsBean column;
    final String logoUrl;

    ColumnDetailClickListener(SubAdapter adapter, RecSubColumn.RecSubsBean column, String logoUrl) {
        this.adapter = adapter;
        this.column = column;
        this.logoUrl = logoUrl;
    }

    @Override
    public void onClick(View view) {
        // ClickGuard.isFastClick returning true means this tap came too soon after the last one,
        // so it does nothing.
        if (!ClickGuard.isFastClick()) {
            Intent intent = new Intent();
            // Each value is joined to "" so every extra is a String; a null name arrives as the
            // text "null".
            intent.putExtra("cid", "" + this.column.getColumnID());
            intent.putExtra("news_title", "" + this.column.getColumnName());
            intent.putExtra("columnFullName", "" + this.column.getColumnName());
            // A missing logo URL is passed on as an empty string.
            String logo = this.logoUrl != null ? this.logoUrl : "";
            String url = this.logoUrl;
            String suffix;
            // A .gif or .GIF logo keeps its format and is only resized to a 480 by 480 fill. Any
            // other logo, a null URL included, also gets a webp format conversion.
            if (url != null && (url.toString().endsWith(".gif") || this.logoUrl.toString().endsWith(".GIF"))) {
                suffix = "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1";
            } else {
                suffix = "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp";
            }

            intent.putExtra("logourl", logo.toString() + suffix);
            // Style 0 opens SubDetailActivityK; any other value, such as 1, opens
            // NewSubDetailActivityK.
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
