/*
 * Forwards a click: tapping the view this listener is set on runs target's own click handling
 * through performClick.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

class PerformClick implements View.OnClickListener {
    final SubAdapter adapter;
    final View target;

    PerformClick(SubAdapter adapter, View target) {
        this.adapter = adapter;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.performClick();
    }
}
