/*
 * Shows a news article by loading a local HTML template in a WebView that reads a per-article data
 * file written beside it, with a bottom bar of counts and actions. initData restores like and
 * collect state from local managers, then either hands e-paper articles to EpaperArticleView or
 * ensures the template exists, downloading it if needed, before ArticleLoader fetches the article
 * and calls back refreshView. The stat request and the like, collect and share-sheet handlers all
 * update the shared praised, collected and countPraise fields, which showPraise and showCollect
 * render. The activity is on the EventBus from initView until onDestroy.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.comment.ui.CommentNavigator;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperArticleView;
import com.raltetix.news.qinghairb.home.ui.reporter.ArticleLoader;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsDetailResponse;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsSimpleDetail;
import com.raltetix.news.qinghairb.newsdetail.model.CollectManager;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.raltetix.news.qinghairb.newsdetail.view.GenericDetailView;
import com.raltetix.news.qinghairb.pay.ui.PayUserListPopup;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashMap;

/**
 * The article page. Opened with news_id, column_id, news_title, article_type and column_url (the
 * article file's address); "news" may carry the list row and "Column" the column.
 */
public class NewsDetailService {

    /** The article template's folder, where each article's file article_<id>.js is written. */
    public static File templateDir() {
        // Built from the storage path on each call; checkTemplateAndLoad and refreshView both
        // locate article.html through it.
        return new File(AppDirectory.getStoragePath(), "localClientTemplate");
    }

    public static class NewsDetailActivity extends BaseActivity implements GenericDetailView<String> {

        private int newsId;
        private int columnId;
        private String newsTitle = "";
        private String contentUrl;
        /**
         * Defaults to "0" and is passed as text to the share sheet and as a number to the comment
         * page.
         */
        private String articleType = "0";
        /**
         * version and sharePic come from the list row when there is one, else from
         * setNewsSimpleDetail once the record has been fetched.
         */
        private String version;
        private String sharePic;
        private String columnFullName = "";
        private Column column;
        /** The article's text (HTML), read aloud by the listen button. */
        private String content;

        private WebView webView;
        private ProgressBar loadingView;
        private TextView errorView;
        private TextView readCountView;
        private ImageView likeView;
        private TextView likeCountView;
        private ImageView collectView;
        private TextView commentCountView;

        private ArticleLoader articleLoader;
        private boolean praised;
        private boolean collected;
        /**
         * Shown only when above zero; it is set from the stat count, from a like reply, or by one
         * per share-sheet like.
         */
        private int countPraise;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_news_detail;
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
            return columnFullName;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void readArguments(Bundle extras) {
            newsId = extras.getInt("news_id");
            columnId = extras.getInt("column_id");
            newsTitle = extras.getString("news_title", "");
            contentUrl = extras.getString("column_url");
            articleType = extras.getString("article_type", "0");
            columnFullName = extras.getString("columnFullName", "");
            column = (Column) extras.getSerializable("Column");
            // Only version and sharePic are read from the list row; without it both stay null
            // until setNewsSimpleDetail fills them.
            HashMap<String, String> item = (HashMap<String, String>) extras.getSerializable("news");
            if (item != null) {
                version = item.get("version");
                sharePic = item.get("sharePic");
            }
        }

        @Override
        protected void initView() {
            setupToolbar();
            webView = findViewById(R.id.news_detail_webview);
            loadingView = findViewById(R.id.news_detail_loading);
            errorView = findViewById(R.id.news_detail_error);
            readCountView = findViewById(R.id.news_detail_read_count);
            likeView = findViewById(R.id.news_detail_like);
            likeCountView = findViewById(R.id.news_detail_like_count);
            collectView = findViewById(R.id.news_detail_collect);
            commentCountView = findViewById(R.id.news_detail_comment_count);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            // A plain WebViewClient makes links open inside this WebView rather than in another
            // app.
            webView.setWebViewClient(new WebViewClient());

            // A retry goes through the template check again, so a template that was missing is
            // downloaded before the article loads.
            errorView.setOnClickListener(v -> checkTemplateAndLoad());
            findViewById(R.id.news_detail_comment_input).setOnClickListener(v -> openComments(true));
            findViewById(R.id.news_detail_comment_layout).setOnClickListener(v -> openComments(false));
            likeView.setOnClickListener(v -> praise());
            collectView.setOnClickListener(v -> collect());
            findViewById(R.id.news_detail_share).setOnClickListener(v -> share());
            findViewById(R.id.news_detail_pay_users).setOnClickListener(v -> showPayUsers());
            // content is null until refreshView has parsed the article file, so listening before
            // that passes no text.
            findViewById(R.id.news_detail_listen).setOnClickListener(v -> AudioContentManager.getInstance()
                    .readArticle(this, String.valueOf(newsId), newsTitle, sharePic, content));
            // Registration is paired with the unregister in onDestroy; onSheetPraise receives
            // events only while registered.
            EventBus.getDefault().register(this);
        }

        @Override
        protected void onDestroy() {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }

        @Override
        protected void initData() {
            // Local state is shown first so the buttons are right before the stat request answers.
            praised = PriseManager.getInstance().isPrised(String.valueOf(newsId));
            collected = CollectManager.getInstance().isCollected(String.valueOf(newsId));
            showPraise();
            showCollect();
            // An e-paper article (a page's hot area) is loaded, with its counts, by the e-paper's presenter.
            if (getIntent().getBooleanExtra("isEpaper", false)) {
                EpaperArticleView.load(this);
                return;
            }
            checkTemplateAndLoad();
            // The stat request does not wait for the template or the article; its result can
            // arrive before or after the page.
            loadStat();
            // reading an article earns its score once
            if (AppConfig.isLogin && getAccountInfo() != null) {
                UserManager.getInstance().commitJiFenBehavior("5", String.valueOf(newsId));
            }
        }

        /** The template page, unpacked from the template zip when it is not there yet. */
        private void checkTemplateAndLoad() {
            // The presence of article.html is the only check; when it exists, no download is
            // tried.
            if (new File(templateDir(), "article.html").exists()) {
                loadArticle();
                return;
            }
            // The template URL comes from the cached config; with no cache or an unparsable
            // config, null is passed to downloadTemplate.
            String config = DataSyncManager.getInstance().settingsCache.getAsString("cache_config");
            ConfigResponse configResponse = config == null ? null : ConfigResponse.objectFromData(config);
            String templateUrl = configResponse == null ? null : configResponse.templateUrl;
            setLoading(true);
            DataSyncManager.getInstance().downloadTemplate(templateUrl, new ResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                    // The download callbacks hop to the UI thread and do nothing once the activity
                    // is finishing.
                    runOnUiThread(() -> {
                        if (!isFinishing()) {
                            loadArticle();
                        }
                    });
                }

                @Override
                public void onError(Object error) {
                    runOnUiThread(() -> {
                        // The asset's template is unpacked before the download is tried.
                        if (isFinishing()) {
                            return;
                        }
                        // The file is checked again after a failed download, and only if it is
                        // still missing are the toast, the hidden spinner and the error label
                        // shown.
                        if (new File(templateDir(), "article.html").exists()) {
                            loadArticle();
                        } else {
                            showToast(getString(R.string.template_down_fail));
                            setLoading(false);
                            showError(true, null);
                        }
                    });
                }
            });
        }

        private void loadArticle() {
            // A new loader is made on every call, including retries; setView makes it report to
            // this activity through refreshView and setNewsSimpleDetail.
            articleLoader = new ArticleLoader(columnId, newsId, contentUrl, version, 0, 0);
            articleLoader.setView(this);
            articleLoader.loadDetail();
        }

        /** Read, like and comment counts and this user's like and collect. */
        private void loadStat() {
            NewsDetailModel2.getInstance().fetchArticleStat("0", String.valueOf(newsId), new ResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                    // The reply is parsed from a string; an unparsable reply, a finishing activity
                    // or a request error all leave the counts as they were.
                    ArticalStatCountBean stat = ArticalStatCountBean.objectFromData((String) result);
                    if (stat != null && !isFinishing()) {
                        getArticleStatCount(stat);
                    }
                }

                @Override
                public void onError(Object error) {
                }
            });
        }

        /** Called by ArticleLoader when the article record had to be fetched for its file. */
        public void setNewsSimpleDetail(NewsSimpleDetail detail) {
            // Fills only fields still empty, so values from the extras and the list row win over
            // the record; contentUrl is always copied to the loader.
            if (StringUtils.isEmpty(newsTitle) && detail.title != null) {
                newsTitle = detail.title;
            }
            if (StringUtils.isEmpty(version)) {
                version = detail.version;
            }
            if (StringUtils.isEmpty(sharePic)) {
                sharePic = detail.sharePic;
            }
            articleLoader.contentUrl = detail.contentUrl;
        }

        /** The article file is beside the template: the page shows it. */
        @Override
        public void refreshView(String articleFile) {
            // The file holds a script of the form "var gArticleJson = {...}"; removing that prefix
            // and trimming leaves the JSON parsed below.
            String script = AppDirectory.readFile(new File(articleFile));
            if (!StringUtils.isEmpty(script)) {
                NewsDetailResponse article = NewsDetailResponse.objectFromData(script.replace("var gArticleJson = ", "").trim());
                if (article != null && !StringUtils.isEmpty(article.title)) {
                    newsTitle = article.title;
                }
                // content is replaced on every refresh, and becomes null if the file does not
                // parse.
                content = article == null ? null : article.content;
            }
            showContentLayout(true);
            // The template learns which article to show from the aid query: newsId 123 gives
            // ".../localClientTemplate/article.html?aid=123".
            webView.loadUrl("file://" + new File(templateDir(), "article.html").getAbsolutePath() + "?aid=" + newsId);
        }

        @Override
        public void getArticleStatCount(ArticalStatCountBean stat) {
            // Expects a non-null stat; loadStat checks for null before calling.
            readCountView.setText(getString(R.string.detail_read_count, stat.getCountClick()));
            readCountView.setVisibility(View.VISIBLE);
            countPraise = stat.getCountPraise();
            // A like already known locally stays shown even when the server reports none.
            praised = praised || stat.getIsPraise() == 1;
            // The server's collect flag is trusted only for a logged-in user; otherwise the local
            // CollectManager value stays.
            if (AppConfig.isLogin) {
                collected = stat.getIsCollect() == 1;
            }
            commentCountView.setText(String.valueOf(stat.getCountDiscuss()));
            showPraise();
            showCollect();
        }

        @Override
        public void getArticle(HashMap<String, String> item) {
        }

        /** A like is sent once: a liked article only says so. */
        private void praise() {
            if (praised) {
                ToastUtils.show(getString(R.string.had_prise));
                return;
            }
            // The like shows at once; onError takes it back, while a reply reporting failure keeps
            // it.
            praised = true;
            showPraise();
            EventReporter.getInstance().reportEvent(String.valueOf(newsId), "0", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(EventResponse response) {
                    // The like is saved locally on any reply, and countPraise changes only when
                    // the reply reports success.
                    PriseManager.getInstance().savePrise(mContext, String.valueOf(newsId));
                    if (response != null && response.isSuccess()) {
                        countPraise = response.getCountPraise();
                        ToastUtils.show(getString(R.string.prise_sucess));
                    } else {
                        ToastUtils.show(getString(R.string.prise_failed));
                    }
                    showPraise();
                }

                @Override
                public void onError(EventResponse response) {
                    praised = false;
                    showPraise();
                    ToastUtils.show(getString(R.string.prise_failed));
                }
            });
        }

        /** A like made in the share sheet (ShareFunctionHorizotalList) shows as this page's own like. */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSheetPraise(EventMessages.FlagTextEvent event) {
            if (String.valueOf(newsId).equals(event.text)) {
                praised = true;
                // The shared counter goes up by one locally; no request is made here.
                countPraise++;
                showPraise();
            }
        }

        /** Collecting needs an account; "6" collects, "7" takes it back. */
        private void collect() {
            if (!AppConfig.isLogin) {
                new LoginDialog(this, mContext, null);
                return;
            }
            // select is the wanted state; collected changes only after a successful reply, and a
            // failed request leaves it as it was.
            final boolean select = !collected;
            EventReporter.getInstance().reportEvent(String.valueOf(newsId), "0", select ? "6" : "7", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(EventResponse response) {
                    if (response != null && response.isSuccess()) {
                        collected = select;
                        CollectManager.getInstance().setCollected(String.valueOf(newsId), select);
                        ToastUtils.show(getString(select ? R.string.collect_success : R.string.collect_cancle));
                    } else {
                        ToastUtils.show(getString(R.string.collect_fail));
                    }
                    showCollect();
                }

                @Override
                public void onError(EventResponse response) {
                    ToastUtils.show(getString(R.string.collect_fail));
                }
            });
        }

        private void openComments(boolean input) {
            // A numeric article type is passed as a number and anything else as 0: "3" gives 3,
            // "abc" gives 0.
            CommentNavigator.openCommentPage(this, input, readApp, this, getAccountInfo(), String.valueOf(newsId),
                    newsTitle, columnFullName, 0, StringUtils.isNumeric(articleType) ? Integer.parseInt(articleType) : 0);
        }

        private void share() {
            // The shared link is the base URL plus "/news_detail?newsid=", the id, "_" and the
            // site id, so newsId 123 gives ".../news_detail?newsid=123_" followed by
            // CommonUtils.SITE_ID.
            NewShareAlertDialogRecyclerview sheet = new NewShareAlertDialogRecyclerview(this, newsTitle, columnId,
                    columnFullName, null, articleType, "0", sharePic,
                    ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + newsId + "_" + CommonUtils.SITE_ID, String.valueOf(newsId),
                    String.valueOf(newsId), null, column);
            sheet.initDialog(this, false, 0);
            sheet.show();
        }

        /** Who tipped this article (赞赏名单), over the page. */
        private void showPayUsers() {
            new PayUserListPopup(this, 0, String.valueOf(newsId)).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        private void showPraise() {
            likeView.setSelected(praised);
            // A zero count shows as an empty label rather than "0".
            likeCountView.setText(countPraise > 0 ? String.valueOf(countPraise) : "");
        }

        private void showCollect() {
            collectView.setSelected(collected);
        }

        @Override
        public void showToast(String msg) {
            ToastUtils.show(msg);
        }

        @Override
        public void showError(boolean error, Throwable e) {
            // The throwable is ignored; only the label's visibility changes.
            errorView.setVisibility(error ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showContentLayout(boolean show) {
            webView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setLoading(boolean isLoading) {
            loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onNetConnected(NetworkUtils.NetType type) {
        }

        @Override
        public void onNetDisConnect() {
        }
    }
}
