/*
 * Binds a list of article rows, kept as string maps, to four row layouts. The layout is chosen
 * from the map keys. getItemViewType sorts each row, and getView reuses a view holder per layout
 * to fill title, source, time, read count and pictures. Recommended-subscription rows go to
 * getSubRecView instead. A tap on a row runs openArticle, which dispatches on the row's
 * articleType to ArticleJumper or to a specific activity. The row list is the caller's, so rows
 * the caller adds show up after notifyDataSetChanged.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of a column's news list (NewsColumnListFragment): an article with its picture on the
 * side, with one big picture (bigPic 1), with three pictures (isTripleGraph 1), or a recommended
 * subscription column with its subscribe button (rows with recSubs). A tap opens the article by its
 * articleType.
 */
public class NewsAdapter extends BaseAdapter {
    /**
     * The view type constants must stay within 0 to getViewTypeCount() - 1, as ListView requires.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BIG = 1;
    private static final int TYPE_THREE = 2;
    private static final int TYPE_SUB_REC = 3;

    public Activity activity;
    public Context context;
    /**
     * Read once from the app's dialogColor at construction; it is used for the unsubscribed button
     * text and stroke.
     */
    public int themeColor;
    private final ArrayList<HashMap<String, String>> list;
    private final Column column;
    private final LayoutInflater inflater;

    public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> list, Column column) {
        this.activity = activity;
        this.context = activity;
        this.list = list;
        this.column = column;
        this.inflater = LayoutInflater.from(activity);
        this.themeColor = ReaderApplication.getInstace().dialogColor;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when rows are inserted above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants; ListView sizes its recycle bins by it.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order, so the first match wins. A row with recSubs is a
        // subscription row whatever else it holds. A row with bigPic "1" and isTripleGraph "1" is
        // TYPE_BIG.
        HashMap<String, String> item = list.get(position);
        if (!StringUtils.isEmpty(item.get("recSubs"))) {
            return TYPE_SUB_REC;
        }
        if ("1".equals(item.get("bigPic"))) {
            return TYPE_BIG;
        }
        if ("1".equals(item.get("isTripleGraph"))) {
            return TYPE_THREE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, String> item = list.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_SUB_REC) {
            // Subscription rows have their own layout and holder, so they leave before the article
            // holder logic.
            return getSubRecView(item, convertView, parent);
        }
        ViewHolderArticle holder;
        if (convertView == null) {
            // The layout depends on the type. ListView only hands back a convertView of the same
            // type, so the tag below is the matching ViewHolderArticle.
            int layout = type == TYPE_BIG ? R.layout.news_list_item_big : type == TYPE_THREE ? R.layout.news_list_item_three : R.layout.news_list_item_normal;
            convertView = inflater.inflate(layout, parent, false);
            holder = new ViewHolderArticle(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderArticle) convertView.getTag();
        }
        holder.title.setText(item.get("title"));
        String source = MapUtils.getString(item, "source");
        String time = MapUtils.getString(item, "publishTime");
        // Source and time are joined by two spaces. With no source only the time shows, e.g.
        // "Xinhua" and "10:00" give "Xinhua  10:00".
        holder.info.setText(StringUtils.isEmpty(source) ? time : source + "  " + time);
        // Only layouts that have tv_read_count fill it; findViewById left the field null in the
        // others.
        if (holder.readCount != null) {
            holder.readCount.setText(MapUtils.getString(item, "countClick"));
        }
        if (type == TYPE_THREE) {
            loadImage(holder.image1, item.get("pic1"));
            loadImage(holder.image2, item.get("pic2"));
            loadImage(holder.image3, item.get("pic3"));
        } else {
            // Falls back to imgUrl when pic1 is empty. When both are empty the picture is hidden,
            // and loadImage clears it.
            String image = !StringUtils.isEmpty(item.get("pic1")) ? item.get("pic1") : item.get("imgUrl");
            holder.image1.setVisibility(StringUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
            loadImage(holder.image1, image);
        }
        // The listener reads list.get(index) at click time, so it opens whatever row is at that
        // position then.
        final int index = position;
        convertView.setOnClickListener(v -> openArticle(list.get(index), index));
        return convertView;
    }

    private View getSubRecView(HashMap<String, String> item, View convertView, ViewGroup parent) {
        ViewHolderOneSubRec holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_list_item_one_sub_rec, parent, false);
            holder = new ViewHolderOneSubRec(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderOneSubRec) convertView.getTag();
        }
        // The recSubs string is parsed again on every bind. Only the first recommendation is
        // shown.
        List<RecSubColumn.RecSubsBean> subs = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(item.get("recSubs"));
        if (subs == null || subs.isEmpty()) {
            // A row whose recSubs parse to nothing is returned hidden, because getView must still
            // return a view for that position.
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        // Set back to visible because a recycled view may have been hidden for an empty row.
        convertView.setVisibility(View.VISIBLE);
        RecSubColumn.RecSubsBean sub = subs.get(0);
        holder.subColItemNameIv.setText(sub.getColumnName());
        loadImage(holder.subColItemIv, sub.getImgUrl());
        // A new rounded background (12dp corners) is built on every bind. The stroke colour then
        // depends on the subscription state.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(context, 12));
        holder.subColItemDyIv.setBackground(background);
        if (sub.isIsSubscribed()) {
            holder.subColItemDyIv.setText(R.string.sub_ydy);
            holder.subColItemDyIv.setTextColor(context.getResources().getColor(R.color.text_color_999));
            background.setStroke(DensityUtils.dp2px(context, 1.0F), context.getResources().getColor(R.color.text_color_aaa));
        } else {
            holder.subColItemDyIv.setText(R.string.sub_jdy);
            holder.subColItemDyIv.setTextColor(themeColor);
            background.setStroke(DensityUtils.dp2px(context, 1.0F), themeColor);
        }
        // The listener gets the adapter, the holder and the whole parsed list, so a tap can change
        // this row's button and refresh the list.
        holder.subColItemDyIv.setOnClickListener(new SubscribeClickListener(this, sub, holder, subs));
        return convertView;
    }

    private void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // Clearing the drawable keeps a recycled ImageView from showing the previous row's picture
        // when this row has none.
        if (StringUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        // RESOURCE caches only the decoded, transformed picture on disk, not the downloaded
        // original.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view);
    }

    /** Opens a row by its articleType, as the other lists of the app do. */
    private void openArticle(HashMap<String, String> item, int position) {
        String articleType = MapUtils.getString(item, "articleType");
        // Types 0 and 7 share the plain article page, which is also the fallback for unknown types
        // at the end.
        if ("0".equals(articleType) || "7".equals(articleType)) {
            ArticleJumper.openArticle(context, item, position, column);
        } else if ("1".equals(articleType)) {
            ArticleJumper.openImageArticle(context, item, position, column);
        } else if ("2".equals(articleType)) {
            ArticleJumper.openColumnArticle(context, item, column);
        } else if ("3".equals(articleType)) {
            ArticleJumper.openVideoArticle(context, item, column);
        } else if ("8".equals(articleType) && MapUtils.getString(item, "contentUrl").toLowerCase().contains("duiba")) {
            // a score-mall (duiba) link opens the mall, with the user's uid when logged in
            Account account = ReaderApplication.getInstace().getAccountInfo();
            // The uid is appended with "&" to the contentUrl as given; without an account the url
            // is passed unchanged.
            String url = MapUtils.getString(item, "contentUrl") + (account != null ? "&uid=" + account.getUid() : "");
            context.startActivity(new Intent(context, CreditActivity.class).putExtra("url", url));
        } else if ("4".equals(articleType) || "8".equals(articleType)) {
            ArticleJumper.openSpecial(context, item, articleType, column);
        } else if ("6".equals(articleType)) {
            ArticleJumper.openSubscribeArticle(context, item, column);
        } else if ("16".equals(articleType)) {
            ArticleJumper.openDiscuss(context, MapUtils.getString(item, "sharePic"), MapUtils.getInt(item, "fileID"),
                    MapUtils.getInt(item, "discussClosed"), MapUtils.getString(item, "title"), MapUtils.getString(item, "content"),
                    position, false);
        } else if ("20".equals(articleType)) {
            ArticleJumper.openActivity(context, MapUtils.getString(item, "fileID"), MapUtils.getInt(item, "activeListType"),
                    MapUtils.getString(item, "activityFileID"), "0", MapUtils.getString(item, "columnName"),
                    MapUtils.getString(item, "sharePic"), column);
        } else if ("21".equals(articleType)) {
            ArticleJumper.openLive(context, item, column);
        } else if ("22".equals(articleType)) {
            // audio: the player dialog, on this row, of its (origin) column
            Intent intent = new Intent(context, AudioDialogActivity.class);
            intent.putExtra("isLinkInto", true);
            // Prefers originColumnID when the key exists, even with a null value. Concatenation
            // with "" makes the extra a String.
            intent.putExtra("columnID", "" + (item.containsKey("originColumnID") ? item.get("originColumnID") : item.get("columnID")));
            intent.putExtra("playingID", MapUtils.getInt(item, "fileID"));
            intent.putExtra("showLoading", true);
            context.startActivity(intent);
        } else {
            ArticleJumper.openArticle(context, item, position, column);
        }
    }

    static class ViewHolderArticle {
        final TextView title;
        final TextView info;
        final TextView readCount;
        final ImageView image1;
        final ImageView image2;
        final ImageView image3;

        /**
         * Not every row layout has every view, so fields the layout lacks stay null. Callers such
         * as loadImage and the readCount check test for that.
         */
        ViewHolderArticle(View view) {
            title = view.findViewById(R.id.tv_news_item_title);
            info = view.findViewById(R.id.tv_news_item_publish_time);
            readCount = view.findViewById(R.id.tv_read_count);
            image1 = view.findViewById(R.id.img_news_item_image1);
            image2 = view.findViewById(R.id.img_news_item_image2);
            image3 = view.findViewById(R.id.img_news_item_image3);
        }
    }

    /** A recommended subscription column: its logo, name and subscribe button. */
    public static class ViewHolderOneSubRec {
        public final ImageView subColItemIv;
        public final TextView subColItemNameIv;
        public final TextView subColItemDyIv;

        ViewHolderOneSubRec(View view) {
            subColItemIv = view.findViewById(R.id.sub_col_item_iv);
            subColItemNameIv = view.findViewById(R.id.sub_col_item_name_iv);
            subColItemDyIv = view.findViewById(R.id.sub_col_item_dy_iv);
        }
    }
}
