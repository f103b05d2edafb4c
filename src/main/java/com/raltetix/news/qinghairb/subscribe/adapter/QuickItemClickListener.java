package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.home.adapter.NewsItemAdapter;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Opens a quick-news item by converting its bean to a map through JSON. The map is marked with
 * isQuick so openNewsDetail can tell the source.
 */
class QuickItemClickListener implements NewsItemAdapter.OnItemClickListener {
    final SubAdapter adapter;
    final NoticeColumn column;

    QuickItemClickListener(SubAdapter adapter, NoticeColumn column) {
        this.adapter = adapter;
        this.column = column;
    }

    @Override
    public void onItemClick(int position) {
        Gson gson = new Gson();
        String json = gson.toJson(this.column.getList().get(position));
        HashMap map = this.adapter.parseNewsMap(json);
        // If parseNewsMap returns null, nothing opens.
        if (map != null) {
            map.put("isQuick", "true");
            this.adapter.openNewsDetail(null, map);
        }

    }
}
