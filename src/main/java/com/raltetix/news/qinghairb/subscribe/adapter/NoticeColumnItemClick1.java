/*
 * Click listener that opens the news detail for the entry at index 1 of a NoticeColumn's list,
 * going through Gson JSON, parseNewsMap and the isQuick flag.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.google.gson.Gson;

import java.util.HashMap;

class NoticeColumnItemClick1 implements View.OnClickListener {
    final SubAdapter adapter;
    final NoticeColumn column;

    NoticeColumnItemClick1(SubAdapter subAdapter, NoticeColumn noticeColumn) {
        super();
        this.adapter = subAdapter;
        this.column = noticeColumn;
    }

    public void onClick(View view) {
        // The column's list needs at least two entries for get(1); a null map from parseNewsMap
        // means no page opens.
        HashMap map = this.adapter.parseNewsMap(new Gson().toJson(this.column.getList().get(1)));
        if(map != null) {
            map.put("isQuick", "true");
            this.adapter.openNewsDetail(null, map);
        }
    }
}
