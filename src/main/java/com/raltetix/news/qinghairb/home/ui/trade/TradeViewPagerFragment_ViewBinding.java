/*
 * Binds the fragment's pager, tab bar and header container from its inflated view, and clears
 * those fields again on unbind. findRequiredViewAsType throws if an id is missing or the view has
 * a different type.
 */
package com.raltetix.news.qinghairb.home.ui.trade;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;

public class TradeViewPagerFragment_ViewBinding implements Unbinder {
  private TradeViewPagerFragment target;

  public TradeViewPagerFragment_ViewBinding(TradeViewPagerFragment target, View source) {
    this.target = target;

    target.vpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'vpNews'", ViewPagerSlide.class);
    target.viewSlideBar = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'viewSlideBar'", TabSlideLayout.class);
    target.header_layout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TradeViewPagerFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpNews = null;
    target.viewSlideBar = null;
    target.header_layout = null;
  }
}
