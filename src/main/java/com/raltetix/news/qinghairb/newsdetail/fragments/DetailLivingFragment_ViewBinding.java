/*
 * Copies views from an inflated layout into a DetailLivingFragment's fields and hooks a debounced
 * click on the error layout to the fragment's onViewClicked. The constructor runs once against the
 * fragment's root view. unbind then clears every field it set and removes the listener, and may be
 * called only once.
 */
package com.raltetix.news.qinghairb.newsdetail.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

public class DetailLivingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private DetailLivingFragment target;

    /**
     * Kept as its own reference so unbind can detach the click listener after the fragment's
     * layout_error field has been cleared.
     */
    private View layoutErrorView;

    public DetailLivingFragment_ViewBinding(final DetailLivingFragment target, View source) {
        this.target = target;

        View view;
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
        target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TypefaceTextView.class);
        // Looked up as a plain View first because the same view serves both the layout_error field
        // and the click binding; a missing id throws with this description.
        view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onViewClicked'");
        target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
        layoutErrorView = view;
        // The debouncing listener drops further clicks that arrive before the main thread runs
        // again after the first one, so a rapid double tap triggers one onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.listview_top = Utils.findRequiredViewAsType(source, R.id.listview_top, "field 'listview_top'", TextView.class);
        target.mdProLivingProgressbar = Utils.findRequiredViewAsType(source, R.id.md_pro_living_progressbar, "field 'mdProLivingProgressbar'", AVLoadingIndicatorView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_living_list, "field 'layoutContent'", FrameLayout.class);
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.see_detail_living_list2, "field 'xRecyclerView'", RecyclerView.class);
        target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
        target.more_tv_view = Utils.findRequiredViewAsType(source, R.id.more_tv_view, "field 'more_tv_view'", RelativeLayout.class);
        target.more_tv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'more_tv'", TypefaceTextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.header_view = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header_view'", ClassicsHeader.class);
    }

    @Override
    public void unbind() {
        DetailLivingFragment target = this.target;
        // A second unbind throws instead of passing silently, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.empty = null;
        target.view_error_tv = null;
        target.layout_error = null;
        target.listview_top = null;
        target.mdProLivingProgressbar = null;
        target.layoutContent = null;
        target.xRecyclerView = null;
        target.v2 = null;
        target.more_tv_view = null;
        target.more_tv = null;
        target.refreshLayout = null;
        target.header_view = null;

        // Removing the listener drops the anonymous listener's hold on the fragment.
        layoutErrorView.setOnClickListener(null);
        layoutErrorView = null;
    }
}
