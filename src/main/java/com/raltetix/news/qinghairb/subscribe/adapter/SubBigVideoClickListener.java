/*
 * Handles a tap on a big video item: records the tapped position, may restart the return-home
 * countdown, submits a read behaviour for an unread item, then stops the current video and all
 * audio playback before starting the big video. A usable videoUrl plays at once with altExtra;
 * otherwise the detail page is loaded and its first video plays with extra. No analytics record is
 * sent here.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.subscribe.holder.ViewHolderBigClass;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class SubBigVideoClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    /**
     * altExtra goes to playBigVideo on the direct path, extra on the page-loaded path.
     */
    final String altExtra;
    final String detailUrl;
    final String extra;
    final ViewHolderBigClass.ViewHolderBig holder;
    final int newsId;
    final int position;
    final String title;
    final String videoUrl;

    SubBigVideoClickListener(
            SubAdapter subAdapter,
            int position,
            int newsId,
            String videoUrl,
            String detailUrl,
            ViewHolderBigClass.ViewHolderBig holder,
            String title,
            String extra,
            String altExtra) {
        super();
        this.adapter = subAdapter;
        this.position = position;
        this.newsId = newsId;
        this.videoUrl = videoUrl;
        this.detailUrl = detailUrl;
        this.holder = holder;
        this.title = title;
        this.extra = extra;
        this.altExtra = altExtra;
    }

    public void onClick(View view) {
        this.adapter.clickPosition = this.position;
        if(this.adapter.readApp.configBean.FenceSetting.isOpeanMonitorReturnHome) {
            CountDownHelper.isStopped = false;
            CountDownHelper.create(this.adapter.readApp.configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
        }

        // Behaviour "5" is submitted only when logged in, the item is not marked read, and account
        // info exists.
        if(AppConfig.isLogin && (!ColumnChecker.isRead(this.adapter.context, this.newsId)) && this.adapter.getAccountInfo() != null) {
            UserManager userMan = UserManager.getInstance();
            userMan.commitJiFenBehavior("5", this.newsId + "");
        }

        this.adapter.resetPlayingState();
        // The audio notification, audio content and audio player are each stopped with false
        // arguments before any video starts, so audio does not keep playing under the video.
        AudioNotificationManager.release(false, false);
        AudioContentManager.stopPlayback(false, false);
        AudioPlayerManager.stopPlayback(false);
        // Example: videoUrl and detailUrl both empty still plays directly; an empty videoUrl with
        // a detailUrl set falls through to the page load.
        if(!StringUtils.isEmpty(this.videoUrl) || StringUtils.isEmpty(this.detailUrl)) {
            this.adapter.playingTopView = this.holder.newsItemBigTopView;
            this.adapter.playingTopView2 = this.holder.news_item_big_top_view2;
            this.adapter.playBigVideo(this.videoUrl, this.title, this.holder, this.adapter.itemMap.get("publishTime"), this.altExtra, this.adapter.itemMap.get("pic1"), this.adapter.itemMap.get("sharePic"));
            // Returning here keeps the page load below from also running.
            return;
        }

        // No direct video address: load the detail page and read the video from its embedded article JSON
        RequestManager.getInstance().simpleGet(this.detailUrl, new ResultCallback<String>() {
            public void onError(String error) {
            }

            public void onStart() {
            }

            public void onSuccess(String html) {
                if(!StringUtils.isEmpty(html)) {
                    try {
                        // 19 is the length of "var gArticleJson = ", so parsing starts at the JSON
                        // text that follows it.
                        html = html.substring(html.indexOf("var gArticleJson = ") + 19, html.length());
                        String videos = new JSONObject(html).getString("videos");
                        JSONArray jsonArray = new JSONArray(videos);
                        // Only the first element's videoUrl is used; an empty videos array throws
                        // and lands in the catch, which prints the stack trace.
                        String videoUrl = new JSONObject(jsonArray.get(0).toString()).getString("videoUrl");
                        SubBigVideoClickListener.this.adapter.playingTopView = SubBigVideoClickListener.this.holder.newsItemBigTopView;
                        SubBigVideoClickListener.this.adapter.playingTopView2 = SubBigVideoClickListener.this.holder.news_item_big_top_view2;
                        // The page-loaded path passes extra, not altExtra.
                        SubBigVideoClickListener.this.adapter.playBigVideo(videoUrl, SubBigVideoClickListener.this.title, SubBigVideoClickListener.this.holder, SubBigVideoClickListener.this.adapter.itemMap.get("publishTime"), SubBigVideoClickListener.this.extra, SubBigVideoClickListener.this.adapter.itemMap.get("pic1"), SubBigVideoClickListener.this.adapter.itemMap.get("sharePic"));
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
