/*
 * Assigns CountryCodeChoiceActivity's toolbar, list, current-code label and side bar fields from
 * source by id, each checked for presence and type by findRequiredViewAsType. unbind nulls all
 * four fields and drops the activity reference. Calling it a second time throws
 * IllegalStateException because target is already null.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.ZSideBar;

public class CountryCodeChoiceActivity_ViewBinding implements Unbinder {
  private CountryCodeChoiceActivity target;

  public CountryCodeChoiceActivity_ViewBinding(CountryCodeChoiceActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_country_code, "field 'mRecyclerView'", RecyclerView.class);
    target.tvCurrentCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_current_country_code, "field 'tvCurrentCountryCode'", TextView.class);
    target.mZSideBar = Utils.findRequiredViewAsType(source, R.id.zsidebar_country_code, "field 'mZSideBar'", ZSideBar.class);
  }

  @Override
  public void unbind() {
    CountryCodeChoiceActivity target = this.target;
    // A null target means unbind already ran; target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.tvCurrentCountryCode = null;
    target.mZSideBar = null;
  }
}
