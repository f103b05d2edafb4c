/*
 * Binds the related-article list of a VideoDetailResponse to rows. getView reuses a recycled row,
 * fills its title and picture, and wires a click that passes the row's position and entity to the
 * listener set most recently.
 */
package com.raltetix.news.qinghairb.videoPlayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.videoPlayer.bean.VideoDetailResponse;

import java.util.List;

/**
 * The related articles under a video: each row its title and picture; a tap goes to the listener.
 */
public class RelatedAdapter extends BaseAdapter {

    /** A tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(int position, VideoDetailResponse.RelatedEntity item);
    }

    private final Context context;
    private final List<VideoDetailResponse.RelatedEntity> items;
    /**
     * Optional, and read at click time, so setting or replacing it after rows are bound still
     * takes effect.
     */
    private OnItemClickListener listener;

    public RelatedAdapter(Context context, List<VideoDetailResponse.RelatedEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index the list without that check.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.video_related_item, parent, false);
        final VideoDetailResponse.RelatedEntity item = items.get(position);
        ((TextView) view.findViewById(R.id.video_related_title)).setText(item.getTitle());
        ImageView pic = view.findViewById(R.id.video_related_pic);
        // The picture is hidden when pic1 is empty and shown again otherwise. Both branches are
        // needed because a recycled row may carry the other state.
        if (StringUtils.isEmpty(item.pic1)) {
            pic.setVisibility(View.GONE);
        } else {
            pic.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.pic1).placeholder(R.drawable.holder_big_169).into(pic);
        }
        // A new listener on each bind captures this row's position and item, replacing the one
        // left from the row's previous use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
        return view;
    }
}
