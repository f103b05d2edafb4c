/*
 * Shows a horizontal list of article cards whose layout, size and placeholder depend on an integer
 * style: 2, 3, 4 or any other value. The constructor derives a one-third-of-screen item width for
 * every style except 4. onCreateViewHolder picks one of two layouts by style. onBindViewHolder
 * sizes the card, fills in the title, abstract and picture, and wires a tap that logs analytics
 * and routes by article type through ArticleJumper. The style is fixed at construction and read by
 * all three steps, which keeps them consistent.
 */
package com.raltetix.news.qinghairb.home.ui.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class SpecialArticleAdapter extends RecyclerView.Adapter<SpecialArticleAdapter.SpecialArticleHolder> {
    Column column;
    private List<RecSubColumn.RecArticlesBean> articles;
    private int articleStyle;
    private String fullColumn;
    private Context context;
    /**
     * Stays 0 for style 4, which uses a fixed width instead.
     */
    private int itemWidth;

    public SpecialArticleAdapter(int articleStyle, String fullColumn, int num, Context context, List<RecSubColumn.RecArticlesBean> articles, Column column) {
        this.context = context;
        this.articles = articles;
        this.articleStyle = articleStyle;
        this.fullColumn = fullColumn;
        this.column = column;
        // 样式4使用固定宽度，其余样式按屏幕宽度三等分
        if (articleStyle != 4) {
            // Example: on a 1080px screen at density 3, 52dp is 156px and 5.5dp is about 16px, so
            // each item gets roughly (1080 - 156 + 16) / 3 ≈ 313px; the added 5.5dp matches the
            // right padding that onBindViewHolder gives each non-style-4 card.
            itemWidth = (ScreenUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 52.0f) + DensityUtils.dp2px(context, 5.5f)) / 3;
        }
    }

    @Override
    public void onBindViewHolder(final SpecialArticleHolder holder, final int position) {
        String pic1;
        // The recommended picture wins over pic1 whenever it is set.
        if (!StringUtils.isEmpty(articles.get(position).recommendedPic)) {
            pic1 = articles.get(position).recommendedPic;
        } else {
            pic1 = articles.get(position).getPic1();
        }
        String title = StringUtils.formatTitle(articles.get(position).getTitle(), context);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Style 4 cards are a fixed 160.5dp wide whatever the screen size.
        if (articleStyle == 4) {
            layoutParams.width = DensityUtils.dp2px(context, 160.5f);
        } else {
            layoutParams.width = itemWidth;
        }
        // Style 2 stretches the card to width / 0.7, so a 313px-wide card is about 447px tall.
        // Style 3 makes the picture square and leaves the card height to the layout. Every other
        // style, 4 included, is 121dp tall.
        if (articleStyle == 2) {
            layoutParams.height = (int) (itemWidth / 0.7d);
        } else if (articleStyle == 3) {
            ViewGroup.LayoutParams style2LayoutParams = holder.image.getLayoutParams();
            style2LayoutParams.height = itemWidth;
            holder.image.setLayoutParams(style2LayoutParams);
        } else {
            layoutParams.height = DensityUtils.dp2px(context, 121.0f);
        }

        holder.itemView.setLayoutParams(layoutParams);
        // Right padding creates the gap between cards: 10.5dp for style 4 and 5.5dp otherwise.
        holder.itemView.setPadding(0, 0, DensityUtils.dp2px(context, articleStyle == 4 ? 10.5f : 5.5f), 0);

        // Only style 3 fills the abstract view; other styles leave contentAbs untouched.
        if (articleStyle == 3) {
            holder.contentAbs.setText(articles.get(position).getAbstractX());
        }
        holder.title.setText(title);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is chosen per style and used both while Glide loads and when no picture
        // is requested.
        int drawableRes;
        if (articleStyle == 2) {
            drawableRes = R.drawable.holder_34;
        } else if (articleStyle == 4) {
            drawableRes = R.drawable.holder_43;
        } else {
            drawableRes = R.drawable.holder_11;
        }
        // Pictures are requested only when the application-wide flag is on and a URL exists, and
        // gray is applied only on that branch.
        if (ReaderApplication.getInstace().isAgreeWifiLoadPic && !StringUtils.isEmpty(pic1)) {
            Glide.with(context).load(pic1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(drawableRes)).into(holder.image);
            if (ReaderApplication.getInstace().isOneKeyGray) {
                ThemeUtils.applyGray(holder.image);
            }
        } else {
            holder.image.setImageDrawable(context.getResources().getDrawable(drawableRes));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().logColumnClick("" + articles.get(position).getColumnID(), column != null ? "" + column.getColumnId() : "", column != null ? column.getColumnName() : "", fullColumn);
                // The article is flattened into a string map and tagged with the full column path
                // for the opener that handles it.
                HashMap<String, String> map1111 = MapUtils.toMap(articles.get(position));
                map1111.put("columnFullColumn", fullColumn);
                String atype = "" + articles.get(position).getArticleType();

                int columnID = articles.get(position).getColumnID();

                // A second click event is logged here, with the article title as the last argument
                // in place of fullColumn.
                AnalyticsManager.getInstance().logColumnClick("" + columnID, column != null ? "" + column.getColumnId() : "", column != null ? "" + column.getColumnName() : "", MapUtils.getString(map1111, "title"));
                // Dispatch is by type string: 0 and 7 open a normal article, 4 opens a web page,
                // and codes not listed do nothing.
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
                    // Here the web page gets an empty column name; only the URL comes from the
                    // article.
                    map.putString("columnName", "");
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
        // Every article in the list is shown, with no cap.
        return articles.size();
    }

    @Override
    public SpecialArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Styles 2 and 4 share one card layout, and all other styles use the style-3 layout.
        if (articleStyle == 2 || articleStyle == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.single_special_new_style2_item_layout, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.single_special_new_style3_item_layout, parent, false);
        }
        return new SpecialArticleHolder(view);
    }

    /**
     * Looks up the card's views once per inflation; contentAbs is used only for style 3.
     */
    public class SpecialArticleHolder extends RecyclerView.ViewHolder {
        RelativeLayout style2Layout;
        private RoundImageView image;
        private TextView title;
        private TypefaceTextViewInCircle contentAbs;

        public SpecialArticleHolder(View view) {
            super(view);
            image = (RoundImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            contentAbs = view.findViewById(R.id.content_abs);
            style2Layout = view.findViewById(R.id.style2_layout);
        }
    }
}
