/*
 * Copies the channel's programmes from the argument, lists them as time range and title, and tints
 * the title of the one the shared AudioPlaybackController is playing. It registers with
 * AudioEventHub once its views are built and unregisters when they are destroyed, redrawing the
 * list on each start and stop so the mark follows playback. A tap hands the whole list and the
 * tapped index to the controller, redraws, then opens the player page.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.media.player.AudioPlayerListener;
import com.raltetix.news.qinghairb.player.event.AudioEventHub;
import com.raltetix.news.qinghairb.tvcast.bean.TvcastProgrammeBean;

import java.util.ArrayList;

/**
 * One TV / radio channel's programme list (argument "channel"); the programme playing is marked. A
 * programme tapped plays, with the channel's programmes as the play list, and the player page
 * (CastDialogActivity) opens on it.
 */
public class TvCastDetailsFragment extends BaseFragment implements AudioPlayerListener {

    private TvcastProgrammeBean channel;
    /**
     * A copy of channel.svaList, filled only in readArguments; the adapter, play and the empty
     * view all read it.
     */
    private final ArrayList<TvcastProgrammeBean.SvaListBean> programmes = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public TvCastDetailsFragment() {
    }

    public static TvCastDetailsFragment newInstance(TvcastProgrammeBean channel) {
        TvCastDetailsFragment fragment = new TvCastDetailsFragment();
        Bundle args = new Bundle();
        // The bean is Serializable, so the Bundle carries the whole channel with all its
        // programmes.
        args.putSerializable("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvcast_details_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        channel = (TvcastProgrammeBean) arguments.getSerializable("channel");
        // Cleared first so that reading the arguments again doesn't add the programmes twice.
        programmes.clear();
        if (channel != null && channel.svaList != null) {
            programmes.addAll(channel.svaList);
        }
    }

    @Override
    protected void initViews() {
        View root = getView();
        // The empty view is set once here, since the list doesn't change after readArguments.
        root.findViewById(R.id.tvcast_programmes_empty).setVisibility(programmes.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = root.findViewById(R.id.tvcast_programmes);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tvcast_programme_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                TvcastProgrammeBean.SvaListBean programme = programmes.get(position);
                TextView time = holder.itemView.findViewById(R.id.tvcast_programme_time);
                TextView name = holder.itemView.findViewById(R.id.tvcast_programme_name);
                time.setText(programme.startTime + "-" + programme.endTime);
                name.setText(programme.getTitle());
                // isPlaying is checked on every bind, so notifyDataSetChanged is enough to move
                // the mark to another row.
                name.setTextColor(isPlaying(programme) ? themeColor : getResources().getColor(R.color.audio_item_title));
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at tap time rather than captured at bind, since a
                    // recycled holder may show another row by then; NO_POSITION means the row is
                    // being removed.
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        play(at);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return programmes.size();
            }
        };
        list.setAdapter(adapter);
        // From here start() and stop() may arrive; both use adapter, which is set just above.
        AudioEventHub.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        AudioEventHub.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void play(int position) {
        // The controller gets the full list and an index into it: tapping the third row passes
        // programmes with position 2.
        AudioPlaybackController.getInstance().play(getActivity(), programmes, position);
        adapter.notifyDataSetChanged();
        ArticleJumper.openCastDialog(context);
    }

    private static boolean isPlaying(TvcastProgrammeBean.SvaListBean programme) {
        AudioPlaybackController controller = AudioPlaybackController.getInstance();
        TvcastProgrammeBean.SvaListBean playing = controller.isActive ? controller.getPlayingArticle() : null;
        // Matching columnID as well as playUrl keeps a programme with the same stream in another
        // channel from being marked; nothing is marked while the controller is inactive.
        return playing != null && playing.columnID == programme.columnID && playing.playUrl != null
                && playing.playUrl.equals(programme.playUrl);
    }

    @Override
    public void start() {
        // Playback started or stopped: redraw so the tinted title follows it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stop() {
        adapter.notifyDataSetChanged();
    }
}
