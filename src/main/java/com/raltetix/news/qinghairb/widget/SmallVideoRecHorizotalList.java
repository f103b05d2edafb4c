/*
 * Builds the whole row once, in the constructor, from the article list: a horizontal LinearLayout
 * is the scroll view's only child, and each article becomes a vertical card of cover plus title
 * inside it. Sizes come from the screen's width and density, not from the view's own width, so the
 * cards keep the same size wherever the row is placed. Nothing is kept after construction, so
 * showing other articles needs a new instance.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.bean.RecSubColumn;

import java.util.HashMap;
import java.util.List;

/**
 * A sideways-scrolling row of small-video cards in a subscription list: each card is the video's
 * portrait cover (the recommended picture if there is one) with its title under it, two and a
 * half cards to a screen width.
 */
public class SmallVideoRecHorizotalList extends HorizontalScrollView {

    public SmallVideoRecHorizotalList(Context context, String columnName, String type, String maxsUserName,
                                      List<RecSubColumn.RecArticlesBean> articles, int horizontalStyle,
                                      List<RecSubColumn.RecSubsBean> recSubs, boolean hideReadCount, String digest,
                                      String dateKey, String liveEndLabel, HashMap<String, String> item,
                                      String activeKey, boolean showReadCount, boolean showPublishTime, int mode) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView holds one direct child, so every card goes into this row. The row
        // wraps its content so it can grow wider than the screen.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        float density = getResources().getDisplayMetrics().density;
        int gap = Math.round(8 * density);
        // Sized so that two and a half cards plus three 8dp gaps fill the screen width. At 1080px
        // wide and density 3 the gap is 24px and the width is (1080 - 72) / 2.5 = 403.2, rounded
        // to 403.
        int cardWidth = Math.round((getResources().getDisplayMetrics().widthPixels - 3 * gap) / 2.5f);
        // articles must not be null; an empty list leaves an empty row.
        for (RecSubColumn.RecArticlesBean article : articles) {
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(0xffeeeeee);
            // Portrait 3:4 cover: integer division gives 403 * 4 / 3 = 537px high for a 403px
            // card. The grey background shows while no picture is loaded, and stays when the
            // article has none.
            card.addView(cover, new LinearLayout.LayoutParams(cardWidth, cardWidth * 4 / 3));
            String pic = !TextUtils.isEmpty(article.recommendedPic) ? article.recommendedPic : article.getPic1();
            if (!TextUtils.isEmpty(pic)) {
                Glide.with(context).load(pic).centerCrop().into(cover);
            }
            TextView title = new TextView(context);
            title.setText(article.getTitle());
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(0xff333333);
            title.setPadding(0, Math.round(4 * density), 0, 0);
            card.addView(title, new LinearLayout.LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = gap;
            row.addView(card, lp);
        }
    }
}
