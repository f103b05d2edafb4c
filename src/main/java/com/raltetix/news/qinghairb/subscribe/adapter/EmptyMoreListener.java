/*
 * Listener for a LifeMoreLayout more button whose onMoreClick is empty, so taps on it do nothing.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.life.LifeMoreLayout;

class EmptyMoreListener implements LifeMoreLayout.OnMoreClickListener {
    final SubAdapter adapter;

    EmptyMoreListener(SubAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMoreClick() {
    }
}
