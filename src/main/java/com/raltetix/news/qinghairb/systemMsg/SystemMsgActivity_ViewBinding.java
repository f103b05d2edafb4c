/*
 * Finds the activity's views by id, assigns them to its annotated fields, and sends clicks on the
 * error layout and the toolbar button to onViewClicked through DebouncingOnClickListener, which
 * drops rapid repeat clicks. unbind reverses all of this.
 */
package com.raltetix.news.qinghairb.systemMsg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

public class SystemMsgActivity_ViewBinding implements Unbinder {
  private SystemMsgActivity target;

  private View layoutErrorView;

  private View rightClearView;

  /**
   * findRequiredView and findRequiredViewAsType throw when a view is missing or has the wrong
   * type, and the error message names the field. The views are kept here so unbind can detach
   * their listeners.
   */
  public SystemMsgActivity_ViewBinding(final SystemMsgActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", AVLoadingIndicatorView.class);
    target.viewErrorIv = Utils.findRequiredViewAsType(source, R.id.reload_iv, "field 'viewErrorIv'", ImageView.class);
    target.viewErrorTv = Utils.findRequiredViewAsType(source, R.id.reload_tv, "field 'viewErrorTv'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onViewClicked'");
    target.layoutError = Utils.castView(view, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
    layoutErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.baoliao_save, "field 'rightClearTv' and method 'onViewClicked'");
    target.rightClearTv = Utils.castView(view, R.id.baoliao_save, "field 'rightClearTv'", TextView.class);
    rightClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the fields and listeners so the activity's views are no longer referenced.
   */
  @Override
  public void unbind() {
    SystemMsgActivity target = this.target;
    // A second call throws IllegalStateException, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.viewErrorIv = null;
    target.viewErrorTv = null;
    target.layoutError = null;
    target.rightClearTv = null;

    layoutErrorView.setOnClickListener(null);
    layoutErrorView = null;
    rightClearView.setOnClickListener(null);
    rightClearView = null;
  }
}
