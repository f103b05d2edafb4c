/*
 * Opens the news detail for an entry chosen in an ItemSelectorView, converting the list entry to
 * JSON with Gson and then to a map through the adapter.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.widget.ItemSelectorView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

class ListItemSelectListener implements ItemSelectorView.OnItemSelectListener {
    final SubAdapter adapter;
    final List list;

    ListItemSelectListener(SubAdapter subAdapter, List list) {
        super();
        this.adapter = subAdapter;
        this.list = list;
    }

    public void onItemSelected(int position) {
        // position indexes the list directly, so it must lie within 0..size-1.
        HashMap map = this.adapter.parseNewsMap(new Gson().toJson(this.list.get(position)));
        // A null map from parseNewsMap opens nothing; otherwise isQuick is set to true before
        // openNewsDetail.
        if(map != null) {
            map.put("isQuick", "true");
            this.adapter.openNewsDetail(null, map);
        }
    }
}
