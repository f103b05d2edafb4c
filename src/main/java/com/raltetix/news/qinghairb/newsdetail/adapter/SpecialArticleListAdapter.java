/*
 * Backs a list of one special-topic sub-column's articles, each a map of string fields read
 * through MapUtils.getString. setArticles replaces the rows and the column together. getView binds
 * title, publish time and pic1 into a recycled row. open sends a tapped row to the ArticleJumper
 * method that matches its articleType text, passing on the column set last.
 */
package com.raltetix.news.qinghairb.newsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The articles of a special topic's sub-column: picture, title and time; a tap opens the article by
 * its type, as the news lists do.
 */
public class SpecialArticleListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned by the adapter: setArticles copies the given entries into it, so later changes to the
     * caller's list show only after the next setArticles.
     */
    private final List<HashMap<String, String>> articles = new ArrayList<>();
    /**
     * Null until setArticles runs, and then passed to every ArticleJumper call.
     */
    private Column column;

    public SpecialArticleListAdapter(Context context) {
        this.context = context;
    }

    public void setArticles(List<HashMap<String, String>> articles, Column column) {
        // Clears first, so a null list leaves the adapter empty and getCount returns 0.
        this.articles.clear();
        if (articles != null) {
            this.articles.addAll(articles);
        }
        this.column = column;
        notifyDataSetChanged();
    }

    /** Opens the article at that position. */
    public void open(int position) {
        // The position must lie in 0 to getCount() - 1, or ArrayList.get throws.
        HashMap<String, String> item = articles.get(position);
        String type = MapUtils.getString(item, "articleType");
        // Types are compared as text, so a missing or unlisted type such as "5" falls through to
        // openArticle; only the image and plain article paths receive the position.
        if ("1".equals(type)) {
            ArticleJumper.openImageArticle(context, item, position, column);
        } else if ("3".equals(type)) {
            ArticleJumper.openVideoArticle(context, item, column);
        } else if ("2".equals(type)) {
            ArticleJumper.openColumnArticle(context, item, column);
        } else if ("4".equals(type) || "8".equals(type)) {
            ArticleJumper.openSpecial(context, item, type, column);
        } else if ("6".equals(type)) {
            ArticleJumper.openSubscribeArticle(context, item, column);
        } else if ("21".equals(type)) {
            ArticleJumper.openLive(context, item, column);
        } else {
            ArticleJumper.openArticle(context, item, position, column);
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with an article after setArticles reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; otherwise it inflates with the parent for
        // layout params but does not attach, leaving that to the list.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.special_article_item, parent, false);
        HashMap<String, String> item = articles.get(position);
        ((TextView) view.findViewById(R.id.special_article_title)).setText(MapUtils.getString(item, "title"));
        ((TextView) view.findViewById(R.id.special_article_time)).setText(MapUtils.getString(item, "publishTime"));
        // Every bind starts a new load into the reused ImageView, so a recycled row ends up
        // showing the current article's pic1.
        Glide.with(context).load(MapUtils.getString(item, "pic1")).into((ImageView) view.findViewById(R.id.special_article_image));
        return view;
    }
}
