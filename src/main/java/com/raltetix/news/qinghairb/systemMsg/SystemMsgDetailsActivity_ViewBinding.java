/*
 * Binds a SystemMsgDetailsActivity's views to its fields by looking each id up in the source view,
 * and routes clicks on the error layout to the activity's onViewClicked through ButterKnife's
 * debouncing listener. The required lookups throw if a view is missing or has the wrong type, so
 * the layout must contain all seven ids. unbind reverses the work: it nulls every bound field,
 * detaches the click listener, and may be called only once.
 */
package com.raltetix.news.qinghairb.systemMsg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.MyWebView2;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;

public class SystemMsgDetailsActivity_ViewBinding implements Unbinder {
    private SystemMsgDetailsActivity target;

    /**
     * Kept separately so unbind can still detach the listener after target.layoutError has been
     * set to null.
     */
    private View layoutErrorView;

    public SystemMsgDetailsActivity_ViewBinding(final SystemMsgDetailsActivity target, View source) {
        this.target = target;

        target.viewErrorIv = Utils.findRequiredViewAsType(source, R.id.reload_iv, "field 'viewErrorIv'", ImageView.class);
        target.viewErrorTv = Utils.findRequiredViewAsType(source, R.id.reload_tv, "field 'viewErrorTv'", TypefaceTextView.class);
        // The error views here use the reload_iv and reload_tv ids, while the clickable container
        // uses layout_error.
        View view = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onViewClicked'");
        target.layoutError = Utils.castView(view, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
        layoutErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title= Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TypefaceTextViewInCircle.class);
        target.time= Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TypefaceTextViewInCircle.class);
        target.topLayout= Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.system_left_icon= Utils.findRequiredViewAsType(source, R.id.system_left_icon, "field 'system_left_icon'", ImageView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", MyWebView2.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and then nulling the field makes any second unbind call fail
        // at the null check instead of clearing views twice.
        SystemMsgDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewErrorIv = null;
        target.viewErrorTv = null;
        target.layoutError = null;
        target.title = null;
        target.time = null;
        target.topLayout = null;
        target.system_left_icon = null;
        target.webview = null;

        // Detaching the listener drops the anonymous class's reference to the activity, so the
        // view no longer keeps it reachable.
        layoutErrorView.setOnClickListener(null);
        layoutErrorView = null;

    }
}
