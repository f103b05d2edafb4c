/*
 * Click listener that passes each click on to a fixed target view through performClick, so the
 * target's own listener handles it.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {
    final SubAdapter adapter;
    final View targetView;

    ViewClickForwarder(SubAdapter subAdapter, View view) {
        super();
        this.adapter = subAdapter;
        this.targetView = view;
    }

    public void onClick(View view) {
        this.targetView.performClick();
    }
}
