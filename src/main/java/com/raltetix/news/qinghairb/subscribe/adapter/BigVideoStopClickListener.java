/*
 * Click listener for a big-video item that, only when built with shouldStop true, passes the click
 * on to the holder's controller_stop_play2 view; with false, a click does nothing.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.subscribe.holder.ViewHolderBigClass;

class BigVideoStopClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final ViewHolderBigClass.ViewHolderBig holder;
    final boolean shouldStop;

    BigVideoStopClickListener(
            SubAdapter subAdapter,
            boolean shouldStop,
            ViewHolderBigClass.ViewHolderBig holder) {
        super();
        this.adapter = subAdapter;
        this.shouldStop = shouldStop;
        this.holder = holder;
    }

    public void onClick(View view) {
        if(this.shouldStop) {
            // performClick runs whatever listener controller_stop_play2 has, so the actual stop
            // behaviour lives there.
            this.holder.controller_stop_play2.performClick();
        }
    }
}
