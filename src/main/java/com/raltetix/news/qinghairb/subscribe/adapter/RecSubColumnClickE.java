/*
 * Click listener for a recommended subscription column entry that, after throttle and data checks,
 * logs the column click to analytics and opens the ranking page for the entry's columnID, recName
 * and the bean's rank ID.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

class RecSubColumnClickE implements View.OnClickListener {
    final SubAdapter adapter;
    final RecSubColumn.RecSubsPhaseInfoBean bean;
    final HashMap map;

    RecSubColumnClickE(SubAdapter subAdapter, HashMap hashMap, RecSubColumn.RecSubsPhaseInfoBean bean) {
        super();
        this.adapter = subAdapter;
        this.map = hashMap;
        this.bean = bean;
    }

    public void onClick(View view) {
        // Fast repeated clicks as judged by ClickGuard, entries without a columnID and a null bean
        // all return early, so nothing is logged or opened.
        if(ClickGuard.isFastClick() || StringUtils.isEmpty(((String)this.map.get("columnID"))) || this.bean == null) {
            return;
        }

        AnalyticsManager.getInstance().logColumnClick("" + ((String)this.map.get("columnID")), this.adapter.column.getColumnId() + "", this.adapter.column.getColumnName(), ((String)this.map.get("recName")));
        // The rank ID is appended to an empty string so openRanking receives it as text.
        ArticleJumper.openRanking(this.adapter.context, ((String)this.map.get("columnID")), ((String)this.map.get("recName")), this.bean.getRankID() + "");
    }
}
