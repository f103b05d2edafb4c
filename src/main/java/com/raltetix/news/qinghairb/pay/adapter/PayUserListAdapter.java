/*
 * Adapts a list of tippers to pay_user_list_item rows showing the nickname, the amount through the
 * my_pay_money format, the time, and a face picture loaded by Glide. The list is held by
 * reference, not copied, so the popup's added pages appear when the list redraws. A null list
 * counts as empty.
 */
package com.raltetix.news.qinghairb.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.pay.PayCommentBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The people who tipped an article: picture, name, amount and time. It shows the list it is given,
 * which its popup fills page by page.
 */
public class PayUserListAdapter extends BaseAdapter {
    private final List<PayCommentBean.ListBean> list;
    private final Context context;

    public PayUserListAdapter(List<PayCommentBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem and getView are then never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are refilled, and every field is set again, so nothing of the row's former
        // item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pay_user_list_item, parent, false);
        PayCommentBean.ListBean item = list.get(position);
        ((TextView) view.findViewById(R.id.pay_user_item_name)).setText(item.nickName);
        ((TextView) view.findViewById(R.id.pay_user_item_money)).setText(context.getString(R.string.my_pay_money, item.money));
        ((TextView) view.findViewById(R.id.pay_user_item_time)).setText(item.payTime);
        // Glide loads the face picture asynchronously into the row's image view, using the context
        // given to the constructor.
        Glide.with(context).load(item.faceUrl).into((ImageView) view.findViewById(R.id.pay_user_item_face));
        return view;
    }
}
