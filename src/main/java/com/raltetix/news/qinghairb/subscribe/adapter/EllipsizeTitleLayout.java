/*
 * Shortens an ad item's title after layout so it does not run under the tag at the bottom right.
 * It takes the right edge of the title's last character, adds the tag's width and 16 dp, and
 * compares the sum with the adapter's screenWidth. When the sum meets or passes the screen width,
 * the title is cut and "..." is appended.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

class EllipsizeTitleLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubAdapter adapter;
    final SubAdapter.ViewHolderAd holder;
    final String title;

    EllipsizeTitleLayout(SubAdapter adapter, SubAdapter.ViewHolderAd holder, String title) {
        this.adapter = adapter;
        this.holder = holder;
        this.title = title;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the check runs once for this registration and not again on later layout
        // passes, including the one setText below triggers.
        holder.tvNewsItemTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Rect bounds1 = StringUtils.getCharRect(holder.tvNewsItemTitle, holder.tvNewsItemTitle.getText().length() - 1);
        // tag的宽度
        float tagWidth = holder.ad_right_bottom_tag.getWidth() + DensityUtils.dp2px(adapter.context, 16.0F);
        if (bounds1.right + tagWidth >= adapter.screenWidth) {
            int ellipsisCount = holder.tvNewsItemTitle.getLayout().getEllipsisCount(holder.tvNewsItemTitle.getLineCount() - 1);
            int tagLength = holder.ad_right_bottom_tag.getText().length();
            // Drops as many characters as the last line already ellipsizes, plus one for each tag
            // character. Example: a 30-character title with 4 ellipsized and a 2-character tag
            // keeps the first 24 characters, then "...".
            String newTitle = title.substring(0, title.length() - ellipsisCount - tagLength) + "...";
            holder.tvNewsItemTitle.setText(newTitle);
        }
    }
}
