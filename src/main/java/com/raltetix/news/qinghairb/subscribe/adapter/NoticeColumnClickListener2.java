/*
 * Opens the column list screen for one notice column on tap: the column is converted by
 * ExchangeColumnBean.exchangeNoticeColumn, stored in a Bundle under the key "column", and
 * NewsColumnListActivity is started from the adapter's context.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;

class NoticeColumnClickListener2 implements View.OnClickListener {

    private final NoticeColumn column;

    private final SubAdapter adapter;

    NoticeColumnClickListener2(SubAdapter adapter,
                                   NoticeColumn column) {
        this.adapter=adapter;
        this.column = column;
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickGuard flags as fast returns before any Intent is built, so it starts
        // nothing.
        if (ClickGuard.isFastClick()) {
            return;
        }

            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("column", ExchangeColumnBean.exchangeNoticeColumn(column));
            intent.putExtras(bundle);

            // adapter.context is read at click time, not when the listener is built, so it must
            // still be set when the tap arrives.
            intent.setClass(adapter.context, NewsColumnListActivity.class);
            adapter.context.startActivity(intent);
    }
}
