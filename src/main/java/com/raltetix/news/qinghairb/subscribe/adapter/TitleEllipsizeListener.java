/*
 * Cuts a recommended item's title to four lines with a trailing ellipsis once the title view has
 * been laid out. A one-element boolean array shared with the caller makes sure the cut happens
 * only once.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.ViewTreeObserver;


class TitleEllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubAdapter adapter;
    final boolean[] done;
    final SubAdapter.ViewHolderOneSubRec holder;
    final String title;

    TitleEllipsizeListener(SubAdapter adapter, boolean[] done, SubAdapter.ViewHolderOneSubRec holder, String title) {
        this.adapter = adapter;
        this.done = done;
        this.holder = holder;
        this.title = title;
    }

    @Override
    public void onGlobalLayout() {
        // The flag lives in a one-element array, so the caller that made this listener sees the
        // same value.
        if (!this.done[0]) {
            this.holder.tvNewsItemTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // For a title of more than four lines, the cut is taken at the end of line index 3. If
            // that line ends at character 120, the first 116 characters are kept and "..." is
            // added. title must be the text shown in the view for these offsets to line up.
            if (this.holder.tvNewsItemTitle.getLineCount() > 4) {
                int lineEnd = this.holder.tvNewsItemTitle.getLayout().getLineEnd(3);
                String text = this.title.subSequence(0, lineEnd - 4) + "...";
                this.holder.tvNewsItemTitle.setText(text);
            }

            // done is set even when no cut was needed, so later layout passes do nothing.
            this.done[0] = true;
        }

    }
}
