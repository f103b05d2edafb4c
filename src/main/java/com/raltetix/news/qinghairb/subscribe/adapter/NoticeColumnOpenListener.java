/*
 * Starts NewsColumnListActivity for the notice column held here, passing a serializable converted
 * copy of it in the extras under "column". ClickGuard filters rapid repeat taps first.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;

class NoticeColumnOpenListener implements View.OnClickListener {

    private final NoticeColumn column;

    private final SubAdapter adapter;

    NoticeColumnOpenListener(SubAdapter adapter,
                             NoticeColumn column) {
        this.adapter=adapter;
        this.column = column;
    }

    @Override
    public void onClick(View view) {
        // Returning here means a fast repeat tap builds no Intent and launches no screen.
        if (ClickGuard.isFastClick()) {
            return;
        }

            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("column", ExchangeColumnBean.exchangeNoticeColumn(column));
            intent.putExtras(bundle);

            // The explicit class together with adapter.context picks the target screen, and the
            // same context starts it.
            intent.setClass(adapter.context, NewsColumnListActivity.class);
            adapter.context.startActivity(intent);
    }
}
