/*
 * Fills a cell's name, post and portrait views from a NewColumn and sends a tap on the cell to
 * ArticleJumper.openColumn. Both methods do nothing when the column is null.
 */
package com.raltetix.news.qinghairb.home.ui.political;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;

import java.util.HashMap;

/**
 * A leader's cell of the 政情 grid (PoliticalGridListAdapter): the leader's column gives the name (columnName),
 * the post (description) and the portrait (imgUrl); a tap opens the leader's column, the articles about them.
 */
public class PoliticalItemHelper {
    private final Context context;

    public PoliticalItemHelper(Context context) {
        this.context = context;
    }

    /** Fills the cell of column (parent: the 政情 column, when known). */
    public void bindItem(Context context, Column parent, NewColumn column, HashMap<String, String> item, TextView name, TextView job,
            ImageView head, View itemView) {
        // With a null column the views keep whatever they last showed.
        if (column == null) {
            return;
        }
        name.setText(column.columnName);
        job.setText(column.description);
        // A null imgUrl becomes a null model rather than a toString call on null. centerCrop fits
        // the portrait to the head view, and holder_11 shows until the image arrives.
        Glide.with(context).load(column.imgUrl == null ? null : column.imgUrl.toString()).centerCrop()
                .placeholder(R.drawable.holder_11).into(head);
    }

    public void onItemClick(Context context, HashMap<String, String> item, Column parent, NewColumn column) {
        if (column != null) {
            ArticleJumper.openColumn(context, column);
        }
    }
}
