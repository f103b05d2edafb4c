/*
 * Binds NewColumn entries to plain TextViews built in code, one per column, for the column strip.
 * The selected column is kept as an object and matched by columnID when a row is bound. A selected
 * row uses the strip's selectedTextSize in the application's dialogColor; other rows use
 * normalTextSize in the home title colour. The entry whose columnName equals customColumnTag shows
 * as "+" and is never drawn as selected. Clicks pass the bound position and column to the
 * OnColumnClickListener.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.util.DensityUtils;

import java.util.ArrayList;

/**
 * The columns of a two-row column strip (TwoLineColumnRecyclerView): each a name, the selected one
 * in the theme colour; the custom-column entry (customColumnTag) shows as "+" and opens the column
 * editor.
 */
public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnHolder> {

    public interface OnColumnClickListener {
        void onColumnClick(View view, int position, NewColumn column);
    }

    /**
     * The caller's list is used as it stands, not copied. It may be null, and getItemCount then
     * reports zero.
     */
    private ArrayList<NewColumn> columns;
    private final Context context;
    private final TwoLineColumnRecyclerView strip;
    /**
     * Kept as an object rather than a position and compared by columnID, so a new list holding the
     * same column keeps the highlight.
     */
    private NewColumn selected;
    private OnColumnClickListener listener;

    public ColumnAdapter(ArrayList<NewColumn> columns, Context context, TwoLineColumnRecyclerView strip, NewColumn selected) {
        this.columns = columns;
        this.context = context;
        this.strip = strip;
        this.selected = selected;
    }

    public void setData(ArrayList<NewColumn> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        this.listener = listener;
    }

    /** Marks the column at position as the selected one. */
    public void select(int position, NewColumn column) {
        // An explicit column wins; otherwise the column is looked up by position, and an
        // out-of-range position clears the selection. Only the field changes, so rows already on
        // screen keep their look until they are bound again.
        selected = column != null ? column : (position >= 0 && position < columns.size() ? columns.get(position) : null);
    }

    @NonNull
    @Override
    public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 8 dp on the left and right, 4 dp on the top and bottom.
        int padding = DensityUtils.dp2px(context, 8);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        return new ColumnHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
        final NewColumn column = columns.get(position);
        // The custom entry is recognised by its name alone, not by its columnID.
        boolean custom = TwoLineColumnRecyclerView.customColumnTag.equals(column.columnName);
        boolean isSelected = selected != null && !custom && selected.columnID == column.columnID;
        holder.name.setText(custom ? "+" : column.columnName);
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? strip.selectedTextSize : strip.normalTextSize);
        holder.name.setTextColor(isSelected ? ReaderApplication.getInstace().dialogColor : context.getResources().getColor(R.color.home_title_text));
        // Captures the position and column as of this bind for the click. With no listener set, a
        // tap does nothing.
        final int index = position;
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColumnClick(v, index, column);
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ColumnHolder(TextView view) {
            super(view);
            name = view;
        }
    }
}
