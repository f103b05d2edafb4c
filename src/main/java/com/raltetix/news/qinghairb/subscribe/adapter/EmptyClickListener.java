/*
 * Click listener whose onClick has no body, so a click on a view it is set on has no effect.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SubAdapter adapter;

    EmptyClickListener(SubAdapter subAdapter) {
        super();
        this.adapter = subAdapter;
    }

    @Override
    public void onClick(View v) {
    }
}
