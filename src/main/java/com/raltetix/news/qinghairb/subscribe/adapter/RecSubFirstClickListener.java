/*
 * Handles a tap on a recommended column in a ranking row. It casts the element at index 1 of the
 * supplied list to RecSubColumn.RecSubsBean, logs a column click that pairs that column's ID and
 * name with the adapter's current column, then opens the subscribe column screen through
 * ArticleJumper. It passes the adapter's activity and context, the stored type, the holder's
 * lv2_img view and an empty final string.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.util.AnalyticsManager;

import java.util.List;

class RecSubFirstClickListener implements View.OnClickListener {

    private final SubAdapter adapter;

    private final List list;

    private final String type;

    private final SubAdapter.ViewHolderSubMarkRanking holder;

    RecSubFirstClickListener(SubAdapter adapter, List list, String  type, SubAdapter.ViewHolderSubMarkRanking holder) {
        this.adapter = adapter;
        this.list=list;
        this.type=type;
        this.holder=holder;
    }

    @Override
    public void onClick(View view) {
        // A fast repeat tap returns before the analytics call, so it is neither logged nor opened.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The list is raw, so index 1 must exist and hold a RecSubsBean or the get or cast throws;
        // prefixing "" turns the numeric column IDs into strings.
        AnalyticsManager.getInstance().logColumnClick(""+((RecSubColumn.RecSubsBean)list.get(1)).getColumnID(), ""+adapter.column.getColumnId(), adapter.column.getColumnName(),
                ((RecSubColumn.RecSubsBean)list.get(1)).getColumnName());
        ArticleJumper.openSubscribeColumn(adapter.activity, adapter.context, ""+((RecSubColumn.RecSubsBean)list.get(1)).getColumnID(),
                ((RecSubColumn.RecSubsBean)list.get(1)).getColumnName(),
                type, holder.lv2_img,
                "");
    }
}
