/*
 * Declares one BaseView callback that delivers PoliticalListchildBean search results along with
 * text mode, cid, list type and a hasData flag.
 */
package com.raltetix.news.qinghairb.newsview;

import com.raltetix.news.qinghairb.political.model.PoliticalBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

/**
 * 权威发布-搜索
 */
public interface SearchDataView extends BaseView {
    void loadSearchDataView(boolean bTextMode, int mCid, int mListType, ArrayList<PoliticalBean.PoliticalListchildBean> politicalList, boolean hasData);
}
