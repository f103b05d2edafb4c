/*
 * Fills each list row from one column map and wires up two taps: the subscribe button only posts
 * an event and changes no data itself, while a tap on the row opens the column's detail screen.
 * The map list is held by reference, so the owner edits it and calls notifyDataSetChanged to
 * redraw. Rows are recycled through convertView, so each view's text, color and listener is set
 * again on every bind and none keeps a value from the column it showed before.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.subscribe.ui.NewSubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subscription columns as list rows (columnID, columnName, imgUrl, description, isSubscribed
 * "true"/"false", columnStyle): logo, name, description and a subscribe button. A tap on the row
 * opens the column; a tap on the button asks the screen to subscribe or cancel with a
 * FlagTextPairEvent(add, isUserSubscribe, columnID, true), and the screen flips the row when the
 * request succeeds.
 */
public class SubRecommendAdapter extends BaseAdapter {
    private final ArrayList<HashMap<String, String>> dataList;
    private final Context context;
    private final Activity activity;

    /**
     * activity may be null, in which case a row tap starts the detail screen from context.
     */
    public SubRecommendAdapter(ArrayList<HashMap<String, String>> dataList, Context context, Activity activity) {
        this.dataList = dataList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sub_recommend, parent, false);
        final HashMap<String, String> map = dataList.get(position);
        ((TextView) row.findViewById(R.id.sub_rec_name)).setText(map.get("columnName"));
        String description = map.get("description");
        ((TextView) row.findViewById(R.id.sub_rec_desc)).setText(StringUtils.isEmpty(description) || "null".equals(description) ? "" : description);
        ImageView logo = row.findViewById(R.id.sub_rec_img);
        Glide.with(context).load(map.get("imgUrl")).placeholder(R.drawable.sub_logo_holder).into(logo);
        // Only the exact string "true" counts as subscribed; a missing key, "false" or any other
        // value shows the subscribe label and the app's dialogColor, while subscribed rows are
        // gray.
        final boolean subscribed = "true".equals(map.get("isSubscribed"));
        TextView button = row.findViewById(R.id.sub_rec_btn);
        int themeColor = ReaderApplication.getInstace().dialogColor;
        button.setText(subscribed ? R.string.sub_ydy : R.string.sub_jdy);
        button.setTextColor(subscribed ? context.getResources().getColor(R.color.text_color_999) : themeColor);
        // The event asks for the opposite state: a row with isSubscribed "true" posts first=false,
        // which MySubActivityK turns into type "0", a cancel. A missing isUserSubscribe is sent as
        // "0".
        button.setOnClickListener(v -> EventBus.getDefault().post(new EventMessages.FlagTextPairEvent(!subscribed,
                map.containsKey("isUserSubscribe") ? map.get("isUserSubscribe") : "0", map.get("columnID"), true)));
        row.setOnClickListener(v -> {
            // A tap that ClickGuard reports as a fast click is dropped and opens nothing.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Subscribe_style 0 in the app config opens SubDetailActivityK and any other value
            // opens NewSubDetailActivityK; both get the same extras.
            Intent intent = new Intent(context, ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style == 0
                    ? SubDetailActivityK.class : NewSubDetailActivityK.class);
            intent.putExtra("cid", map.get("columnID"));
            intent.putExtra("news_title", map.get("columnName"));
            intent.putExtra("columnFullName", map.get("columnName"));
            intent.putExtra("logourl", map.get("imgUrl"));
            intent.putExtra("isUserSubscribe", map.containsKey("isUserSubscribe") ? map.get("isUserSubscribe") : "0");
            (activity != null ? activity : context).startActivity(intent);
        });
        return row;
    }
}
