/*
 * Recognises fly-card columns by an exact match of their style string and opens their list screen.
 * The column id must be numeric text, because it is sent as the int extra thisAttID.
 */
package com.raltetix.news.qinghairb.flyCard;

import android.content.Context;
import android.content.Intent;

import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;

/**
 * A "fly card" column (style 飞卡) is a tab of a column pager that is no page of its own: choosing
 * it opens the column's list in its own screen over the pager, which then goes back to the page
 * it was on.
 */
public class FlyCardStyles {
    public static final String STYLE = "飞卡";

    public static boolean isFlyCardStyle(String columnStyle) {
        return STYLE.equals(columnStyle);
    }

    public static void openFlyCard(Context context, String columnId) {
        Intent intent = new Intent(context, NewsColumnListActivity.class);
        intent.putExtra("thisAttID", Integer.parseInt(columnId));
        context.startActivity(intent);
    }
}
