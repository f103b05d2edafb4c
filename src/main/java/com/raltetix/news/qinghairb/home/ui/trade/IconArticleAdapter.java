/*
 * Lays out up to five article icons side by side in a horizontal RecyclerView row. Each icon gets
 * an equal share of the screen width and shows a picture and a formatted title. The constructor
 * computes that shared width once from the capped item count. onBindViewHolder applies the width
 * to each recycled view before filling in the image and title. Tapping an item logs a column
 * click, then opens a screen chosen by the article's type code through ArticleJumper.
 */
package com.raltetix.news.qinghairb.home.ui.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.RoundImageView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.common.theme.ThemeUtils;

import java.util.HashMap;
import java.util.List;

public class IconArticleAdapter extends RecyclerView.Adapter<IconArticleAdapter.IconArticleHolder> {
    Column column;
    private List<RecSubColumn.RecArticlesBean> articles;
    private String fullColumn;
    private Context context;
    /**
     * Pixel width given to every item; it stays 0 when the constructor sees an empty list.
     */
    private int itemWidth;

    public IconArticleAdapter(Context context, String fullColumn, int num, List<RecSubColumn.RecArticlesBean> articles, Column column) {
        this.context = context;
        this.articles = articles;
        this.fullColumn = fullColumn;
        this.column = column;
        // articles must be assigned before this call because getItemCount reads it, and a null
        // list throws here; the count is capped at five, so a list of eight divides by five.
        int count = getItemCount();
        // 空列表时不计算宽度，避免除以零
        if (count > 0) {
            // Example: a 1080px screen at density 3 reserves 52dp, or 156px, leaving 924px; with
            // four articles each item gets 924 / 4 = 231px, and integer division drops any
            // remainder.
            this.itemWidth = (ScreenUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 52.0f)) / count;
        }
    }

    @Override
    public void onBindViewHolder(final IconArticleHolder holder, final int position) {

        String pic1;
        // The recommended picture wins over pic1 whenever it is set.
        if (!StringUtils.isEmpty(articles.get(position).recommendedPic)) {
            pic1 = articles.get(position).recommendedPic;
        } else {
            pic1 = articles.get(position).getPic1();
        }

        String title = StringUtils.formatTitle(articles.get(position).getTitle(), context);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width is set on every bind, overriding whatever the inflated layout declares, so all
        // items share the computed width.
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        holder.title.setText(title);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Pictures are requested only when the application-wide picture flag is on and a URL
        // exists; otherwise the placeholder is shown directly, and the gray treatment is applied
        // only on the Glide branch.
        if (ReaderApplication.getInstace().isAgreeWifiLoadPic && !StringUtils.isEmpty(pic1)) {
            // RESOURCE disk caching keeps the decoded, transformed image rather than the raw
            // download, and the placeholder stays visible until loading finishes.
            Glide.with(context).load(pic1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_11)).into(holder.image);
            if (ReaderApplication.getInstace().isOneKeyGray) {
                ThemeUtils.applyGray(holder.image);
            }
        } else {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_11));
        }
        // The listener captures the position from bind time and reads the article from the list
        // again when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().logColumnClick("" + articles.get(position).getColumnID(), column != null ? "" + column.getColumnId() : "", column != null ? column.getColumnName() : "", fullColumn);
                // The article is flattened into a string map and tagged with the full column path
                // before it goes to whichever opener handles its type.
                HashMap<String, String> map1111 = MapUtils.toMap(articles.get(position));
                map1111.put("columnFullColumn", fullColumn);
                // Type codes are compared as strings: 0 and 7 both open a normal article, 4 opens
                // a web page with a hidden title, and any code not listed is ignored without
                // feedback.
                String atype = "" + articles.get(position).getArticleType();
                int columnID = articles.get(position).getColumnID();
                if (atype.equalsIgnoreCase("0")) {
                    ArticleJumper.openArticle(context, map1111, columnID, column);
                } else if (atype.equalsIgnoreCase("2")) {
                    ArticleJumper.openColumnArticle(context, map1111, column);
                } else if (atype.equalsIgnoreCase("1")) {
                    ArticleJumper.openImageArticle(context, map1111, columnID, column);
                } else if (atype.equalsIgnoreCase("3")) {
                    ArticleJumper.openVideoArticle(context, map1111, column);
                } else if (atype.equalsIgnoreCase("4")) {
                    Bundle map = new Bundle();
                    // For web pages the article title becomes the page's column name, and
                    // contentUrl supplies the address.
                    map.putString("columnName", MapUtils.getString(map1111, "title"));
                    map.putString("hideTitle", "true");
                    map.putString("url", MapUtils.getString(map1111, "contentUrl"));
                    ArticleJumper.openWebPage(context, map);
                } else if (atype.equalsIgnoreCase("6")) {
                    ArticleJumper.openSubscribeArticle(context, map1111, column);
                } else if (atype.equals("7")) {
                    ArticleJumper.openArticle(context, map1111, columnID, column);
                } else if (atype.equals("8")) {
                    ArticleJumper.openSpecial(context, map1111, atype, column);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row at five items: 3 articles give 3, and 9 articles give 5, so the extra
        // articles are never shown.
        return articles.size() > 5 ? 5 : articles.size();
    }

    @Override
    public IconArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated with attachToRoot false so that RecyclerView adds the view itself.
        view = LayoutInflater.from(context).inflate(R.layout.single_special_new_style3_icon_item_layout, parent, false);
        return new IconArticleHolder(view);
    }

    /**
     * Holds the round image and title views, looked up once per inflated item and reused on every
     * bind.
     */
    public class IconArticleHolder extends RecyclerView.ViewHolder {
        private RoundImageView image;
        private TypefaceTextViewInCircle title;


        public IconArticleHolder(View view) {
            super(view);
            image = (RoundImageView) view.findViewById(R.id.img);
            title = (TypefaceTextViewInCircle) view.findViewById(R.id.title);

        }
    }
}
