/*
 * Binds the views of NewsSpecialActivity's layout to the activity's fields and sends clicks on
 * four image views to its onClick, and unbind undoes this. The constructor looks up each required
 * view by id inside source and casts it to the field's type before storing it on the target. It
 * also keeps the four clickable views in this class's own fields, so unbind can detach their
 * listeners after the target's fields are nulled. unbind may run only once per binding.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;
import com.androidkun.xtablayout.XTabLayout;
import com.wang.avi.AVLoadingIndicatorView;

public class NewsSpecialActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks for null to detect a second call.
   */
  private NewsSpecialActivity activity;

  /**
   * Kept apart from the target's field so unbind can still reach the view after that field is set
   * to null.
   */
  private View imgSpecialBackView;

  private View imgSpecialShareView;

  private View imgBackView;

  private View imgShareView;

  public NewsSpecialActivity_ViewBinding(final NewsSpecialActivity target, View source) {
    this.activity = target;

    View view;
    // ButterKnife's findRequiredViewAsType fails with the quoted description when the id is
    // missing from source or the view has another type, so a layout change shows up here.
    target.lvSpecial = Utils.findRequiredViewAsType(source, R.id.lv_special, "field 'lvSpecial'", ListViewOfNews.class);
    target.contentInitProgressbar = Utils.findRequiredViewAsType(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'", AVLoadingIndicatorView.class);
    // Lookup and cast are separate steps so the same View object can be cast into the field,
    // remembered, and given the listener.
    view = Utils.findRequiredView(source, R.id.img_special_back, "field 'imgSpecialBack' and method 'onClick'");
    target.imgSpecialBack = Utils.castView(view, R.id.img_special_back, "field 'imgSpecialBack'", ImageView.class);
    imgSpecialBackView = view;
    // The debouncing listener lets a burst of rapid taps reach onClick once. onClick gets the
    // tapped view, so one handler can serve all four buttons by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_special_share, "field 'imgSpecialShare' and method 'onClick'");
    target.imgSpecialShare = Utils.castView(view, R.id.img_special_share, "field 'imgSpecialShare'", ImageView.class);
    imgSpecialShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onClick'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.specialTitile = Utils.findRequiredViewAsType(source, R.id.special_titile, "field 'specialTitile'", TextView.class);
    target.top_tabLayoutParent = Utils.findRequiredViewAsType(source, R.id.top_tabLayoutParent, "field 'top_tabLayoutParent'", LinearLayout.class);
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tabLayout, "field 'topTabLayout'", XTabLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", RelativeLayout.class);
    target.img_search = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'img_search'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsSpecialActivity target = this.activity;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.lvSpecial = null;
    target.contentInitProgressbar = null;
    target.imgSpecialBack = null;
    target.imgSpecialShare = null;
    target.imgBack = null;
    target.imgShare = null;
    target.specialTitile = null;
    target.top_tabLayoutParent = null;
    target.topTabLayout = null;
    target.toolbarLayout = null;
    target.img_search = null;

    // The listeners are removed through the remembered views, because the target's fields were
    // already cleared above.
    imgSpecialBackView.setOnClickListener(null);
    imgSpecialBackView = null;
    imgSpecialShareView.setOnClickListener(null);
    imgSpecialShareView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
  }
}
