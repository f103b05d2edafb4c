/*
 * Copies its extras into fields, then in initData hands the rows, the column, the column id and a
 * clamped start position to AliyunListPlayerView, which does the paging and playing. Lifecycle
 * calls are forwarded to that view: pause and resume, and release in onDestroy before the
 * activity's own teardown. getListPlayerView gives other code access to the same view.
 */
package com.raltetix.news.qinghairb.smallVideo;

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.smallVideo.view.AliyunListPlayerView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The short-video player: the feed's videos as full-screen pages, swiped up and down, playing the one on
 * screen. Extras: dataMapList (the rows), currentPostion (the row to start with), columnID, and the feed's
 * Column ("column") when it has one.
 */
public class SmallVideoListPlayerActivity extends BaseActivity {

    /**
     * Filled once from the "dataMapList" extra and left empty when that extra is missing.
     */
    private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    private int startPosition;
    private int columnId;
    private Column column;
    private AliyunListPlayerView listPlayerView;

    @Override
    protected int getLayoutId() {
        return R.layout.small_video_list_player_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readArguments(Bundle extras) {
        List<HashMap<String, String>> list = (List<HashMap<String, String>>) extras.getSerializable("dataMapList");
        if (list != null) {
            rows.addAll(list);
        }
        startPosition = extras.getInt("currentPostion", 0);
        try {
            // The column id arrives as a string. "12" gives 12, and text that is not a number
            // falls back to 0.
            columnId = Integer.parseInt(extras.getString("columnID", "0"));
        } catch (NumberFormatException e) {
            columnId = 0;
        }
        // Null when no "column" extra was sent. AliyunListPlayerView then builds the column code
        // from columnId instead.
        column = (Column) extras.getSerializable("column");
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        listPlayerView = findViewById(R.id.small_video_list_player);
        findViewById(R.id.small_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The start position is clamped to the rows: 5 with 3 rows gives 2, and -1 gives 0. With
        // no rows the clamp still gives 0, which play rejects because it is not below the item
        // count of 0.
        listPlayerView.setData(this, rows, column, columnId, Math.max(0, Math.min(startPosition, rows.size() - 1)));
    }

    /** The pages and their player. */
    public AliyunListPlayerView getListPlayerView() {
        return listPlayerView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        listPlayerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listPlayerView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is released before super.onDestroy, while it is still attached.
        listPlayerView.release();
        super.onDestroy();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
