/*
 * One-shot layout listener that, after tvNewsItemType is laid out, hides the read count and
 * possibly the tag when they reach into the living-time view. It compares their right edges with
 * tvNewsItemLivingTime's left edge, dropping the read count first and the tag only when it
 * collides too.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.raltetix.news.qinghairb.util.StringUtils;

class OverflowTagTypeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubAdapter adapter;
    final SubAdapter.ViewHolderNomal holder;
    final int position;
    final String readCountText;
    final String tagText;

    OverflowTagTypeLayoutListener(
            SubAdapter subAdapter,
            SubAdapter.ViewHolderNomal viewHelder,
            int position,
            String tagText,
            String readCountText) {
        super();
        this.adapter = subAdapter;
        this.holder = viewHelder;
        this.position = position;
        this.tagText = tagText;
        this.readCountText = readCountText;
    }

    public void onGlobalLayout() {
        // Unregistered at once so the edge check runs a single time per registration.
        this.holder.tvNewsItemType.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if(this.position < this.adapter.dataList.size()) {
            int read_count_r = this.holder.tvReadCount.getRight();
            int tag_r = this.holder.tvNewsItemTag.getRight();
            int live_time_l = this.holder.tvNewsItemLivingTime.getLeft();
            // Example: read count right edge 300, living time left 280: 300 >= 280 hides the read
            // count; a tag ending at 250 stays and is made visible if its text is non-empty.
            if(read_count_r >= live_time_l) {
                this.holder.tvReadCount.setVisibility(View.GONE);
                if(tag_r >= live_time_l) {
                    this.holder.tvNewsItemTag.setVisibility(View.GONE);
                }
                else if(!StringUtils.isEmpty(this.tagText)) {
                    this.holder.tvNewsItemTag.setVisibility(View.VISIBLE);
                }
            }
            else if(this.adapter.showReadCount) {
                if(this.readCountText != null) {
                    this.holder.tvReadCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
