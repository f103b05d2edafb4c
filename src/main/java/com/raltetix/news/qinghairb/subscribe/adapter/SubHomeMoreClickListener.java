/*
 * Opens SubHomeMoreActivityK for the more entry of a subscription section, passing the column name
 * given at construction and the adapter's cid; taps that ClickGuard flags as too fast do nothing.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.view.View;

import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.subscribe.ui.SubHomeMoreActivityK;

class SubHomeMoreClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final String columnName;

    SubHomeMoreClickListener(SubAdapter adapter, String columnName) {
        this.adapter = adapter;
        this.columnName = columnName;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.context, SubHomeMoreActivityK.class);
            intent.putExtra("columnName", this.columnName);
            // cid is read from the adapter at click time, not captured by the constructor.
            intent.putExtra("cid", this.adapter.cid);
            this.adapter.context.startActivity(intent);
        }

    }
}
