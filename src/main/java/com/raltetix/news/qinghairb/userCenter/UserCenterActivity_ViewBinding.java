/*
 * Assigns UserCenterActivity's view fields from views found under the given root and routes clicks
 * on both back icons to its onClick. unbind undoes this. The two clickable views are kept in
 * fields so their listeners can be removed later.
 */
package com.raltetix.news.qinghairb.userCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  private View imgLeftNavagationBackView;

  private View imgLeftNavagationBack2View;

  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type, instead of leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack' and method 'onClick'");
    target.imgLeftNavagationBack = Utils.castView(view, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'", ImageView.class);
    imgLeftNavagationBackView = view;
    // DebouncingOnClickListener drops a rapid second tap, so a double tap does not call
    // onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toorbar_back_lay = Utils.findRequiredViewAsType(source, R.id.toorbar_back_lay, "field 'toorbar_back_lay'", RelativeLayout.class);
    target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
    target.view_toolbar_bottom_line = Utils.findRequiredView(source, R.id.view_toolbar_bottom_line, "field 'view_toolbar_bottom_line'");
    view = Utils.findRequiredView(source, R.id.img_left_navagation_back2, "field 'img_left_navagation_back2' and method 'onClick'");
    target.img_left_navagation_back2 = Utils.castView(view, R.id.img_left_navagation_back2, "field 'img_left_navagation_back2'", ImageView.class);
    imgLeftNavagationBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgLeftNavagationBack = null;
    target.toorbar_back_lay = null;
    target.tv_home_title = null;
    target.view_toolbar_bottom_line = null;
    target.img_left_navagation_back2 = null;

    // Detaching the listeners stops the views from holding references to this binding and its
    // activity.
    imgLeftNavagationBackView.setOnClickListener(null);
    imgLeftNavagationBackView = null;
    imgLeftNavagationBack2View.setOnClickListener(null);
    imgLeftNavagationBack2View = null;
  }
}
