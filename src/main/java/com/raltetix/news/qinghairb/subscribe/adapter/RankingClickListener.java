/*
 * Opens the subscription column at the head of a ranking list and logs the tap first. Only the
 * list's first item is used, for both the analytics event and the jump. The adapter's own column
 * is passed along as the parent in the log.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.util.AnalyticsManager;

import java.util.List;

class RankingClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final List items;
    final String tag;
    final SubAdapter.ViewHolderSubMarkRanking holder;

    RankingClickListener(SubAdapter adapter, List items, String tag, SubAdapter.ViewHolderSubMarkRanking holder) {
        this.adapter = adapter;
        this.items = items;
        this.tag = tag;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps are dropped, so neither the log nor the jump runs twice.
        if (!ClickGuard.isFastClick()) {
            // items.get(0) is read, so the list must hold at least one RecSubsBean; an empty list
            // would throw here.
            AnalyticsManager.getInstance().logColumnClick("" + ((RecSubColumn.RecSubsBean) this.items.get(0)).getColumnID(), "" + this.adapter.column.getColumnId(), this.adapter.column.getColumnName(), ((RecSubColumn.RecSubsBean) this.items.get(0)).getColumnName());
            // The holder's lv1_img view is handed to the jump along with the tag and an empty
            // final argument.
            ArticleJumper.openSubscribeColumn(this.adapter.activity, this.adapter.context, "" + ((RecSubColumn.RecSubsBean) this.items.get(0)).getColumnID(), ((RecSubColumn.RecSubsBean) this.items.get(0)).getColumnName(), this.tag, this.holder.lv1_img, "");
        }

    }
}
