/*
 * Shares a page to social platforms and counts the shares that succeed. A page can be set through
 * the public constructor and sent with the shareToXxx methods, or passed straight to share or
 * shareImage, for instance on the getInstance singleton. Each platform call gets a ResultListener,
 * whose onComplete calls onShared. onShared reports an event to the server, commits a score when a
 * user is logged in and records the share in analytics. It uses the share's article id or, failing
 * that, the report fields set by init. Toasts go through a main-thread handler.
 */
package com.raltetix.news.qinghairb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享：把文章或网页分享到微信、朋友圈、QQ、QQ 空间、微博(经 ShareSDK)和钉钉(系统分享)，
 * 分享海报图片，打开微信小程序或其他应用。分享成功后向服务端记一次分享(init 设定的文章与事件类型)
 * 并记入统计。
 */
public class ShareHelper {

    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * half-built object.
     */
    private static volatile ShareHelper instance;

    /**
     * The public constructor keeps the context it is given. The private one, used by getInstance,
     * keeps the application context.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // the page shared by the shareToXxx() methods
    private String description;
    private String title;
    private String url;
    private String imageUrl;
    private String id;

    // the share that init() sets up: what a successful share is counted as
    private String reportName;
    private String reportId;
    private String reportType;
    private String reportEventType;

    /** A helper for sharing one page: description, title, link, picture, its kind and id. */
    public ShareHelper(Context context, String description, String title, String url, String imageUrl, int type, String id) {
        this.context = context;
        this.description = description;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.id = id;
        // Reports for this page use the title as the name, the page id and type, and the event
        // type "3".
        init(title, id, String.valueOf(type), "3");
    }

    private ShareHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ShareHelper getInstance(Context context) {
        // Double-checked locking: the unsynchronized test avoids taking the lock once the instance
        // exists, and the second test stops two threads from both creating one. Only the first
        // caller's context is used.
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * What the next successful share is reported as: the column (or title) name, the article id,
     * the article type and the event type (3 a share, 11 a poster).
     */
    public void init(String name, String articleId, String articleType, String eventType) {
        reportName = name;
        reportId = articleId;
        reportType = articleType;
        reportEventType = eventType;
    }

    /** The page an article is shared as. */
    public String getShareUrl(int articleId, Context context) {
        // For article 123 this is the server base URL followed by "/news_detail?newsid=123_xhdsb".
        return ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + articleId + "_xhdsb";
    }

    /** As above; a video in a column list (columnIndex not -1) is shared as its video page. */
    public String getShareUrl(int articleId, Context context, int columnIndex, int columnId) {
        if (columnIndex == -1) {
            return getShareUrl(articleId, context);
        }
        // Article 123 in column 45 gives the base URL followed by "/detailsvd/123_45_xhdsb.html".
        return ServerConfig.getInstance().getBaseUrl() + "/detailsvd/" + articleId + "_" + columnId + "_xhdsb.html";
    }

    public void shareToWeChat() {
        // All five shareToXxx methods pass the page link as both the title link and the page URL,
        // and the page id as the article id with no column.
        share(description, title, url, imageUrl, url, ShareSDK.getPlatform(Wechat.NAME), id, null);
    }

    public void shareToWeChatMoments() {
        share(description, title, url, imageUrl, url, ShareSDK.getPlatform(WechatMoments.NAME), id, null);
    }

    public void shareToQQ() {
        share(description, title, url, imageUrl, url, ShareSDK.getPlatform(QQ.NAME), id, null);
    }

    public void shareToQzone() {
        share(description, title, url, imageUrl, url, ShareSDK.getPlatform(QZone.NAME), id, null);
    }

    public void shareToSina() {
        share(description, title, url, imageUrl, url, ShareSDK.getPlatform(SinaWeibo.NAME), id, null);
    }

    /** DingTalk has no ShareSDK platform here: the link goes to DingTalk through the system share. */
    public void shareToDingTalk() {
        if (!AppInstallUtils.isAppInstalled(context, DINGTALK_PACKAGE)) {
            toast("未安装钉钉");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(DINGTALK_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        // NEW_TASK is needed because context may be the application context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // No result comes back from this path, so the share is counted as soon as the intent is
        // started.
        onShared("DingTalk", id, null, title, url);
    }

    /**
     * Shares a web page to the platform.
     *
     * @param titleUrl the link behind the title (QQ, QZone); the page link if empty
     */
    public void share(String text, final String title, String titleUrl, String imageUrl, final String url,
                      final Platform platform, final String articleId, final Column column) {
        // A null platform is ignored: no toast and no report.
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setTitleUrl(titleUrl == null || titleUrl.length() == 0 ? url : titleUrl);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        // A fresh listener for each call carries this share's article, column, title and url to
        // onShared when the platform reports success.
        platform.setPlatformActionListener(new ResultListener(articleId, column, title, url));
        platform.share(params);
    }

    /** Shares a picture file (a poster) to the platform. */
    public void shareImage(String text, String imagePath, Platform platform) {
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setText(text);
        params.setImagePath(imagePath);
        // A poster is reported under the article set by init, with its text as the title and no
        // link.
        platform.setPlatformActionListener(new ResultListener(reportId, null, text, null));
        platform.share(params);
    }

    /** Opens a WeChat mini program; WeChat must be installed. */
    public static void openMiniProgram(Activity activity, Context context, String name, String userName, String path) {
        // An activity is preferred for launching. With only a plain context, NEW_TASK is added
        // below.
        Context c = activity != null ? activity : context;
        Intent launch = c.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launch == null) {
            Toast.makeText(c, "未安装微信，无法打开" + name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The mini program's user name and path ride along as extras on WeChat's ordinary launch
        // intent.
        launch.putExtra("miniProgramUserName", userName);
        launch.putExtra("miniProgramPath", path);
        if (activity == null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(launch);
    }

    /** Opens another app by its package name, or says it is not installed. */
    public static void openApp(Context context, String packageName, String name) {
        // A null package name is treated like an app that is not installed.
        Intent launch = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            Toast.makeText(context, "未安装" + name, Toast.LENGTH_SHORT).show();
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    /** A share went through: counted at the server for the article and recorded in the analytics. */
    private void onShared(String platformName, String articleId, Column column, String title, String url) {
        // The listener's article id wins, and an empty one falls back to the id set by init. With
        // neither, no server event or score is sent.
        String idToReport = articleId != null && articleId.length() > 0 ? articleId : reportId;
        if (idToReport != null && idToReport.length() > 0 && reportEventType != null) {
            // The article type defaults to "0" when init has not set one. Without an event type,
            // nothing is sent to the server.
            EventReporter.getInstance().reportEvent(idToReport, reportType != null ? reportType : "0", reportEventType, "0", null);
        }
        // a share earns its score once per article
        if (idToReport != null && idToReport.length() > 0 && AppConfig.isLogin) {
            UserManager.getInstance().commitJiFenBehavior("4", idToReport);
        }
        // Analytics are recorded even without an id. The column's id and name are used when known;
        // otherwise an empty id and the name from init are used.
        AnalyticsManager.getInstance().recordShare(0, platformName, idToReport,
                column != null ? String.valueOf(column.columnId) : "",
                column != null ? column.columnName : reportName, title, url);
    }

    private void toast(final String text) {
        // The toast is posted to the main looper so it works from whatever thread the share
        // callbacks run on.
        mainHandler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Receives a platform's outcome for one share. Only success reports the share; error and
     * cancel just show a toast.
     */
    private class ResultListener implements PlatformActionListener {
        private final String articleId;
        private final Column column;
        private final String title;
        private final String url;

        ResultListener(String articleId, Column column, String title, String url) {
            this.articleId = articleId;
            this.column = column;
            this.title = title;
            this.url = url;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            onShared(platform.getName(), articleId, column, title, url);
            toast("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            toast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            toast("分享已取消");
        }
    }
}
