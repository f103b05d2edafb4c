/*
 * Lists the users the logged-in user blocks: each row shows the nickname, the avatar loaded by
 * Glide and a remove button tinted with the application's dialogColor. The adapter reads the
 * caller's list directly, so rows appear and vanish only when the caller changes that list and
 * notifies the adapter. A tap on remove calls the listener with the row's index and the blocked
 * uid. The unblocking request and the removal of the row are left to the caller.
 */
package com.raltetix.news.qinghairb.activites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.bean.UserBlockListBean;

import java.util.ArrayList;

/** The blocked users, each with its avatar, nickname and a button that takes the block back. */
public class UserBlockListAdapter extends RecyclerView.Adapter<UserBlockListAdapter.ViewHolder> {

    public interface OnBlockItemClickListener {
        void onBlockItemClick(View view, int position, String blockUid);
    }

    /**
     * The caller's list; the adapter only reads it.
     */
    private final ArrayList<UserBlockListBean> blocks;
    private final Context context;
    private OnBlockItemClickListener listener;

    public UserBlockListAdapter(ArrayList<UserBlockListBean> blocks, Context context) {
        this.blocks = blocks;
        this.context = context;
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_block_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final UserBlockListBean block = blocks.get(position);
        holder.name.setText(block.getNickName());
        // Glide ties the load to the ImageView and replaces any earlier load into it, so a
        // recycled row does not end up with the previous user's avatar.
        Glide.with(context).load(block.getFaceUrl()).into(holder.face);
        holder.remove.setTextColor(ReaderApplication.getInstace().dialogColor);
        holder.remove.setOnClickListener(v -> {
            if (listener != null) {
                // The index is looked up at tap time rather than taken from the bound position, so
                // it stays right after earlier rows were removed. indexOf finds this same bean
                // object and gives -1 if it is no longer in the list.
                listener.onBlockItemClick(v, blocks.indexOf(block), block.getBlockUid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView face;
        final TextView name;
        final TextView remove;

        ViewHolder(View view) {
            super(view);
            face = view.findViewById(R.id.iv_block_face);
            name = view.findViewById(R.id.tv_block_name);
            remove = view.findViewById(R.id.tv_block_remove);
        }
    }
}
