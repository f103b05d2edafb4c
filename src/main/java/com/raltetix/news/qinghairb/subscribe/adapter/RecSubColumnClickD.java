/*
 * Click listener for a recommended subscription column entry that, after throttle and data checks,
 * logs the column click and opens the ranking page for the entry's columnID, recName and rank ID.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

class RecSubColumnClickD implements View.OnClickListener {
    final SubAdapter adapter;
    final RecSubColumn.RecSubsPhaseInfoBean bean;
    final HashMap map;

    RecSubColumnClickD(SubAdapter subAdapter, HashMap hashMap, RecSubColumn.RecSubsPhaseInfoBean bean) {
        super();
        this.adapter = subAdapter;
        this.map = hashMap;
        this.bean = bean;
    }

    public void onClick(View view) {
        // Returns without logging on a fast repeat click, a missing columnID or a null bean.
        if(ClickGuard.isFastClick() || StringUtils.isEmpty(((String)this.map.get("columnID"))) || this.bean == null) {
            return;
        }

        // Here the last analytics argument is the title from the adapter's current itemMap, read
        // via MapUtils, not this entry's recName.
        AnalyticsManager.getInstance().logColumnClick("" + ((String)this.map.get("columnID")), this.adapter.column.getColumnId() + "", this.adapter.column.getColumnName(), MapUtils.getString(this.adapter.itemMap, "title"));
        ArticleJumper.openRanking(this.adapter.context, ((String)this.map.get("columnID")), ((String)this.map.get("recName")), this.bean.getRankID() + "");
    }
}
