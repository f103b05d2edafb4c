/*
 * Callback contract for a screen that shows an ask-bar list: list data tagged with a menu id, the
 * outcome of a follow action by aid and status, and paging details.
 */
package com.raltetix.news.qinghairb.askbar.view;

import com.raltetix.news.qinghairb.home.model.AskBarListResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

import java.util.ArrayList;

public interface AskBarListView extends BaseView {

	void showAskBarList(ArrayList<AskBarListResponse.ListEntity> list, int menuId);

	void followResult(String aid, int status);

	void onPageInfo(boolean hasNextPage, int pageIndex, int pageSize,
			int totalCount);
}
