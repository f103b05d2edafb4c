/*
 * Shows the user's creation list rows and handles their taps. selectMode and selectedIds are the
 * adapter's state, while isAllSelected, status and the icon and color updates belong to the
 * fragment, so each change to the selection must also update the fragment. toggleSelectAll and
 * refreshMode change the state and redraw every row. A row tap in select mode toggles one id and
 * redraws that row only. The adapter reads the fragment's status at tap time, so switching tabs
 * changes what a tap opens without rebuilding the adapter.
 */
package com.raltetix.news.qinghairb.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.creation.fragment.CreationListFragment;
import com.raltetix.news.qinghairb.creation.views.PublishCreationActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of CreationListFragment: title and time. In select mode (the draft bar, refreshMode) each row
 * shows a mark and a tap selects or unselects it (selectedIds, the ids the bar deletes); otherwise a draft
 * (the fragment's status "1", the drafts tab) opens for editing and anything else opens as an article.
 */
public class CreationListAdapter extends RecyclerView.Adapter<CreationListAdapter.Holder> {

    private final CreationListFragment fragment;
    private final Context context;
    /** "1" the subscription account's list, "0" the user's own contributions. */
    public String listType;
    /**
     * Shared with the caller, which may refill it. getItemCount tolerates null, but
     * toggleSelectAll and binding need it non-null.
     */
    public ArrayList<AudioArticleBean> dataList;
    /** The fileIDs of the selected rows. */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Starts false, so rows hide the mark until refreshMode is first called.
     */
    private boolean selectMode;

    public CreationListAdapter(CreationListFragment fragment, String listType, String pageType, String status,
                               ArrayList<AudioArticleBean> dataList, int themeColor, Context context) {
        this.fragment = fragment;
        this.listType = listType;
        this.dataList = dataList;
        this.context = context;
    }

    /** Selects every row, or, when all are selected already, none; tells the fragment which. */
    public void toggleSelectAll() {
        // Example: 3 rows with 3 selected gives all = true, and the selection is cleared. With 3
        // rows and 1 selected it refills to 3. An empty list counts as not all, so nothing is
        // added and isAllSelected stays false.
        boolean all = !dataList.isEmpty() && selectedIds.size() == dataList.size();
        selectedIds.clear();
        if (!all) {
            for (AudioArticleBean row : dataList) {
                selectedIds.add(row.getFileID());
            }
        }
        // Only the flag is set here; the fragment must refresh its own select-all icon and delete
        // color.
        fragment.isAllSelected = !all && !dataList.isEmpty();
        notifyDataSetChanged();
    }

    /** Switches the select marks on or off (with the draft bar); leaving select mode drops the selection. */
    public void refreshMode() {
        selectMode = !selectMode;
        // Clears on exit so that re-entering select mode starts with nothing selected.
        if (!selectMode) {
            selectedIds.clear();
            fragment.isAllSelected = false;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.creation_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final AudioArticleBean row = dataList.get(position);
        holder.title.setText(row.title);
        holder.time.setText(row.publishTime);
        // Boxed on purpose: selectedIds.remove(id) then calls remove(Object) and removes the
        // value. With a plain int it would call remove(int) and remove by list index.
        final Integer id = row.getFileID();
        holder.select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The mark follows selectedIds on every bind, so recycled rows never show another row's
        // state.
        holder.select.setBackgroundResource(selectedIds.contains(id)
                ? R.drawable.checkbox_sel_new_icon : R.drawable.checkbox_normal_new_icon);
        holder.itemView.setOnClickListener(v -> {
            if (selectMode) {
                // remove returns false when the id was absent; adding it then makes one tap toggle
                // the row.
                if (!selectedIds.remove(id)) {
                    selectedIds.add(id);
                }
                // Size equality stands for "all selected". With 4 rows, selecting the fourth makes
                // it true, and unselecting any one makes it false.
                fragment.isAllSelected = selectedIds.size() == dataList.size();
                fragment.updateSelectAllIcon(fragment.isAllSelected);
                fragment.updateDeleteColor(fragment.isAllSelected);
                // Uses the holder's current position because the bound position can be stale after
                // the list changes.
                notifyItemChanged(holder.getAdapterPosition());
            } else if ("1".equals(fragment.status)) {
                // The draft opens for editing with its id, title and content. Nothing is looked up
                // again.
                context.startActivity(new Intent(context, PublishCreationActivity.class).putExtra("aid", row.fileID)
                        .putExtra("title", row.title).putExtra("content", row.content));
            } else {
                // All values go in as strings; articleType is already a String on the row.
                HashMap<String, String> item = new HashMap<>();
                item.put("fileID", String.valueOf(row.fileID));
                item.put("columnID", String.valueOf(row.columnID));
                item.put("title", row.title);
                item.put("articleType", row.articleType);
                ArticleJumper.openArticle(context, item, holder.getAdapterPosition(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list, so a RecyclerView attached before data arrives shows
        // nothing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Finds the three views once per inflated row so that binding skips repeated lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView select;
        final TextView title;
        final TextView time;

        Holder(View view) {
            super(view);
            select = view.findViewById(R.id.creation_list_item_select);
            title = view.findViewById(R.id.creation_list_item_title);
            time = view.findViewById(R.id.creation_list_item_time);
        }
    }
}
