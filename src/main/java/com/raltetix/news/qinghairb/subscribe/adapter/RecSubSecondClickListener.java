/*
 * Handles a tap on a recommended column in a ranking row. It reads the element at index 2 of the
 * supplied list as RecSubColumn.RecSubsBean, logs a column click linking that column to the
 * adapter's current column, then asks ArticleJumper to open the subscribe column. It passes the
 * stored type, the holder's lv3_img view and an empty final string.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.util.AnalyticsManager;

import java.util.List;

class RecSubSecondClickListener implements View.OnClickListener {

    private final SubAdapter adapter;

    private final List list;

    private final String type;

    private final SubAdapter.ViewHolderSubMarkRanking holder;

    RecSubSecondClickListener(SubAdapter adapter, List list, String  type, SubAdapter.ViewHolderSubMarkRanking holder) {
        this.adapter = adapter;
        this.list=list;
        this.type=type;
        this.holder=holder;
    }

    @Override
    public void onClick(View view) {
        // Returning early here keeps a fast repeat tap out of the analytics log and stops it from
        // opening a second screen.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Index 2 must exist and hold a RecSubsBean, so the list needs at least three items or
        // this throws.
        AnalyticsManager.getInstance().logColumnClick(""+((RecSubColumn.RecSubsBean)list.get(2)).getColumnID(), ""+adapter.column.getColumnId(), adapter.column.getColumnName(),
                ((RecSubColumn.RecSubsBean)list.get(2)).getColumnName());
        ArticleJumper.openSubscribeColumn(adapter.activity, adapter.context, ""+((RecSubColumn.RecSubsBean)list.get(2)).getColumnID(),
                ((RecSubColumn.RecSubsBean)list.get(2)).getColumnName(),
                type, holder.lv3_img, "");
    }
}
