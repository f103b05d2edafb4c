/*
 * One-shot layout listener that, once a normal item's row is measured, decides whether the publish
 * time and the read count should show. For each one it compares the text view's measured width
 * with its blank spacer; when the spacer is wider, the text is set GONE and an overflow_tag flag
 * of "true" is written into the item's map in adapter.dataList, otherwise "false".
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.ViewTreeObserver;


import java.util.HashMap;

class OverflowTagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubAdapter adapter;
    final SubAdapter.ViewHolderNomal holder;
    final int index;
    final int position;

    OverflowTagLayoutListener(SubAdapter subAdapter, SubAdapter.ViewHolderNomal viewHelder, int position, int index) {
        super();
        this.adapter = subAdapter;
        this.holder = viewHelder;
        this.position = position;
        this.index = index;
    }

    public void onGlobalLayout() {
        // Removed first, so each registration runs the check only once instead of on every later
        // layout.
        this.holder.sub_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Only position is checked against the size of dataList; the flags are written into the
        // map at index.
        if(this.position < this.adapter.dataList.size()) {
            if(this.adapter.checkPublishTimeOverflow) {
                int publishTimeWidth = this.holder.tvNewsItemPublishTime.getMeasuredWidth();
                int publishTimeBlankWidth = this.holder.news_item_publish_time_blank.getMeasuredWidth();
                // Example: spacer 140 px, time 120 px gives 140 > 120, so the time goes GONE and
                // the flag is "true"; equal widths keep it shown.
                if(publishTimeBlankWidth > publishTimeWidth) {
                    this.holder.tvNewsItemPublishTime.setVisibility(8);
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_publish_time", "true");
                }
                else {
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_publish_time", "false");
                }
            }
            else {
                ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_publish_time", "false");
            }

            // Same comparison for the read count, independent of the publish-time result; with the
            // check off, the flag is simply "false".
            if(this.adapter.checkReadCountOverflow) {
                int readCountWidth = this.holder.tvReadCount.getMeasuredWidth();
                int read_count_blank_Width = this.holder.read_count_blank.getMeasuredWidth();
                if(read_count_blank_Width > readCountWidth) {
                    this.holder.tvReadCount.setVisibility(8);
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "true");
                }
                else {
                    ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "false");
                }
            }
            else {
                ((HashMap) this.adapter.dataList.get(this.index)).put("overflow_tag_read_count", "false");
            }
        }
    }
}
