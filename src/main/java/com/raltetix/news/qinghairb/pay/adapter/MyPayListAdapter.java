/*
 * Adapts a list of payments to my_pay_list_item rows showing the title, the formatted amount and
 * the pay time. The list is held by reference, not copied, so what the owner adds appears when the
 * list redraws. A null list counts as empty.
 */
package com.raltetix.news.qinghairb.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.pay.PayCommentBean;

import java.util.List;

/**
 * The rows of the user's appreciation payments: the article, the amount and the time.
 */
public class MyPayListAdapter extends BaseAdapter {
    private final List<PayCommentBean.ListBean> list;
    private final Context context;

    public MyPayListAdapter(List<PayCommentBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the list; the ListView asks only for positions within
        // getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place. All three text views are looked up on every call,
        // without a view holder.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.my_pay_list_item, parent, false);
        PayCommentBean.ListBean item = list.get(position);
        ((TextView) view.findViewById(R.id.my_pay_item_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.my_pay_item_money)).setText(context.getString(R.string.my_pay_money, item.money));
        ((TextView) view.findViewById(R.id.my_pay_item_time)).setText(item.payTime);
        return view;
    }
}
