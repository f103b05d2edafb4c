package com.raltetix.news.qinghairb.weiget.webview;

/**
 * 网页发给宿主页面的事件(刷新、打开评论等)。只需覆盖关心的事件，其余不做处理。
 */
public abstract class WebInterceptListener {

    /** The page asks its host to refresh (e.g. after logging in). */
    public void onRefresh() {
    }

    /** The page asks to open the comment list. */
    public void onOpenComment() {
    }

    /** The page liked the article (url ends with the number of likes added, e.g. aheading://praise/1). */
    public void onPraise(String url) {
    }
}
