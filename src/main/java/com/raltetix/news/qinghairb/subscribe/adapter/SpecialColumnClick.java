/*
 * Opens the topic screen for a topic-type column when tapped, after ClickGuard lets the tap
 * through. The entity is converted by ExchangeColumnBean.exchangeSpecialColumn and stored as a
 * Serializable under "column" in a Bundle. NewsColumnListActivity is then started with those
 * extras.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsSpecialDataResponse;

class SpecialColumnClick implements View.OnClickListener {
    final SubAdapter adapter;
    // 该栏目为【专题】类型
    final NewsSpecialDataResponse.ColumnEntity entity;

    SpecialColumnClick(SubAdapter adapter, NewsSpecialDataResponse.ColumnEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // 去往专题页面
        if (!ClickGuard.isFastClick()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("column", ExchangeColumnBean.exchangeSpecialColumn(entity));
            intent.putExtras(bundle);
            intent.setClass(adapter.context, NewsColumnListActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
