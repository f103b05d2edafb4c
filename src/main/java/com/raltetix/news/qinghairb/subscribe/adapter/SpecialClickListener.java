/*
 * Opens a special-topic page for the first entry of subs after recording the click for analytics.
 * Fast repeat taps and an empty list do nothing; otherwise the entry's file id, column name,
 * column id and image URL go to NewsSpecialActivity in a Bundle.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.newsdetail.NewsSpecialActivity;
import com.raltetix.news.qinghairb.util.AnalyticsManager;

import java.util.List;

class SpecialClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final List subs;

    SpecialClickListener(SubAdapter adapter, List subs) {
        this.adapter = adapter;
        this.subs = subs;
    }

    @Override
    public void onClick(View view) {
        // The size check makes every subs.get(0) below valid.
        if (!ClickGuard.isFastClick() && this.subs.size() > 0) {
            // Analytics receives the item's file id and column name together with the adapter's
            // own cid and column name.
            AnalyticsManager.getInstance().recordClick("" + ((RecSubColumn.RecSubsBean) this.subs.get(0)).getFileID(), "" + this.adapter.cid, this.adapter.column.getColumnName(), ((RecSubColumn.RecSubsBean) this.subs.get(0)).columnName);
            Intent intent = new Intent(this.adapter.context, NewsSpecialActivity.class);
            Bundle bundle = new Bundle();
            // fileID and linkID become strings through concatenation with "", while specialTitle
            // and titleImageUrl are passed as stored and may be null.
            bundle.putString("fileID", "" + ((RecSubColumn.RecSubsBean) this.subs.get(0)).getFileID());
            bundle.putString("specialTitle", ((RecSubColumn.RecSubsBean) this.subs.get(0)).columnName);
            bundle.putString("linkID", "" + ((RecSubColumn.RecSubsBean) this.subs.get(0)).getColumnID());
            bundle.putString("titleImageUrl", ((RecSubColumn.RecSubsBean) this.subs.get(0)).imgUrl);
            intent.putExtras(bundle);
            this.adapter.context.startActivity(intent);
        }

    }
}
