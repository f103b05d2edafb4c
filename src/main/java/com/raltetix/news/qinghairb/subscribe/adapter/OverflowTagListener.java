/*
 * Runs once after a news row is laid out. It hides a label when that label reaches the live-time
 * label on its right, and shows it again when it fits. Each outcome is written into the row's
 * HashMap in dataList as "true" or "false" under an overflow_tag key. That stores the hide or show
 * result per data row.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;
import android.view.ViewTreeObserver;


import java.util.HashMap;

class OverflowTagListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubAdapter adapter;
    final String copyrightFlag;
    final SubAdapter.ViewHolderNomal holder;
    final int position;
    final String tag;

    OverflowTagListener(SubAdapter adapter, SubAdapter.ViewHolderNomal holder, int position, String tag, String copyrightFlag) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.tag = tag;
        this.copyrightFlag = copyrightFlag;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it acts on only one layout pass per registration.
        this.holder.sub_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The row may have been removed from dataList since the listener was added; this check
        // avoids an out-of-range get.
        if (this.position < this.adapter.dataList.size()) {
            this.holder.sub_title.getRight();
            int readCountRight = this.holder.tvReadCount.getRight();
            int tagRight = this.holder.tvNewsItemTag.getRight();
            int copyrightRight = this.holder.tvNewsItemCopyright.getRight();
            // This left edge is the limit: a label overflows when its right edge is at or past it.
            // For example, tag right 300 and live-time left 280 means the tag is hidden.
            int livingTimeLeft = this.holder.tvNewsItemLivingTime.getLeft();
            if (!this.adapter.showReadCount) {
                if (this.adapter.isShowTag) {
                    if (tagRight >= livingTimeLeft) {
                        this.holder.tvNewsItemTag.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_tag_count", "true");
                    } else if (this.holder.tvNewsItemTag.getVisibility() != View.VISIBLE) {
                        // A hidden tag that now fits is shown again only if it has text, so an
                        // empty tag stays hidden.
                        if (this.tag.length() > 0) {
                            this.holder.tvNewsItemTag.setVisibility(View.VISIBLE);
                            ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_tag_count", "false");
                        }
                    }
                } else if ("1".equals(this.copyrightFlag)) {
                    if (copyrightRight >= livingTimeLeft) {
                        this.holder.tvNewsItemCopyright.setVisibility(View.GONE);
                        ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_copyright_count", "true");
                    } else if (this.holder.tvNewsItemCopyright.getVisibility() != View.VISIBLE) {
                        this.holder.tvNewsItemCopyright.setVisibility(View.VISIBLE);
                        ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_copyright_count", "false");
                    }
                } else {
                    ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_copyright_count", "false");
                }
            } else if (readCountRight >= livingTimeLeft) {
                // When the read count overflows, the tag is checked against the same edge here
                // too, whatever isShowTag is.
                this.holder.tvReadCount.setVisibility(View.GONE);
                ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_read_count", "true");
                if (tagRight >= livingTimeLeft) {
                    this.holder.tvNewsItemTag.setVisibility(View.GONE);
                    ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_tag_count", "true");
                } else if (this.tag.length() > 0) {
                    this.holder.tvNewsItemTag.setVisibility(View.VISIBLE);
                    ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_tag_count", "false");
                }
            } else if (this.adapter.showReadCount && this.holder.tvReadCount.getVisibility() != View.VISIBLE) {
                this.holder.tvReadCount.setVisibility(View.VISIBLE);
                ((HashMap) this.adapter.dataList.get(this.position)).put("overflow_tag_read_count", "false");
            }
        }

    }
}
