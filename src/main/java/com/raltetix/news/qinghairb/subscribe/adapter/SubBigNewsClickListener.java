/*
 * Handles a tap on a big news item: it records the tapped position, may restart the return-home
 * countdown, submits a read behaviour for an unread item, resets playback and starts the big
 * video. videoUrl is played directly when present or when there is no detailUrl; otherwise the
 * address is read from the detail page asynchronously. When news analytics are on, a view record
 * is then sent.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.analytics.AnalyticsTracker;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.subscribe.holder.ViewHolderBigClass;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class SubBigNewsClickListener implements View.OnClickListener {
    final SubAdapter adapter;
    final String detailUrl;
    final String extra;
    final ViewHolderBigClass.ViewHolderBig holder;
    final int newsId;
    final int position;
    final String title;
    final String videoUrl;

    SubBigNewsClickListener(
            SubAdapter subAdapter,
            int position,
            int newsId,
            String videoUrl,
            String detailUrl,
            ViewHolderBigClass.ViewHolderBig holder,
            String title,
            String extra) {
        super();
        this.adapter = subAdapter;
        this.position = position;
        this.newsId = newsId;
        this.videoUrl = videoUrl;
        this.detailUrl = detailUrl;
        this.holder = holder;
        this.title = title;
        this.extra = extra;
    }

    public void onClick(View view) {
        // Recorded on the adapter first, so it is set even when the detail-page load later plays
        // nothing.
        this.adapter.clickPosition = this.position;
        // When the fence setting is on, the static stop flag is cleared and a new CountDownHelper
        // built from MonitorReturnHomePageTime and 1000L is started.
        if(this.adapter.readApp.configBean.FenceSetting.isOpeanMonitorReturnHome) {
            CountDownHelper.isStopped = false;
            CountDownHelper.create(this.adapter.readApp.configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
        }

        // Behaviour "5" is submitted only when logged in, ColumnChecker does not report the item
        // as read, and account info exists.
        if(AppConfig.isLogin && (!ColumnChecker.isRead(this.adapter.context, this.newsId)) && this.adapter.getAccountInfo() != null) {
            UserManager.getInstance().commitJiFenBehavior("5", this.newsId + "");
        }

        this.adapter.resetPlayingState();
        // Example: with videoUrl and detailUrl both empty this branch still runs and playBigVideo
        // gets an empty address; only an empty videoUrl with a non-empty detailUrl loads the page.
        if(!StringUtils.isEmpty(this.videoUrl) || StringUtils.isEmpty(this.detailUrl)) {
            this.adapter.playingTopView = this.holder.newsItemBigTopView;
            this.adapter.playingTopView2 = this.holder.news_item_big_top_view2;
            this.adapter.playBigVideo(this.videoUrl, this.title, this.holder, this.adapter.itemMap.get("publishTime"), this.extra, this.adapter.itemMap.get("pic1"), this.adapter.itemMap.get("sharePic"));
        }
        else {
            // No direct video address: load the detail page and read the video from its embedded article JSON
            RequestManager.getInstance().simpleGet(this.detailUrl, new ResultCallback<String>() {
                public void onError(String error) {
                }

                public void onStart() {
                }

                public void onSuccess(String html) {
                    if(!StringUtils.isEmpty(html)) {
                        // Any cut or parse failure is swallowed, so the click then plays nothing.
                        try {
                            // 19 is the length of the marker "var gArticleJson = ", so the cut
                            // starts right at the JSON text after it.
                            html = html.substring(html.indexOf("var gArticleJson = ") + 19, html.length());
                            // videos holds the array as text; an empty array makes get(0) throw,
                            // which ends in the catch.
                            String videos = new JSONObject(html).getString("videos");
                            JSONArray jsonArray = new JSONArray(videos);
                            String videoUrl = new JSONObject(jsonArray.get(0).toString()).getString("videoUrl");
                            SubBigNewsClickListener.this.adapter.playingTopView = SubBigNewsClickListener.this.holder.newsItemBigTopView;
                            SubBigNewsClickListener.this.adapter.playingTopView2 = SubBigNewsClickListener.this.holder.news_item_big_top_view2;
                            SubBigNewsClickListener.this.adapter.playBigVideo(videoUrl, SubBigNewsClickListener.this.title, SubBigNewsClickListener.this.holder, SubBigNewsClickListener.this.adapter.itemMap.get("publishTime"), SubBigNewsClickListener.this.extra, SubBigNewsClickListener.this.adapter.itemMap.get("pic1"), SubBigNewsClickListener.this.adapter.itemMap.get("sharePic"));
                        }
                        catch(Exception e) {
                        }
                    }
                }
            });

        }

        // The news view event goes out whether playback was direct or is still loading.
        if(this.adapter.readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            // userId stays an empty string unless the user is logged in and an account exists.
            Account account = this.adapter.getAccountInfo();
            String userId = "";
            if (AppConfig.isLogin && account != null) {
                userId = String.valueOf(account.getUid());
            }
            // Example: newsId 42 gives the base URL followed by /news_detail?newsid=42_xhdsb.
            String url = ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + this.newsId + "_xhdsb";
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(this.adapter.context);
            // Only user id, news id, URL and organization id are filled, the other three fields
            // are empty strings; end follows right away, once per click.
            tracker.addRecord(userId, "", "", "", newsId+"", StringUtils.isEmpty(url) ? "" : url, this.adapter.readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            tracker.end();
        }
    }
}
