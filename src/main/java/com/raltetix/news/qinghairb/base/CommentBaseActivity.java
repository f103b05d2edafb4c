/*
 * Holds what the next comment refers to and builds the comment input. Comments are posted through
 * a CommentActionPresenter made on the first send, with this class passed as its CommentPostView,
 * which is where isCommitCommentSucess comes from. setCommitData or commitBundle must be filled
 * before Send is pressed, because the button reads them only then. commitDataShowAnalysis works as
 * a start/end pair that shares showStartTime. setContentView swaps in the elder layout, so
 * subclasses keep passing their normal id.
 */
package com.raltetix.news.qinghairb.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.comment.presenter.CommentActionPresenter;
import com.raltetix.news.qinghairb.comment.ui.CommentInputDialog;
import com.raltetix.news.qinghairb.comment.ui.CommentNavigator;
import com.raltetix.news.qinghairb.comment.view.CommentPostView;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * A detail screen with comments: what a comment is about (setCommitData), whether comments are
 * closed, the time the page is read (commitDataShowAnalysis), and leaving a page opened from a push
 * message. In elder mode the layout of getOlderLayoutId() replaces getLayoutId()'s.
 */
public abstract class CommentBaseActivity extends BaseActivity implements CommentPostView {

    /** The column the article was opened from, its title and the extras it was opened with. */
    protected Column parentColumn;
    protected String newsTitle;
    protected Bundle commitBundle;

    /** What the next comment answers: the comment replied to (0 for none), the article, its title. */
    protected int commitCommentId;
    protected int commitArticleId;
    protected String commitTitle;
    /**
     * When it is not empty it replaces the input's hint; null or empty keeps the layout's own
     * hint.
     */
    protected String commitHint;
    /** Whether the comment is written on the detail page itself (not on the comment list). */
    protected boolean isDetail;

    /**
     * Millisecond time of the last start mark; 0 means no reading is being timed.
     */
    private long showStartTime;

    /** Posts (and deletes) the comments written on this page; the page makes it. */
    protected CommentActionPresenter commitCommentPresenterIml;
    /** The comment input of the page, made by showCommentComit. */
    protected CommentInputDialog.DialogController mMyBottomSheetDialog;
    /** The page's share panel, made when it is first opened. */
    protected NewShareAlertDialogRecyclerview shareAlertDialog;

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
        // Checked on every setContentView call, so a subclass whose getOlderLayoutId returns 0
        // keeps its normal layout even in elder mode.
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

    /**
     * Makes the comment input (mMyBottomSheetDialog) for the article of commitBundle (newsid, topic,
     * sourceType, articleType), or of setCommitData: with reply, an answer to comment commitCommentId.
     * Send posts it (an empty text is refused); isCommitCommentSucess gets the result.
     */
    public void showCommentComit(final boolean reply) {
        View view = LayoutInflater.from(this).inflate(R.layout.comment_input_dialog, null);
        final EditText input = view.findViewById(R.id.comment_input_text);
        if (!StringUtils.isEmpty(commitHint)) {
            input.setHint(commitHint);
        }
        // Each call makes a new controller and replaces the previous one in mMyBottomSheetDialog.
        mMyBottomSheetDialog = new CommentInputDialog.DialogController(this, view, view.findViewById(R.id.comment_input_layout));
        view.findViewById(R.id.comment_input_send).setOnClickListener(v -> {
            // Trimmed first, so text made only of spaces counts as empty and is refused without a
            // request.
            String content = input.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show(getString(R.string.comment_empty_refused));
                return;
            }
            // Without extras an empty Bundle is read, so the int keys give 0 and the topic falls
            // back to commitTitle.
            Bundle article = commitBundle != null ? commitBundle : new Bundle();
            Account account = getAccountInfo();
            // An article id from setCommitData wins over the extras' newsid. For example,
            // commitArticleId 0 with newsid 512 posts to 512. The reply id is sent only when reply
            // is true. No account sends uid "-1", and a missing or empty nickname sends the guest
            // name.
            HashMap params = CommentNavigator.buildCommentParams(this, reply ? commitCommentId : 0,
                    commitArticleId != 0 ? commitArticleId : article.getInt("newsid"), article.getString("topic", commitTitle),
                    content, article.getInt("sourceType"), article.getInt("articleType"),
                    account != null ? String.valueOf(account.getUid()) : "-1",
                    account != null && !StringUtils.isEmpty(account.nickName) ? account.nickName : getString(R.string.comment_guest_name));
            // Made once, at the first send, and kept for later comments on this page.
            if (commitCommentPresenterIml == null) {
                commitCommentPresenterIml = new CommentActionPresenter(this, this);
            }
            commitCommentPresenterIml.submitComment(params);
            // The input closes as soon as the request is sent, before the result arrives.
            mMyBottomSheetDialog.dismissDialog();
        });
    }

    /** A comment posted from showCommentComit: shown at once (noAudit 1) it asks the page's lists to refresh. */
    @Override
    public void isCommitCommentSucess(String content, String msg, boolean success, int noAudit) {
        if (success) {
            // Any noAudit other than 1 shows the audit message and posts no refresh event.
            ToastUtils.show(getString(noAudit == 1 ? R.string.comment_posted : R.string.comment_posted_audit));
            if (noAudit == 1) {
                EventBus.getDefault().post(new EventMessages(2001, "刷新"));
            }
        } else {
            // The server's message is preferred; the generic failure text appears only when msg is
            // null or empty.
            ToastUtils.show(StringUtils.isEmpty(msg) ? getString(R.string.comment_post_failed) : msg);
        }
    }

    /** Whether the server closed comments for the whole app. */
    public boolean checkCloseAllComment() {
        // The constant comes first in equals, so a null closeDiscuss reads as not closed.
        return "1".equals(themeData.closeDiscuss);
    }

    public boolean isPIP() {
        // isInPictureInPictureMode exists only from API 24, so the version check runs first and
        // older devices report false.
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
        // Counts whole seconds, truncated: a start at 10,000 ms and an end at 75,500 ms records
        // 65. An end with no start records 0.
        int seconds = showStartTime == 0 ? 0 : (int) ((System.currentTimeMillis() - showStartTime) / 1000);
        AnalyticsManager.getInstance().recordArticleView(articleId, columnId, columnName, String.valueOf(articleType), title, seconds);
        // Reset, so a second end without a new start records 0 rather than the time since the old
        // start.
        showStartTime = 0;
    }

    /** Leaves a page opened from a push message: when it is the only screen, the app starts first. */
    public void fromGetuiFinish() {
        // When this activity is the task root, finishing would leave no app screen behind, so the
        // launch screen starts first.
        if (isTaskRoot()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // getLaunchIntentForPackage can return null; then the page only finishes.
            if (intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }
}
