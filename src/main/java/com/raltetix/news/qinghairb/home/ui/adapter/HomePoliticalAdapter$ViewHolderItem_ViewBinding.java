/*
 * Binds a view holder to its row view: the constructor finds the required container in the source
 * view and stores it, and unbind clears that reference once.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;

public class HomePoliticalAdapter$ViewHolderItem_ViewBinding implements Unbinder {
    private HomePoliticalAdapter$ViewHolderItem target;

    public HomePoliticalAdapter$ViewHolderItem_ViewBinding(HomePoliticalAdapter$ViewHolderItem target, View source) {
        this.target = target;

        target.listPoliticalArticlesContainer = Utils.findRequiredViewAsType(source, R.id.list_political_articles_container, "field 'listPoliticalArticlesContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePoliticalAdapter$ViewHolderItem target = this.target;
        // A second unbind call fails here, because the first call set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listPoliticalArticlesContainer = null;
    }
}
