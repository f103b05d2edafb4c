/*
 * Handles a tap on a large article item in the subscription list. It records the tapped position
 * on the adapter, restarts the idle countdown when the fence setting enables it, and may submit a
 * behaviour through commitJiFenBehavior. It then resets the adapter's playing state, fills share
 * info from adapter.itemMap, and starts playback through adapter.playVideo. When linkUrl is empty
 * and contentUrl is not, the video address is first fetched asynchronously from the page at
 * contentUrl. Otherwise linkUrl is played directly with fallbackSummary.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.view.View;

import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.subscribe.holder.ViewHolderBigClass;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ArticleItemClick implements View.OnClickListener {
    final SubAdapter adapter;
    final int position;
    final int columnId;
    final ViewHolderBigClass.ViewHolderBig holder;
    final String title;
    final String source;
    final String linkUrl;
    final String contentUrl;
    /**
     * Summary passed to playVideo only when the video address comes from the page at contentUrl.
     */
    final String summary;
    /**
     * Summary passed to playVideo when linkUrl is played directly.
     */
    final String fallbackSummary;

    ArticleItemClick(SubAdapter adapter, int position, int columnId, ViewHolderBigClass.ViewHolderBig holder, String title, String source, String linkUrl, String contentUrl, String summary, String fallbackSummary) {
        this.adapter = adapter;
        this.position = position;
        this.columnId = columnId;
        this.holder = holder;
        this.title = title;
        this.source = source;
        this.linkUrl = linkUrl;
        this.contentUrl = contentUrl;
        this.summary = summary;
        this.fallbackSummary = fallbackSummary;
    }

    @Override
    public void onClick(View v) {
        // Stored on the shared adapter so other adapter code can tell which row was tapped last.
        adapter.clickPosition = position;
        //全局配置：是否无操作返回首页（是否开启计时器）
        if (adapter.readApp.configBean.FenceSetting.isOpeanMonitorReturnHome){
            // isStopped is cleared, then a new countdown starts with a 1000 ms step and the length
            // taken from MonitorReturnHomePageTime.
            CountDownHelper.isStopped = false;
            CountDownHelper.create(adapter.readApp.configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
        }
        // 点击资讯
        if (AppConfig.isLogin && !ColumnChecker.isRead(adapter.context, columnId) && adapter.getAccountInfo() != null){
            // Submitted only when the user is logged in, ColumnChecker does not report the column
            // as read, and the adapter has account info.
            UserManager.getInstance().commitJiFenBehavior("5", "" + columnId);
        }
        // Runs before the new share info and playback are set up, so the previous item's playing
        // state does not carry over.
        adapter.resetPlayingState();
        adapter.setVideoShareInfo(holder, title,
                adapter.itemMap.get("publishTime"),
                source,
                adapter.itemMap.get("pic1"),
                adapter.itemMap.get("sharePic"),
                adapter.itemMap.get("abstract"));
        // Choice of path: an empty linkUrl with a non-empty contentUrl fetches the page. Every
        // other case, including both being empty, plays linkUrl as it is.
        if (StringUtils.isEmpty(linkUrl) && !StringUtils.isEmpty(contentUrl)) {
            RequestManager.getInstance().simpleGet(contentUrl, new ResultCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    // An empty response is skipped, so nothing plays.
                    if (!StringUtils.isEmpty(result)) {
                        String videos = "";
                        try{
                            // The offset of 19 is the length of "var gArticleJson = ". If the
                            // marker is missing, indexOf returns -1 and the offset becomes 18, so
                            // the cut or the JSON parse below fails and is ignored.
                            String txt = result.substring(result.indexOf("var gArticleJson = ") + 19, result.length());
                            // The text after the marker must parse as a JSON object whose "videos"
                            // field holds a JSON array as a string. Only the first element's
                            // videoUrl is played. Any failure in these steps, including an empty
                            // array whose get(0) throws, lands in the catch and nothing plays.
                            videos = new JSONObject(txt).getString("videos");
                            JSONArray jsonArray = new JSONArray(videos);
                            String url = new JSONObject(jsonArray.get(0).toString()).getString("videoUrl");
                            // The views are assigned inside the callback, right before playVideo,
                            // so they point at this holder when the response arrives.
                            adapter.videoTopView = holder.newsItemBigTopView;
                            adapter.videoTopView2 = holder.news_item_big_top_view2;
                            adapter.playVideo(url,
                                    title,
                                    holder,
                                    adapter.itemMap.get("publishTime"),
                                    summary,
                                    adapter.itemMap.get("pic1"),
                                    adapter.itemMap.get("sharePic"));
                        }catch (Exception ignored) {

                        }
                    }
                }

                // onStart and onError are empty, so a failed fetch leaves the item unplayed with
                // no message.
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String errorMsg) {
                }
            });
        } else {
            adapter.videoTopView = holder.newsItemBigTopView;
            adapter.videoTopView2 = holder.news_item_big_top_view2;
            adapter.playVideo(linkUrl,
                    title,
                    holder,
                    adapter.itemMap.get("publishTime"),
                    fallbackSummary,
                    adapter.itemMap.get("pic1"),
                    adapter.itemMap.get("sharePic"));
        }
    }
}
