/*
 * Holds the fields of one article-reading record (reader, article, page url, organization) in a
 * process-wide instance and reports it to AnalyticsManager. addRecord sets the fields, start()
 * stamps the time, and end() sends the view with the seconds between the two. Likes and shares are
 * sent at once with the same fields. Every call reuses whatever addRecord set last, so it must be
 * called before the others for each article.
 */
package com.raltetix.news.qinghairb.analytics;

import android.content.Context;

import com.raltetix.news.qinghairb.util.AnalyticsManager;

/**
 * The newsroom's reading analytics (config OverallSetting.MaidianSDK.use_news_analytics): one record per
 * article read — who (uid), which article (newsId, its page url) for which organization — timed from start()
 * to end(), with the likes and shares made meanwhile; the records go to AnalyticsManager.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private String uid = "";
    private String newsId = "";
    private String url = "";
    private String organizationId = "";
    private long startTime;

    /**
     * Synchronized so concurrent first calls create a single instance. The context is not kept.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /** The record's reader, article and organization (the three empty values are channel fields not used here). */
    public void addRecord(String uid, String channel, String channelId, String channelName, String newsId, String url,
                          String organizationId) {
        // The three channel arguments are dropped, and the fields keep their empty-string defaults
        // until the first call.
        this.uid = uid;
        this.newsId = newsId;
        this.url = url;
        this.organizationId = organizationId;
    }

    /** Reading starts now. */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    /** Reading ends: the record goes out with the seconds read. */
    public void end() {
        // Whole seconds, truncated: a start at 10000 ms and an end at 73500 ms report 63. An end
        // without a start reports 0, and startTime is reset, so a second end also reports 0.
        int seconds = startTime == 0 ? 0 : (int) ((System.currentTimeMillis() - startTime) / 1000);
        startTime = 0;
        AnalyticsManager.getInstance().recordArticleView(newsId, "", organizationId, uid, url, seconds);
    }

    /** The reader liked the article. */
    public void trackPrise() {
        // Each call reports exactly one like.
        AnalyticsManager.getInstance().reportPraise(newsId, "", organizationId, uid, url, 1);
    }

    /** The reader shared the article. */
    public void trackShare() {
        AnalyticsManager.getInstance().recordShare(-1, "", newsId, "", organizationId, uid, url);
    }
}
