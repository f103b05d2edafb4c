/*
 * Click listener that sends every click on to a fixed target view via performClick, leaving the
 * handling to the target's own listener.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

class ViewClickForwarder3 implements View.OnClickListener {
    final SubAdapter adapter;
    final View targetView;

    ViewClickForwarder3(SubAdapter subAdapter, View view) {
        super();
        this.adapter = subAdapter;
        this.targetView = view;
    }

    public void onClick(View view) {
        this.targetView.performClick();
    }
}
