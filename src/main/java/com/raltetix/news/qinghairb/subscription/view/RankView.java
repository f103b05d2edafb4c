/*
 * Callbacks for a ranking screen, declared outside BaseView. Implementations have to treat a null
 * article list as a failed load, not as an empty ranking.
 */
package com.raltetix.news.qinghairb.subscription.view;

import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.subscribe.bean.RankPhaseResponse;

import java.util.ArrayList;

/** Receives a ranking's phases, then one phase's ranked articles (null when they failed to load). */
public interface RankView {
    void showRankPhaseList(ArrayList<RankPhaseResponse> list);

    void showRankList(ArrayList<RecSubColumn.RecSubsArticlesBean> list);
}
