/*
 * Binds each view field of RelateNewsAdapter.MyViewHolder to its view in an inflated row, and
 * later releases those references. The constructor looks up every id in the source view and casts
 * it to the field's type. unbind() then sets the same fields to null and drops the holder
 * reference. The holder's constructor runs this through ButterKnife.bind, and unbind can succeed
 * only once per binding.
 */
package com.raltetix.news.qinghairb.smallVideo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;

public class RelateNewsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and later cleared; a null value marks a binding that has
   * already been unbound.
   */
  private RelateNewsAdapter.MyViewHolder target;

  public RelateNewsAdapter$MyViewHolder_ViewBinding(RelateNewsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // class; the quoted field name is only used in that error message.
    target.fl_news_list_nomal_right_image = Utils.findRequiredViewAsType(source, R.id.fl_news_list_nomal_right_image, "field 'fl_news_list_nomal_right_image'", FrameLayout.class);
    target.tv_news_item_type = Utils.findRequiredViewAsType(source, R.id.tv_news_item_type, "field 'tv_news_item_type'", ImageView.class);
    target.sa_img_news_image_rou = Utils.findRequiredViewAsType(source, R.id.sa_img_news_image_rou, "field 'sa_img_news_image_rou'", ImageView.class);
    target.sa_img_news_image_right_rou = Utils.findRequiredViewAsType(source, R.id.sa_img_news_image_right_rou, "field 'sa_img_news_image_right_rou'", ImageView.class);
    target.tv_news_item_title = Utils.findRequiredViewAsType(source, R.id.tv_news_item_title, "field 'tv_news_item_title'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TypefaceTextViewInCircle.class);
    target.tv_news_item_publish_time = Utils.findRequiredViewAsType(source, R.id.tv_news_item_publish_time, "field 'tv_news_item_publish_time'", TextView.class);
    target.fl_news_list_nomal_left_image = Utils.findRequiredViewAsType(source, R.id.fl_news_list_nomal_left_image, "field 'fl_news_list_nomal_left_image'", FrameLayout.class);
    target.abstract_layout = Utils.findRequiredViewAsType(source, R.id.abstract_layout, "field 'abstract_layout'", LinearLayout.class);
    target.news_item_sub_home_include_nomal_one = Utils.findRequiredViewAsType(source, R.id.include_news_list_item_include_nomal, "field 'news_item_sub_home_include_nomal_one'", LinearLayout.class);
    // The divider is bound as a plain View, so no cast is needed and any view type with this id is
    // accepted.
    target.bottom_splite_line = Utils.findRequiredView(source, R.id.bottom_splite_line, "field 'bottom_splite_line'");
  }

  @Override
  public void unbind() {
    RelateNewsAdapter.MyViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields that no longer
    // belong to this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so even a partly finished unbind
    // counts as cleared.
    this.target = null;

    target.fl_news_list_nomal_right_image = null;
    target.tv_news_item_type = null;
    target.sa_img_news_image_rou = null;
    target.sa_img_news_image_right_rou = null;
    target.tv_news_item_title = null;
    target.tvSource = null;
    target.tv_news_item_publish_time = null;
    target.fl_news_list_nomal_left_image = null;
    target.abstract_layout = null;
    target.news_item_sub_home_include_nomal_one = null;
    target.bottom_splite_line = null;
  }
}
