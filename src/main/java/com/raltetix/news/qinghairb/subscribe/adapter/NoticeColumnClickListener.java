/*
 * Opens the full list screen for a notice column when its header is tapped. Fast repeat taps are
 * ignored. The column is converted to an ExchangeColumnBean and passed as a Serializable extra.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;

class NoticeColumnClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final NoticeColumn column;

    NoticeColumnClickListener(SubAdapter adapter, NoticeColumn column) {
        this.adapter = adapter;
        this.column = column;
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickGuard reports as too fast after the previous one is dropped.
        if (!ClickGuard.isFastClick()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The list screen receives an ExchangeColumnBean, not the NoticeColumn, under the key
            // "column".
            bundle.putSerializable("column", ExchangeColumnBean.exchangeNoticeColumn(this.column));
            intent.putExtras(bundle);
            intent.setClass(this.adapter.context, NewsColumnListActivity.class);
            this.adapter.context.startActivity(intent);
        }

    }
}
