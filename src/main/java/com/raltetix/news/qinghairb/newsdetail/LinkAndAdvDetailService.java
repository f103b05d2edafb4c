/*
 * Shows a web page inside the app, either from a given URL or from the link stored in an article
 * record. readArguments picks the URL, a title from a chain of fallback keys and whether the
 * toolbar shows. initData loads the URL at once, or without one fetches the record by column and
 * news id and loads the link it carries. The spinner hides when the page finishes or the lookup
 * fails, and back steps through the page history before closing.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsSimpleDetail;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

/**
 * The pages of links and ads.
 */
public class LinkAndAdvDetailService {

    /**
     * A web page: "url" with its title ("columnName", else "title", else "news_title"; "hideTitle"
     * "true" hides the title bar). An ad or link article opened without a url ("news_id",
     * "column_id") shows the page its record links to.
     */
    public static class LinkNewsDetailActivity extends BaseActivity {

        private String url;
        /**
         * Starts empty so the fallback loop in readArguments can test whether a title has been
         * found yet.
         */
        private String title = "";
        private boolean hideTitle;
        private int newsId;
        private int columnId;

        private WebView webView;
        private ProgressBar loadingView;
        private TextView errorView;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_link_detail;
        }

        @Override
        protected int getThemeRes() {
            return R.style.MyAppTheme;
        }

        @Override
        protected int getDarkThemeRes() {
            return R.style.MyAppThemeDark;
        }

        @Override
        protected String getTitleText() {
            return title;
        }

        @Override
        protected boolean hasToolbar() {
            return !hideTitle;
        }

        @Override
        protected void readArguments(Bundle extras) {
            url = extras.getString("url");
            // Keys are tried in order and the first non-empty value wins: with columnName empty,
            // title "A" and news_title "B", the title becomes "A".
            for (String key : new String[]{"columnName", "title", "news_title"}) {
                if (StringUtils.isEmpty(title) && !StringUtils.isEmpty(extras.getString(key))) {
                    title = extras.getString(key);
                }
            }
            // Only the exact string "true" hides the toolbar; a boolean extra reads as null
            // through getString and leaves it shown.
            hideTitle = "true".equals(extras.getString("hideTitle"));
            // getInt gives 0 when the key is absent; these ids are used only when no url was
            // given.
            newsId = extras.getInt("news_id");
            columnId = extras.getInt("column_id");
        }

        @Override
        protected void initView() {
            setupToolbar();
            webView = findViewById(R.id.link_detail_webview);
            loadingView = findViewById(R.id.link_detail_loading);
            errorView = findViewById(R.id.link_detail_error);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Only a finished page hides the spinner; the error label is shown by a failed record
            // lookup, not by a failed page load.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String loaded) {
                    loadingView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        protected void initData() {
            // A given url takes precedence, and news_id and column_id are then ignored.
            if (!StringUtils.isEmpty(url)) {
                webView.loadUrl(url);
                return;
            }
            // an ad or link article: the page its record links to
            NewsDetailModel2.getInstance().loadArticle(columnId, newsId, new ResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                    // The result is turned into a string before parsing, so a null result becomes
                    // the text "null".
                    NewsSimpleDetail detail = NewsSimpleDetail.objectFromData(String.valueOf(result));
                    // linkUrl is preferred and contentUrl is the fallback; an unparsable record
                    // yields a null link.
                    String link = detail == null ? null : !StringUtils.isEmpty(detail.linkUrl) ? detail.linkUrl : detail.contentUrl;
                    if (StringUtils.isEmpty(link)) {
                        // Reuses the callback's own failure path, so a record without a usable
                        // link looks the same as a failed request.
                        onError(null);
                        return;
                    }
                    url = link;
                    webView.loadUrl(url);
                }

                @Override
                public void onError(Object error) {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onBackPressed() {
            // Back first walks the page history and closes the activity only when there is nothing
            // to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }

        @Override
        public void onNetConnected(NetworkUtils.NetType type) {
        }

        @Override
        public void onNetDisConnect() {
        }
    }
}
