/*
 * Opens the first item of a NoticeColumn as a news detail. The item is turned into JSON with Gson,
 * parsed back into a map by adapter.parseNewsMap, and marked with isQuick "true" before
 * openNewsDetail.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.google.gson.Gson;

import java.util.HashMap;

class QuickSubscribeClick implements View.OnClickListener {
    final SubAdapter adapter;
    final NoticeColumn column;

    QuickSubscribeClick(SubAdapter adapter, NoticeColumn column) {
        this.adapter = adapter;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        Gson gson = new Gson();
        // Only index 0 is used, so the column's list must hold at least one item.
        String subInfo = gson.toJson(column.getList().get(0));
        HashMap subMap = adapter.parseNewsMap(subInfo);
        // A null map from parseNewsMap opens nothing.
        if (subMap != null) {
            subMap.put("isQuick", "true");
            adapter.openNewsDetail(null, subMap);
        }
    }
}
