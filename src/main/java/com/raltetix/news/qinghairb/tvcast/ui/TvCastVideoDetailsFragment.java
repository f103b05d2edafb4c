/*
 * Fetches the first PAGE_SIZE articles of the column, turns each JSON item into a string map of
 * all its fields, and lists them with title, publish time and picture. The same map is handed to
 * ArticleJumper when a row is tapped. Only one request is made per load, and a tap on the message
 * loads again.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A video column of the detail type (argument "column", a ColumnClassifyResponse.ColumnBean): its
 * videos with their pictures; a video tapped opens its page.
 */
public class TvCastVideoDetailsFragment extends BaseFragment {

    /**
     * How many videos one request asks for; no further pages are requested.
     */
    private static final int PAGE_SIZE = 20;

    private ColumnClassifyResponse.ColumnBean column;
    /**
     * One map per video, with every field of its JSON item as a string; the adapter and the tap
     * handler both read from it.
     */
    private final ArrayList<HashMap<String, String>> videos = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView message;

    public TvCastVideoDetailsFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvcast_video_details_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        Object value = arguments.getSerializable("column");
        // Any other argument type leaves column null, and initData then loads nothing.
        if (value instanceof ColumnClassifyResponse.ColumnBean) {
            column = (ColumnClassifyResponse.ColumnBean) value;
        }
    }

    @Override
    protected void initViews() {
        View root = getView();
        message = root.findViewById(R.id.tvcast_videos_message);
        // Retry: a tap on the failure or empty message runs the request again.
        message.setOnClickListener(v -> initData());
        RecyclerView list = root.findViewById(R.id.tvcast_videos);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                HashMap<String, String> video = videos.get(position);
                ((TextView) holder.itemView.findViewById(R.id.audio_item_title)).setText(video.get("title"));
                ((TextView) holder.itemView.findViewById(R.id.audio_item_info)).setText(video.get("publishTime"));
                ImageView img = holder.itemView.findViewById(R.id.audio_item_img);
                // videoImgUrl is preferred and pic1 is used when it is empty; with neither, no
                // image is loaded.
                String pic = StringUtils.isEmpty(video.get("videoImgUrl")) ? video.get("pic1") : video.get("videoImgUrl");
                if (!StringUtils.isEmpty(pic)) {
                    Glide.with(img).load(pic).placeholder(R.drawable.holder_11).into(img);
                }
                holder.itemView.setOnClickListener(v -> {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        // The tapped video's field map is passed on just as it was parsed.
                        ArticleJumper.openVideoArticle(context, videos.get(at), null);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (column == null) {
            return;
        }
        RequestManager.getInstance().fetchArticles(getActivity(), 0, String.valueOf(column.columnID), PAGE_SIZE, 0, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The views may be gone when the reply arrives; nothing is touched then.
                if (getView() == null) {
                    return;
                }
                // Cleared before parsing, so a reload replaces the old list rather than adding to
                // it.
                videos.clear();
                try {
                    JSONArray list = new JSONObject(result).optJSONArray("list");
                    // A reply without a list array ends the loop at once, leaving an empty list
                    // and the empty message.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        HashMap<String, String> video = new HashMap<>();
                        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // optString turns every value into text: numbers become their digits,
                            // nested objects and arrays their JSON text.
                            video.put(key, item.optString(key));
                        }
                        videos.add(video);
                    }
                } catch (Exception e) {
                    // A malformed reply is handled like a failed request.
                    onError("");
                    return;
                }
                adapter.notifyDataSetChanged();
                // The one message view shows either this empty text or the failure text from
                // onError, so the text is set every time before its visibility.
                message.setText(R.string.tvcast_video_empty);
                message.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                // The failure text appears only when nothing is listed; a failed reload keeps the
                // videos already shown.
                if (getView() != null && videos.isEmpty()) {
                    message.setText(R.string.audio_list_load_fail);
                    message.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
