/*
 * Runs once after layout of a normal list row to find labels on the row's bottom line that collide
 * with labels to their right, and hides them. It reads left and right pixel edges from the
 * holder's views, switches clashing views to GONE, and writes "true" or "false" flags such as
 * overflow_tag_read_count into the row's HashMap in the adapter's dataList, so the outcome stays
 * with the data item. Only style ids "20" and "6" are handled; any other style leaves views and
 * flags untouched.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;
import android.view.ViewTreeObserver;


import java.util.HashMap;

class OverflowTagLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubAdapter adapter;
    final SubAdapter.ViewHolderNomal holder;
    /**
     * index selects the dataList entry whose flags are written, while position is only checked
     * against the list size; both come from the caller.
     */
    final int index;
    final int position;
    final String styleId;

    OverflowTagLayoutListener2(SubAdapter adapter, SubAdapter.ViewHolderNomal holder, int position, String styleId, int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.styleId = styleId;
        this.index = index;
    }

    // Hides bottom-line labels that overlap the labels on the right and remembers which ones were hidden.
    @Override
    public void onGlobalLayout() {
        // Removing itself first limits the checks to one layout pass per registration; without it
        // every later relayout would run them again and could hide more views.
        this.holder.read_count_blank.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // If position is no longer inside dataList, nothing is hidden or flagged.
        if (this.position < this.adapter.dataList.size()) {
            if ("20".equals(this.styleId)) {
                int tagLeft = this.holder.activites_right_tag.getLeft();
                int readCountLeft = this.holder.tvReadCount.getLeft();
                int readCountWidth = this.holder.tvReadCount.getMeasuredWidth();
                int publishTimeLeft = this.holder.tvNewsItemPublishTime.getLeft();
                int publishTimeWidth = this.holder.tvNewsItemPublishTime.getMeasuredWidth();
                // A label's right edge is its left plus its measured width. Example: tagLeft 300
                // and read count at 200 with width 120 give 320 >= 300, so read count and publish
                // time are both hidden; with the read count ending before 300 but publish time at
                // 250 with width 60, only the read count goes.
                if (readCountLeft + readCountWidth >= tagLeft) {
                    this.holder.tvReadCount.setVisibility(View.GONE);
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "true");
                    this.holder.tvNewsItemPublishTime.setVisibility(View.GONE);
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_publish_time", "true");
                } else if (publishTimeLeft + publishTimeWidth >= tagLeft) {
                    this.holder.tvReadCount.setVisibility(View.GONE);
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "true");
                }
            } else if ("6".equals(this.styleId)) {
                int livingTimeLeft = this.holder.tvNewsItemLivingTime.getLeft();
                int typeLeft = this.holder.tvNewsItemType.getLeft();
                int tagRight = this.holder.tvNewsItemTag.getRight();
                int readCountLeft = this.holder.tvReadCount.getLeft();
                int publishTimeLeft = this.holder.tvNewsItemPublishTime.getLeft();
                int copyrightRight = this.holder.tvNewsItemCopyright.getRight();
                int subTitleRight = this.holder.sub_title.getRight();
                // A living time label with a positive left edge is the boundary; otherwise the
                // type label's left edge is. Example: livingTimeLeft 0 and typeLeft 400 give
                // rightBound 400.
                int rightBound = livingTimeLeft > 0 ? livingTimeLeft : typeLeft;
                // A publish time left edge of zero or less is treated as absent and recorded as
                // overflowed without changing any visibility. Continuing the example,
                // publishTimeLeft 420 >= 400 hides the read count.
                if (publishTimeLeft > 0) {
                    if (publishTimeLeft >= rightBound) {
                        this.holder.tvReadCount.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "true");
                    } else {
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "false");
                    }
                } else {
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_publish_time", "true");
                }

                // All edges were read before any view was hidden, so these checks use positions
                // from the finished layout. Continuing the example, readCountLeft 450 >= 400 and
                // the read count is already GONE, so the publish time is hidden instead.
                if (readCountLeft >= rightBound) {
                    if (this.holder.tvReadCount.getVisibility() == View.GONE) {
                        this.holder.tvNewsItemPublishTime.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_publish_time", "true");
                    } else {
                        this.holder.tvReadCount.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "true");
                    }
                } else {
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_publish_time", "false");
                }

                // Same fallback as above: the tag is hidden only once the read count is gone;
                // otherwise the read count is hidden and the tag stays. A read count flag set to
                // "false" earlier can be replaced by "true" here, so each flag holds the result of
                // the last check that wrote it.
                if (tagRight >= rightBound) {
                    if (this.holder.tvReadCount.getVisibility() == View.GONE) {
                        this.holder.tvNewsItemTag.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_tag", "true");
                    } else {
                        this.holder.tvReadCount.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "true");
                    }
                } else {
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_tag", "false");
                }

                int copyrightBound = livingTimeLeft > 0 ? livingTimeLeft : typeLeft;
                if (copyrightRight >= copyrightBound) {
                    this.holder.tvNewsItemCopyright.setVisibility(View.GONE);
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_copy_right", "true");
                } else {
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_copy_right", "false");
                }

                // Living time is compared with the subtitle's right edge only when its left edge
                // is positive; otherwise its flag is not written.
                if (livingTimeLeft > 0) {
                    if (subTitleRight >= livingTimeLeft) {
                        this.holder.tvNewsItemLivingTime.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_living_time", "true");
                    } else {
                        ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_living_time", "false");
                    }
                }
            }
        }

    }
}
