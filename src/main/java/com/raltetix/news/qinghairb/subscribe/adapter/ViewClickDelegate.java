/*
 * Forwards each click it receives to targetView through performClick, so tapping one view runs the
 * click handling set on another view.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

class ViewClickDelegate implements View.OnClickListener {

    private final SubAdapter adapter;

    private final View targetView;

    ViewClickDelegate(SubAdapter adapter, View targetView){
        this.adapter = adapter;
        this.targetView=targetView;
    }

    @Override
    public void onClick(View v) {
        targetView.performClick();
    }
}
