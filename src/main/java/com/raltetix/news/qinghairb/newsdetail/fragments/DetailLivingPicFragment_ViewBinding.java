/*
 * Fills the three view fields of a DetailLivingPicFragment from its inflated layout and clears
 * them in unbind; the header views that fragment adds itself are not bound here.
 */
package com.raltetix.news.qinghairb.newsdetail.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DetailLivingPicFragment_ViewBinding implements Unbinder {
    private DetailLivingPicFragment target;

    /**
     * Each lookup throws if the id is absent or the view has another type.
     */
    public DetailLivingPicFragment_ViewBinding(DetailLivingPicFragment target, View source) {
        this.target = target;

        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.see_detail_living_list2, "field 'xRecyclerView'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.mdProLivingProgressbar = Utils.findRequiredViewAsType(source, R.id.md_pro_living_progressbar, "field 'mdProLivingProgressbar'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        DetailLivingPicFragment target = this.target;
        // Calling unbind a second time throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;
        target.empty = null;
        target.mdProLivingProgressbar = null;
    }
}
