/*
 * Builds a vertical stack of ranking rows from a list of articles, inflating one row per article
 * and filling in its place, title and read count. Each row captures its own map of the article's
 * fields. The click lambda reads the callback field when the row is tapped, so a callback set
 * after setData still receives taps, and with no callback set a tap does nothing.
 */
package com.raltetix.news.qinghairb.subscribe.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.RecSubColumn;

import java.util.HashMap;
import java.util.List;

/**
 * The articles of a news ranking (RecSubsArticlesBean), one under the other: place, title and read
 * count. A tap hands the article, as the lists' article map (fileID, columnID, title, pic1,
 * articleType, countClick), to the callback.
 */
public class SubNewsVerticalList extends LinearLayout {

    /**
     * Implemented by the screen that hosts the list; each tap delivers that row's own map, with
     * every value held as a string.
     */
    public interface OnMapChangeListener {
        void onItemClick(HashMap<String, String> map);
    }

    private OnMapChangeListener callback;

    public SubNewsVerticalList(Context context) {
        this(context, null);
    }

    public SubNewsVerticalList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSubNewsItemClickCallBack(OnMapChangeListener callback) {
        this.callback = callback;
    }

    /** Shows the ranking's articles (the ranking row's fileID names it, for the record only). */
    public void setData(Activity activity, Context context, String fileID, List<RecSubColumn.RecSubsArticlesBean> articles) {
        // Earlier rows are cleared first, so a second call to setData replaces the list instead of
        // appending to it, and a null list leaves the view empty.
        removeAllViews();
        if (articles == null) {
            return;
        }
        // The place is the 1-based index, so the third article in the list shows 3; the list's
        // order is taken as the ranking order.
        for (int i = 0; i < articles.size(); i++) {
            RecSubColumn.RecSubsArticlesBean bean = articles.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_sub_ranking_article, this, false);
            ((TextView) row.findViewById(R.id.sub_ranking_place)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.sub_ranking_title)).setText(bean.title);
            ((TextView) row.findViewById(R.id.sub_ranking_count)).setText(String.valueOf(bean.countClick));
            // Numeric fields go through String.valueOf, so a fileID of 42 is stored as "42"; title
            // and pic1 are put in without conversion.
            final HashMap<String, String> map = new HashMap<>();
            map.put("fileID", String.valueOf(bean.fileID));
            map.put("columnID", String.valueOf(bean.columnID));
            map.put("title", bean.title);
            map.put("pic1", bean.pic1);
            map.put("articleType", String.valueOf(bean.articleType));
            map.put("countClick", String.valueOf(bean.countClick));
            row.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(map);
                }
            });
            addView(row);
        }
    }
}
