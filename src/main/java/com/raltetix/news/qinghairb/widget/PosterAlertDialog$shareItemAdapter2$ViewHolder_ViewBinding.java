/*
 * Binds the three view fields of a share-row holder to views found by ID in the row, casting each
 * to its expected type, and clears them on unbind; the stored holder acts as a guard, so a second
 * unbind throws.
 */
package com.raltetix.news.qinghairb.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.view.CircleImageView;

public class PosterAlertDialog$shareItemAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private PosterAlertDialog.shareItemAdapter2.ViewHolder holder;

  public PosterAlertDialog$shareItemAdapter2$ViewHolder_ViewBinding(PosterAlertDialog.shareItemAdapter2.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the ID is missing or the view has another type, and the quoted field
    // name appears in that error.
    holder.share_icon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'share_icon'", CircleImageView.class);
    holder.share_name = Utils.findRequiredViewAsType(source, R.id.share_name, "field 'share_name'", TypefaceTextView.class);
    holder.parent_layout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parent_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PosterAlertDialog.shareItemAdapter2.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.share_icon = null;
    holder.share_name = null;
    holder.parent_layout = null;
  }
}
