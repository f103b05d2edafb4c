/*
 * Opens the tapped item of a scrolling notice marquee. The item bean is serialized to JSON, and
 * the adapter turns that JSON back into a news map, which is marked as a quick item before the
 * detail opens.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.widget.MarqueeView;
import com.google.gson.Gson;

import java.util.HashMap;

class MarqueeItemClickListener implements MarqueeView.MarqueeItemListener {
    final SubAdapter adapter;
    final NoticeColumn column;

    MarqueeItemClickListener(SubAdapter adapter, NoticeColumn column) {
        this.adapter = adapter;
        this.column = column;
    }

    @Override
    public void onItemClick(int position) {
        Gson gson = new Gson();
        // The position goes straight into the column's list, so it must be within that list's
        // range.
        String json = gson.toJson(this.column.getList().get(position));
        HashMap map = this.adapter.parseNewsMap(json);
        if (map != null) {
            // A null map from parseNewsMap skips this, so nothing opens.
            map.put("isQuick", "true");
            this.adapter.openNewsDetail(null, map);
        }

    }
}
