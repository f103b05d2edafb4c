/*
 * ButterKnife binding for ViewHolderSmallVideoSpecial: the constructor finds ll_gallery in the
 * item view and stores it in the holder's layoutGallery, and unbind clears both references.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;

public class SubAdapter$ViewHolderSmallVideoSpecial_ViewBinding implements Unbinder {
    private SubAdapter.ViewHolderSmallVideoSpecial target;

    public SubAdapter$ViewHolderSmallVideoSpecial_ViewBinding(SubAdapter.ViewHolderSmallVideoSpecial target, View source) {
        super();
        this.target = target;
        // findRequiredViewAsType throws if ll_gallery is missing or is not a LinearLayout, so the
        // item layout must contain it.
        target.layoutGallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'layoutGallery'", LinearLayout.class);
    }

    public void unbind() {
        SubAdapter.ViewHolderSmallVideoSpecial target = this.target;
        if (target == null) {
            // A second unbind lands here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.layoutGallery = null;
    }
}
