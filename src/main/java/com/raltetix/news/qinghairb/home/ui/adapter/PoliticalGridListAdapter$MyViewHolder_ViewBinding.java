/*
 * Binds the four views of a political grid row holder by resource id and releases them again. The
 * constructor looks up each view in the inflated row and stores it in the holder's fields. unbind
 * sets those fields back to null and can run only once per binding.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.shadowLayout.ShadowLayout;

public class PoliticalGridListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PoliticalGridListAdapter.MyViewHolder target;

    public PoliticalGridListAdapter$MyViewHolder_ViewBinding(PoliticalGridListAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name goes into that error message.
        target.imgHomePoliticalItemHead = Utils.findRequiredViewAsType(source, R.id.img_home_political_item_head, "field 'imgHomePoliticalItemHead'", ImageView.class);
        target.tvHomePoliName = Utils.findRequiredViewAsType(source, R.id.tv_home_poli_name, "field 'tvHomePoliName'", TextView.class);
        target.tvHomePoliJob = Utils.findRequiredViewAsType(source, R.id.tv_home_poli_job, "field 'tvHomePoliJob'", TextView.class);
        target.shadow_layout = Utils.findRequiredViewAsType(source, R.id.shadow_layout, "field 'shadow_layout'", ShadowLayout.class);
    }

    @Override
    public void unbind() {
        PoliticalGridListAdapter.MyViewHolder target = this.target;
        // target is cleared on the first unbind, so a second call lands here and throws rather
        // than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHomePoliticalItemHead = null;
        target.tvHomePoliName = null;
        target.tvHomePoliJob = null;
        target.shadow_layout = null;
    }
}
