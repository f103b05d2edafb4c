/*
 * Wires each view of a waterfall row holder to its view in the row layout, and later clears those
 * references. The constructor looks up every id in the inflated row and stores the typed view in
 * the matching holder field. unbind sets the same fields back to null once, after which the holder
 * no longer references the row's views.
 */
package com.raltetix.news.qinghairb.socialHub.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.RoundImageView4;

public class SocialWaterfallsListAdapter$MyViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
     */
    private SocialWaterfallsListAdapter.MyViewHolder target;

    /**
     * Each lookup fails with an error naming the field when the row lacks the id or the view has
     * another type. The row layout must therefore contain all eleven ids with matching view
     * classes.
     */
    public SocialWaterfallsListAdapter$MyViewHolder_ViewBinding(SocialWaterfallsListAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", RoundImageView4.class);
        target.holder_no_pic = Utils.findRequiredViewAsType(source, R.id.holder_no_pic, "field 'holder_no_pic'", FrameLayout.class);
        target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
        target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", ImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
        target.like_icon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'like_icon'", ImageView.class);
        target.like_count = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'like_count'", TextView.class);
        target.pic_icon_layout = Utils.findRequiredViewAsType(source, R.id.pic_icon_layout, "field 'pic_icon_layout'", LinearLayout.class);
        target.pic_icon = Utils.findRequiredViewAsType(source, R.id.pic_icon, "field 'pic_icon'", ImageView.class);
        target.pic_count = Utils.findRequiredViewAsType(source, R.id.pic_count, "field 'pic_count'", TextView.class);
    }

    @Override
    public void unbind() {
        SocialWaterfallsListAdapter.MyViewHolder target = this.target;
        // A second call finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding itself stops holding the holder as
        // well.
        this.target = null;

        target.title = null;
        target.pic = null;
        target.holder_no_pic = null;
        target.user_layout = null;
        target.user_icon = null;
        target.user_name = null;
        target.like_icon = null;
        target.like_count = null;
        target.pic_icon_layout = null;
        target.pic_icon = null;
        target.pic_count = null;
    }
}
