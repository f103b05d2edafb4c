/*
 * Lists political columns as shadowed grid cards in a RecyclerView. Each row is a string map whose
 * "column" entry is parsed into a NewColumn. One shared PoliticalItemHelper fills the name, job
 * and head image and handles the card click. Holders get their views through ButterKnife when
 * constructed. The adapter keeps the list reference it is given, and a null list shows zero rows.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.ui.political.PoliticalItemHelper;
import com.raltetix.news.qinghairb.widget.shadowLayout.ShadowLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PoliticalGridListAdapter extends RecyclerView.Adapter<PoliticalGridListAdapter.MyViewHolder> {

    /**
     * Each map needs a "column" entry that NewColumn.objectFromData can parse. The whole map is
     * also handed to the helper for binding and clicks.
     */
    private ArrayList<HashMap<String, String>> columns;
    private Context context;
    private AdapterListener listener=null;
    private PoliticalItemHelper helper;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final HashMap<String, String> item = this.columns.get(position);
        // The column is parsed again on every bind rather than cached per row.
        final NewColumn column = NewColumn.objectFromData(item.get("column"));
        helper.bindItem(context, null, column, item, holder.tvHomePoliName, holder.tvHomePoliJob, holder.imgHomePoliticalItemHead, holder.itemView);
        // Only in dark mode is the card background set, to the dark card colour; otherwise the
        // layout keeps its own background.
        if(ReaderApplication.getInstace().isDarkMode)
            holder.shadow_layout.setLayoutBackground(context.getResources().getColor(R.color.card_bg_color_dark));
        // A new listener replaces the previous one on each bind, so a recycled card acts on the
        // item now bound to it.
        holder.shadow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               helper.onItemClick(context, item, null, column);
            }
        });
    }

    public interface AdapterListener {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View viewList = LayoutInflater.from(context).inflate(R.layout.political_grid_item_layout,
                parent, false);
        return new MyViewHolder(viewList);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if(columns ==null)
            return 0;
        else return columns.size();

    }

    public PoliticalGridListAdapter(ArrayList<HashMap<String, String>> columns, Context context) {
        this.columns = columns;
        this.context = context;
        // The helper is built once per adapter and reused for every row and click.
        helper = new PoliticalItemHelper(context);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_home_political_item_head)
        ImageView imgHomePoliticalItemHead;
        @BindView(R.id.tv_home_poli_name)
        TextView tvHomePoliName;
        @BindView(R.id.tv_home_poli_job)
        TextView tvHomePoliJob;
        @BindView(R.id.shadow_layout)
        ShadowLayout shadow_layout;

        public MyViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binding class; they must be bound
            // before onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }
}
