/*
 * Shows one audio article and lets the user control AudioPlayerManager from it. readArguments
 * takes the ids, and initView wires the buttons and registers with AudioEventHub. initData either
 * shows the article that is already current, or loads it through AudioArticlePresenter, plays it
 * as a one-item list and sends the column statistic. After that, the hub's callbacks keep cover,
 * title, time and play icon in step with the player until onDestroy unregisters.
 */
package com.raltetix.news.qinghairb.audio.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliplayer.model.utils.TimeFormater;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleParentBean;
import com.raltetix.news.qinghairb.audio.callback.SuccessCallback;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.audio.presenter.AudioArticlePresenter;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.media.player.AudioPlayerListener;
import com.raltetix.news.qinghairb.player.event.AudioEventHub;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;

/**
 * The audio player of an audio article (list type 22, an audio link, the audio notification):
 * extras columnID and playingID name the article. The article playing is shown as it plays;
 * another one is loaded, played and its play reported to the column's statistics. Cover, title,
 * progress, play/pause and the previous/next of the play list follow the player.
 */
public class AudioDialogActivity extends BaseActivity implements AudioPlayerListener {
    private int columnId;
    /**
     * Compared with the current article's fileID to decide whether loading is needed.
     */
    private int playingId;
    private TextView titleView;
    private TextView timeView;
    private ImageView coverView;
    private ImageView playView;
    private ImageView lastView;
    private ImageView nextView;
    private AudioArticlePresenter presenter;
    /** Length of the audio playing, in ms. */
    private long duration;

    @Override
    protected int getLayoutId() {
        return R.layout.audio_dialog_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void readArguments(Bundle extras) {
        String column = extras.getString("columnID");
        // A missing or non-digit columnID becomes 0; e.g. "12" gives 12 and "12a" gives 0.
        columnId = StringUtils.isEmpty(column) || !column.matches("\\d+") ? 0 : Integer.parseInt(column);
        // Bundle.getInt gives 0 when the extra is missing.
        playingId = extras.getInt("playingID");
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.audio_dialog_title);
        timeView = findViewById(R.id.audio_dialog_time);
        coverView = findViewById(R.id.audio_dialog_cover);
        playView = findViewById(R.id.audio_dialog_play);
        lastView = findViewById(R.id.audio_dialog_last);
        nextView = findViewById(R.id.audio_dialog_next);
        // The icon reflects playState right after playOrPause; the hub's start and pause callbacks
        // update it again.
        playView.setOnClickListener(v -> {
            AudioPlayerManager.getInstance().playOrPause(false);
            showPlayState();
        });
        lastView.setOnClickListener(v -> {
            // prepareSwitch always runs, so the audio stops even when there is no previous article
            // to move to.
            AudioPlayerManager.getInstance().prepareSwitch();
            AudioPlayerManager.getInstance().playLast();
        });
        nextView.setOnClickListener(v -> {
            AudioPlayerManager.getInstance().prepareSwitch();
            AudioPlayerManager.getInstance().playNext();
        });
        // Registering here, before initData, lets the callbacks of a play started there reach this
        // screen.
        AudioPlayerManager.bindActivity(this);
        AudioEventHub.getInstance().register(this);
    }

    @Override
    protected void initData() {
        AudioArticleBean current = AudioPlayerManager.currentArticle;
        // An article that is already current is shown without a request, a restart or a statistic.
        if (current != null && current.fileID == playingId) {
            show(current);
            return;
        }
        presenter = new AudioArticlePresenter(this);
        presenter.loadAudioArticle(columnId, playingId, new SuccessCallback<AudioArticleParentBean>() {
            @Override
            public void onSuccess(AudioArticleParentBean result) {
                // The reply may arrive after the screen closes; then nothing plays or shows.
                if (isFinishing()) {
                    return;
                }
                if (result == null || !result.success || result.data == null) {
                    ToastUtils.show(getString(R.string.audio_dialog_load_fail));
                    return;
                }
                // A one-item list means previous and next are both unavailable for an article
                // loaded here.
                ArrayList<AudioArticleBean> list = new ArrayList<>();
                list.add(result.data);
                AudioPlayerManager.getInstance().play(list, 0);
                // Sent only for articles loaded here, after playback has started.
                presenter.sendColumnStat(String.valueOf(result.data.columnID), String.valueOf(result.data.fileID));
                show(result.data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so the hub no longer calls into a destroyed screen.
        AudioEventHub.getInstance().unregister(this);
        super.onDestroy();
    }

    private void show(AudioArticleBean article) {
        titleView.setText(article.title);
        // pic1 comes first and audioPoster is the fallback; with neither, the cover keeps whatever
        // image it had.
        String cover = StringUtils.isEmpty(article.pic1) ? article.audioPoster : article.pic1;
        if (!StringUtils.isEmpty(cover)) {
            Glide.with(this).load(cover).placeholder(R.drawable.holder_11).into(coverView);
        }
        int index = AudioPlayerManager.currentIndex;
        int size = AudioPlayerManager.getInstance().getPlayList().size();
        // e.g. index 0 of 3 greys "last" and keeps "next" active; index 2 of 3 does the reverse.
        lastView.setImageResource(index > 0 ? R.drawable.audio_last_icon : R.drawable.audio_last_gary_icon);
        nextView.setImageResource(index + 1 < size ? R.drawable.audio_next_icon : R.drawable.audio_next_gray_icon);
        showPlayState();
    }

    private void showPlayState() {
        playView.setImageResource(AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing
                ? R.drawable.floating_pause_icon : R.drawable.floating_start_icon);
    }

    @Override
    public void playingArticleData(AudioArticleBean data) {
        show(data);
    }

    @Override
    public void firstFrameStart(int length) {
        // Until this arrives, the total in the time label shows as 0.
        duration = length;
    }

    @Override
    public void playInfoListener(long position) {
        // position and duration are both in ms and are formatted the same way.
        timeView.setText(TimeFormater.formatMs(position) + " / " + TimeFormater.formatMs(duration));
    }

    @Override
    public void start() {
        showPlayState();
    }

    @Override
    public void pause() {
        showPlayState();
    }

    @Override
    public void stop() {
        showPlayState();
    }

    @Override
    public void onCompletion() {
        showPlayState();
    }

    @Override
    public void noMediaSource() {
        showPlayState();
        // The icon is reset before the failure message shows.
        ToastUtils.show(getString(R.string.audio_play_fail));
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
