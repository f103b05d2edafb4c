/*
 * Finds the toolbar and the sliding pager under the layout root and assigns them to
 * MyMemberCenterActivity's fields, failing if either is missing or has the wrong type. unbind
 * clears both fields and the target reference. A second call to unbind throws
 * IllegalStateException.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;

public class MyMemberCenterActivity_ViewBinding implements Unbinder {
    private MyMemberCenterActivity target;

    public MyMemberCenterActivity_ViewBinding(MyMemberCenterActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerSlide.class);
    }

    @Override
    public void unbind() {
        MyMemberCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.viewPager = null;
    }
}
