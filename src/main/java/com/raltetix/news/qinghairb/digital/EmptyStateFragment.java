/*
 * Fragment base that shows or hides a shared empty-state panel inside a rootView supplied by
 * subclasses. It drops that root when its views are destroyed.
 */
package com.raltetix.news.qinghairb.digital;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;

public class EmptyStateFragment extends BaseFragment {
    public ViewGroup rootView;
    public LinearLayout emptyLayout;
    public TextView emptyText;

    public void hideEmptyView() {
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        // Nothing happens unless a root exists and the fragment is attached. getResources() below
        // needs an attached fragment.
        if (this.rootView != null && !this.isDetached() && this.isAdded()) {
            // Views are looked up again on each call because subclasses may replace rootView.
            emptyLayout = rootView.findViewById(R.id.empty_layout);
            emptyText = rootView.findViewById(R.id.empty_text);
            if (this.emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                // Any epaper_style other than 1 paints the paper background colour. Style 1 keeps
                // the layout's own background.
                if (app.configBean.EpaperSetting.epaper_style != 1)
                    this.emptyLayout.setBackgroundDrawable(getResources().getDrawable(R.color.paper_layout_bg));

                if (emptyText != null) {
                    emptyText.setText("暂无数据，请点击重试");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, showEmptyView does nothing until a subclass assigns a new rootView.
        // hideEmptyView still acts on the emptyLayout reference it already holds.
        if (this.rootView != null) {
            this.rootView.removeAllViews();
            this.rootView = null;
        }

    }
}
