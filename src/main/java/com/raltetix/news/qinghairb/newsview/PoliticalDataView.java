/*
 * Declares BaseView callbacks that receive Political column, statistics, catalog, list and detail
 * results as parsed response objects, one method per kind of result.
 */
package com.raltetix.news.qinghairb.newsview;

import com.raltetix.news.qinghairb.political.model.PoliticalBean;
import com.raltetix.news.qinghairb.political.model.PoliticalCatalogResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalColumnsResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalDetailsResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalStatResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/**
 * 权威发布
 */
public interface PoliticalDataView extends BaseView {
    void getPoliticalColumnsData(PoliticalColumnsResponse data);

    void getPoliticalStat(PoliticalStatResponse response);

    void getPoliticalCatalogList(PoliticalCatalogResponse.ListBean politicalCatalogList);

    /**
     * getPoliticalList and getMyPoliticalList share one signature: a text-mode flag, the cid and
     * list type as given, and a list of PoliticalListchildBean items.
     */
    void getPoliticalList(boolean bTextMode, int mCid, int mListType, ArrayList<PoliticalBean.PoliticalListchildBean> politicalList);

    void getMyPoliticalList(boolean bTextMode, int mCid, int mListType, ArrayList<PoliticalBean.PoliticalListchildBean> politicalList);

    void getPoliticalDetailsData(PoliticalDetailsResponse data);

}
