/*
 * ButterKnife binding for SearchArticleFragment. The constructor finds the result list, the
 * no-data text, the loading mask and its progress bar in the given view and stores them in the
 * fragment's fields; a missing id or a view of the wrong type makes it fail. unbind sets those
 * fields to null so the fragment stops holding the views.
 */
package com.raltetix.news.qinghairb.subscribe.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SearchArticleFragment_ViewBinding implements Unbinder {
  private SearchArticleFragment target;

  public SearchArticleFragment_ViewBinding(SearchArticleFragment target, View source) {
    this.target = target;

    target.lvSearchSearchresult = Utils.findRequiredViewAsType(source, R.id.lv_search_searchresult, "field 'lvSearchSearchresult'", ListViewOfNews.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.llSearchLoadingMask = Utils.findRequiredViewAsType(source, R.id.ll_search_loading_mask, "field 'llSearchLoadingMask'", LinearLayout.class);
    target.searchLoadingPb = Utils.findRequiredViewAsType(source, R.id.search_loading_mask_pb, "field 'searchLoadingPb'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchArticleFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSearchSearchresult = null;
    target.tvNoData = null;
    target.llSearchLoadingMask = null;
    target.searchLoadingPb = null;
  }
}
