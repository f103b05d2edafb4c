/*
 * Binds a list of picture URLs to square cells of a fixed size. The cell side is computed once in
 * the constructor from the grid width minus the gap space. Each picture is loaded with Glide,
 * centre-cropped over a placeholder. Taps go to an optional listener, which can be set or replaced
 * after construction.
 */
package com.raltetix.news.qinghairb.topicPlus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The pictures of a discussion or post as a grid of three square cells a row; gridWidth is the
 * grid's width (px), spacing the room (dp) the gaps between the three cells take. A tap reports the
 * picture's position.
 */
public class DetailTopicImagesDiscussRVAdapter extends RecyclerView.Adapter<DetailTopicImagesDiscussRVAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Held as given and not copied, so changes to the caller's list appear after a notify call.
     */
    private final ArrayList<String> images;
    private final int cellSize;
    private OnItemClickListener listener;

    public DetailTopicImagesDiscussRVAdapter(Context context, ArrayList<String> images, int gridWidth, int spacing) {
        this.context = context;
        this.images = images;
        // If dp2px turns a spacing of 10 into 30 px, a gridWidth of 1080 gives (1080 − 30) / 3 =
        // 350 px per side. The integer division drops any remainder, and gaps wider than the grid
        // clamp the size to 0.
        this.cellSize = Math.max((gridWidth - DensityUtils.dp2px(context, spacing)) / 3, 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.topic_discuss_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The size is set on every bind because a recycled holder keeps the params from its
        // earlier use, and each cell has to stay cellSize square.
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = cellSize;
        params.height = cellSize;
        holder.image.setLayoutParams(params);
        Glide.with(context).load(images.get(position)).centerCrop().placeholder(R.drawable.holder_big_11).into(holder.image);
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at tap time, so the reported position follows any
                // items that have moved since binding. It can be RecyclerView.NO_POSITION (-1) if
                // the holder has been removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.topic_discuss_image);
        }
    }
}
