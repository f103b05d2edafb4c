/*
 * Base for view click handlers: subclasses implement onViewClick and are set on views as an
 * ordinary OnClickListener.
 */
package com.raltetix.news.qinghairb.weiget.listener;

import android.view.View;

import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;

/**
 * 点击监听：过滤掉快速重复的点击，其余交给 onViewClick。
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // ClickGuard alone decides what counts as too fast; a rejected tap is dropped, not queued.
        if (!ClickGuard.isFastClick()) {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
