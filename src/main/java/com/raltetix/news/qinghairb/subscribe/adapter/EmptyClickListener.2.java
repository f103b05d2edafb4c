package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

/**
 * 空处理
 */
class EmptyClickListener implements View.OnClickListener {

    /**
     * Kept only so it can be built like the other listeners.
     */
    private final SubAdapter adapter;

    EmptyClickListener(SubAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
