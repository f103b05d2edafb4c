/*
 * Binds AccountCancelActivity's three view fields to views found by id under source;
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type. unbind clears
 * those fields and drops the reference to the activity.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AccountCancelActivity_ViewBinding implements Unbinder {
    private AccountCancelActivity target;

    public AccountCancelActivity_ViewBinding(AccountCancelActivity target, View source) {
        this.target = target;

        target.flAccountCancel = Utils.findRequiredViewAsType(source, R.id.fl_account_cancel, "field 'flAccountCancel'", FrameLayout.class);
        target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.av_loading_indicator_view, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
        target.imgLeftNavagationBack = Utils.findRequiredViewAsType(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        AccountCancelActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flAccountCancel = null;
        target.avLoadingIndicatorView = null;
        target.imgLeftNavagationBack = null;
    }
}
