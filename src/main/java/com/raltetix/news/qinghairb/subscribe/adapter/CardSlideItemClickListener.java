/*
 * Handles a tap on one card of a sliding banner of recommended articles. On click it marks the
 * article's id as read, stops the banner's auto play, records the click for analytics against the
 * adapter's cid and column name, then turns the article bean into a string map and passes it to
 * the adapter's openDetail. The articles list and the holder are captured at construction and are
 * read at the position the banner reports.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.cardslideview.OnCardItemClickListener;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.subscribe.holder.ViewHolderSingleSpecialClass.ViewHolderSingleSpecial;
import com.raltetix.news.qinghairb.util.AnalyticsManager;

import java.util.HashMap;
import java.util.List;

class CardSlideItemClickListener implements OnCardItemClickListener {
    final SubAdapter adapter;
    final List articles;
    final ViewHolderSingleSpecial holder;

    CardSlideItemClickListener(SubAdapter adapter, List articles, ViewHolderSingleSpecial holder) {
        this.adapter = adapter;
        this.articles = articles;
        this.holder = holder;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        // position indexes articles directly, so it must be below articles.size() or get throws
        // IndexOutOfBoundsException; isRead takes the id as a string while markRead takes the int.
        int fileId = ((RecSubColumn.RecArticlesBean) this.articles.get(position)).fileID;
        // markRead runs only when isRead returns false for this id.
        if (!ColumnChecker.isRead(this.adapter.context, "" + fileId)) {
            ColumnChecker.markRead(this.adapter.context, fileId);
        }

        // Auto play is stopped before the click is recorded and the detail is opened.
        this.holder.banner_view.stopAutoPlay();
        RecSubColumn.RecArticlesBean article = (RecSubColumn.RecArticlesBean) this.articles.get(position);
        AnalyticsManager.getInstance().recordClick("" + article.getFileID(), "" + this.adapter.cid, this.adapter.column.getColumnName(), article.columnName);
        HashMap<String, String> articleMap = MapUtils.toMap(article);
        this.adapter.openDetail(null, articleMap);
    }
}
