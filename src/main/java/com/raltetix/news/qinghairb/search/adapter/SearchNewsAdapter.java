/*
 * Binds each search result, a map of string fields, into the news_list_item_normal layout and
 * reuses recycled row views. updateData swaps the rows and the keyword together and refreshes the
 * list. highlight colours every match of the keyword in the title with the app's dialogColor.
 * Pictures are loaded with Glide, and only when images are not hidden and the row has pic1 or,
 * failing that, imgUrl.
 */
package com.raltetix.news.qinghairb.search.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the article search: title (the keyword in the theme colour), source and time, and
 * the article's picture when it has one.
 */
public class SearchNewsAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<HashMap<String, String>> list;
    /**
     * Holds the inverse of the constructor's hideImages flag.
     */
    private final boolean showImages;
    /**
     * Never null, because updateData turns null into "". An empty keyword means no highlighting.
     */
    private String keyword = "";

    public SearchNewsAdapter(Context context, ArrayList<HashMap<String, String>> list, boolean hideImages) {
        this.context = context;
        this.list = list;
        this.showImages = !hideImages;
    }

    /** The rows and the keyword they were found by. */
    public void updateData(ArrayList<HashMap<String, String>> list, String keyword) {
        this.list = list;
        this.keyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is stored as given, so the constructor and updateData must not be passed null.
        return list.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old state, so every text and visibility below is set on each
        // bind. The read count is always hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item_normal, parent, false);
        }
        HashMap<String, String> item = list.get(position);
        TextView title = convertView.findViewById(R.id.tv_news_item_title);
        TextView info = convertView.findViewById(R.id.tv_news_item_publish_time);
        ImageView image = convertView.findViewById(R.id.img_news_item_image1);
        title.setText(highlight(MapUtils.getString(item, "title")));
        String source = MapUtils.getString(item, "source");
        String time = MapUtils.getString(item, "publishTime");
        // The source and time are joined by two spaces, for example source "S" and time "T" give
        // "S  T". Without a source only the time is shown.
        info.setText(StringUtils.isEmpty(source) ? time : source + "  " + time);
        convertView.findViewById(R.id.tv_read_count).setVisibility(View.GONE);
        String picture = MapUtils.getString(item, "pic1");
        // pic1 takes precedence over imgUrl.
        if (StringUtils.isEmpty(picture)) {
            picture = MapUtils.getString(item, "imgUrl");
        }
        if (showImages && !StringUtils.isEmpty(picture)) {
            image.setVisibility(View.VISIBLE);
            Glide.with(context).load(picture).into(image);
        } else {
            // The image is hidden here so that a recycled row does not show the previous row's
            // picture.
            image.setVisibility(View.GONE);
        }
        return convertView;
    }

    private CharSequence highlight(String title) {
        SpannableString text = new SpannableString(title);
        if (!keyword.isEmpty()) {
            // The colour is read once and shared by every span of this title.
            int color = ReaderApplication.getInstace().dialogColor;
            // Each search resumes after the end of the last match, so matches never overlap, and
            // String.indexOf is case-sensitive. For example, keyword "aa" in "aaaa" colours 0–2
            // and 2–4, while in "aaa" it colours only 0–2.
            for (int at = title.indexOf(keyword); at >= 0; at = title.indexOf(keyword, at + keyword.length())) {
                text.setSpan(new ForegroundColorSpan(color), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
