/*
 * Item-click listener that opens the news detail for the NoticeColumn entry at the clicked
 * position, serialising it with Gson, mapping it through the adapter and marking it isQuick.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.home.adapter.HomeAdapterHelper;
import com.google.gson.Gson;

import java.util.HashMap;

class NoticeColumnItemSelectListener implements HomeAdapterHelper.OnItemClickListener {
    final SubAdapter adapter;
    final NoticeColumn column;

    NoticeColumnItemSelectListener(SubAdapter subAdapter, NoticeColumn noticeColumn) {
        super();
        this.adapter = subAdapter;
        this.column = noticeColumn;
    }

    public void onItemClick(int position) {
        // position indexes the column's list directly, so it must be within 0..size-1; a null map
        // skips opening.
        HashMap map = this.adapter.parseNewsMap(new Gson().toJson(this.column.getList().get(position)));
        if(map != null) {
            map.put("isQuick", "true");
            this.adapter.openNewsDetail(null, map);
        }
    }
}
