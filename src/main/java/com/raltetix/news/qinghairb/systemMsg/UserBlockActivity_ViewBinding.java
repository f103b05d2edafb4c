/*
 * Binds UserBlockActivity's list, loading indicator, error views and toolbar button to its fields
 * by id. The error layout and the button share the activity's onViewClicked through debouncing
 * listeners, which ignore a second tap that follows too closely. Required lookups throw if an id
 * is missing or the view has the wrong type. unbind nulls the six fields, removes both listeners
 * and throws if it is called a second time.
 */
package com.raltetix.news.qinghairb.systemMsg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

public class UserBlockActivity_ViewBinding implements Unbinder {
    private UserBlockActivity target;

    /**
     * These two fields keep the clickable views so unbind can remove their listeners after the
     * activity's own fields have been nulled.
     */
    private View layoutErrorView;
    private View rightButtonView;

    public UserBlockActivity_ViewBinding(final UserBlockActivity target, View source) {
        this.target = target;

        target.recyclerView= Utils.findRequiredViewAsType(source,R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        target.loadingView= Utils.findRequiredViewAsType(source,R.id.loadingview, "field 'loadingView'", AVLoadingIndicatorView.class);
        target.viewErrorIv = Utils.findRequiredViewAsType(source, R.id.view_error_iv, "field 'viewErrorIv'", ImageView.class);
        target.viewErrorTv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'viewErrorTv'", TypefaceTextView.class);
        View view = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onViewClicked'");
        target.layoutError = Utils.castView(view, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
        layoutErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The baoliao_save view is bound as the activity's rightUserBlock, the "remove all"
        // button.
        View view2 = Utils.findRequiredView(source, R.id.baoliao_save, "field 'rightUserBlock' and method 'onViewClicked'");
        target.rightUserBlock = Utils.castView(view2, R.id.baoliao_save, "field 'rightUserBlock'", TextView.class);
        rightButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling this.target right after the check means a repeated unbind throws instead of
        // clearing views twice.
        UserBlockActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
        target.viewErrorIv = null;
        target.viewErrorTv = null;
        target.layoutError = null;
        target.rightUserBlock = null;

        // Removing both listeners drops the anonymous classes that hold the activity, and nulling
        // the stored views releases them too.
        layoutErrorView.setOnClickListener(null);
        layoutErrorView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
