/*
 * Opens a ranking from a recommendation entry whose data arrives as a raw HashMap: columnID and
 * recName come from the map, and phaseInfo supplies the rank ID. A tap flagged fast by ClickGuard,
 * an empty columnID or a null phaseInfo each end the click with no logging and no navigation.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

class RecSubPhaseClickListener implements View.OnClickListener {

    private final SubAdapter adapter;

    private final HashMap params;

    private final RecSubColumn.RecSubsPhaseInfoBean phaseInfo;

    RecSubPhaseClickListener(SubAdapter adapter, HashMap params, RecSubColumn.RecSubsPhaseInfoBean phaseInfo) {
        this.adapter = adapter;
        this.params=params;
        this.phaseInfo=phaseInfo;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        } else if (StringUtils.isEmpty((String) params.get("columnID"))) {
            return;
        }
        // The analytics call and openRanking both sit inside this check, so a click is logged only
        // when the ranking is also opened.
        if (phaseInfo!=null) {
            AnalyticsManager.getInstance().logColumnClick(""+((String) params.get("columnID")), ""+adapter.column.getColumnId(), adapter.column.getColumnName(),
                    (String) params.get("recName"));
            // getRankID is turned into text by prefixing "", so the rank ID reaches openRanking as
            // a string.
            ArticleJumper.openRanking(adapter.context, (String) params.get("columnID"), (String) params.get("recName"),
                    ""+phaseInfo.getRankID());
        }
    }
}
