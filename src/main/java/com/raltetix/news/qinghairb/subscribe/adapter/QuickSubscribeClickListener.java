/*
 * On tap, turns the element at index 1 of the column's list into JSON, has the adapter parse it
 * into a map, tags the map with isQuick and passes it to adapter.openNewsDetail.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.google.gson.Gson;

import java.util.HashMap;

class QuickSubscribeClickListener implements View.OnClickListener {

    private final SubAdapter adapter;

    private final NoticeColumn column;

    QuickSubscribeClickListener(SubAdapter adapter, NoticeColumn column) {
        this.adapter = adapter;
        this.column=column;
    }

    @Override
    public void onClick(View view) {

        // Index 1 means the list must hold at least two items, or get throws.
        String str= new Gson().toJson(column.getList().get(1));

        HashMap hashMap= adapter.parseNewsMap(str);

        // If parseNewsMap returns null, the tap does nothing.
        if (hashMap != null) {

            hashMap.put("isQuick","true");
            adapter.openNewsDetail(null, hashMap);
        }
    }
}
