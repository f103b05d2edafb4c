package com.raltetix.news.qinghairb.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.util.AnalyticsManager;

/**
 * A detail screen with comments: what a comment is about (setCommitData), whether comments are
 * closed, the time the page is read (commitDataShowAnalysis), and leaving a page opened from a push
 * message. In elder mode the layout of getOlderLayoutId() replaces getLayoutId()'s.
 */
public abstract class CommentBaseActivity extends BaseActivity {

    /** The column the article was opened from, its title and the extras it was opened with. */
    protected Column parentColumn;
    protected String newsTitle;
    protected Bundle commitBundle;

    /** What the next comment answers: the comment replied to (0 for none), the article, its title. */
    protected int commitCommentId;
    protected int commitArticleId;
    protected String commitTitle;
    protected String commitHint;
    /** Whether the comment is written on the detail page itself (not on the comment list). */
    protected boolean isDetail;

    private long showStartTime;

    /** The elder-mode layout, 0 for none. */
    protected int getOlderLayoutId() {
        return 0;
    }

    /** The comment panel went full screen or back; y is its top. */
    protected void onCommentPanelChanged(boolean fullScreen, int y) {
    }

    /** A hook for the extras before they are read. */
    protected void onPrepareBundle(Bundle bundle) {
    }

    @Override
    public void setContentView(int layoutResID) {
        if (readApp.olderVersion && getOlderLayoutId() != 0) {
            layoutResID = getOlderLayoutId();
        }
        super.setContentView(layoutResID);
    }

    public void setCommitData(int commentId, int articleId, String title, String hint) {
        commitCommentId = commentId;
        commitArticleId = articleId;
        commitTitle = title;
        commitHint = hint;
    }

    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    /** Whether the server closed comments for the whole app. */
    public boolean checkCloseAllComment() {
        return "1".equals(themeData.closeDiscuss);
    }

    public boolean isPIP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode();
    }

    public int getStatusBarHeight() {
        return readApp.staBarHeight;
    }

    /**
     * Marks the start (start true) or the end of reading an article; the end records the article
     * view with the seconds read.
     */
    public void commitDataShowAnalysis(String columnName, String columnId, String articleId, boolean start, String title, int articleType) {
        if (start) {
            showStartTime = System.currentTimeMillis();
            return;
        }
        int seconds = showStartTime == 0 ? 0 : (int) ((System.currentTimeMillis() - showStartTime) / 1000);
        AnalyticsManager.getInstance().recordArticleView(articleId, columnId, columnName, String.valueOf(articleType), title, seconds);
        showStartTime = 0;
    }

    /** Leaves a page opened from a push message: when it is the only screen, the app starts first. */
    public void fromGetuiFinish() {
        if (isTaskRoot()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }
}
