/*
 * Exercises an article's comment page against the test backend. openComments opens article 1001
 * and, if the reader is not logged in, logs in through LoginActivity on the first tap of the
 * comment bar; it then taps again and waits for the comment page to show both sections. Comments
 * are sent through the input dialog the page shows. The list is inspected either by visible text
 * (shown) or by adapter items of type NewsComment.ListEntity (hasRow, commentRows, longPress). A
 * ListView only builds views for rows that fit on screen, so the 1600dp height matters to the text
 * searches.
 */
package com.raltetix.news.qinghairb.detail;

import static com.raltetix.news.qinghairb.detail.DetailScreens.await;
import static com.raltetix.news.qinghairb.detail.DetailScreens.awaitToast;
import static com.raltetix.news.qinghairb.detail.DetailScreens.next;
import static com.raltetix.news.qinghairb.detail.DetailScreens.openRow;
import static com.raltetix.news.qinghairb.detail.DetailScreens.row;
import static com.raltetix.news.qinghairb.detail.DetailScreens.tap;
import static com.raltetix.news.qinghairb.detail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.comment.ui.CommentActivity;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments of an article: read (hot and latest), written after logging in, refused when empty, deleted by their writer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void loggedOut() {
        // Starting logged out makes openComments go through the login screen the first time it
        // runs in a test.
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    /** The article page of 1001, its comment bar tapped by a reader who logs in first, then again: the comment page. */
    private CommentActivity openComments() throws InterruptedException {
        NewsDetailActivity page = openRow(row(server.backend.url, 1001, "正文稿件", "0"), NewsDetailActivity.class);
        // For a logged-out reader, a tap on the comment bar starts LoginActivity instead of the
        // comment page.
        if (!AppConfig.isLogin) {
            tap(page.findViewById(R.id.news_detail_comment_input));
            LoginActivity login = next(page, LoginActivity.class);
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
            tap(login.findViewById(R.id.btn_login_commit));
            // The login screen finishes itself once login succeeds; waiting on that makes sure the
            // reply has arrived before the bar is tapped again.
            await(login::isFinishing);
        }
        // Once logged in, the same tap starts CommentActivity; the wait needs both the hot section
        // header and a seeded comment, so both sections have been filled.
        tap(page.findViewById(R.id.news_detail_comment_input));
        CommentActivity comments = next(page, CommentActivity.class);
        await(() -> !shown(comments, "热门评论").isEmpty() && !shown(comments, "期待后续报道。").isEmpty());
        return comments;
    }

    /**
     * Searches the whole window for visible TextViews containing text, so a comment shown in both
     * sections is counted twice.
     */
    private static java.util.List<android.widget.TextView> shown(Activity screen, String text) {
        return texts(screen.getWindow().getDecorView(), text);
    }

    /** Types into the open comment input and sends. */
    private static void send(String text) {
        // The latest dialog shown is taken to be the comment input; the assert fails early if it
        // is no longer open.
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.comment_input_text)).setText(text);
        tap(input.findViewById(R.id.comment_input_send));
    }

    @Test
    public void aPostedCommentShowsInTheList() throws Exception {
        CommentActivity comments = openComments();
        // the seed's liked comment is hot, and both are among the latest
        assertEquals(1, shown(comments, "热门评论").size());
        // Two matches: the liked comment appears once under hot and once under latest.
        assertEquals(2, shown(comments, "写得很好，支持！").size());
        assertEquals(1, shown(comments, "期待后续报道。").size());

        // Sending closes the round trip with a success toast, after which the new comment must
        // appear in the list.
        send("高原上的好消息");
        awaitToast("评论成功");
        await(() -> !shown(comments, "高原上的好消息").isEmpty());
        // under the reader's name
        assertEquals(1, shown(comments, "青海读者").size());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        CommentActivity comments = openComments();
        ListView list = comments.findViewById(R.id.comment_list);
        // The adapter count includes any non-comment rows and serves as the baseline to compare
        // after reopening.
        int rows = list.getAdapter().getCount();

        // Whitespace alone is refused: a toast is shown and the dialog stays open.
        send("   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // nothing went to the server: opened again, the list is as it was
        CommentActivity again = openComments();
        // openComments skips the login branch here while the reader is still logged in, and goes
        // straight to a freshly loaded comment page.
        assertEquals(rows, ((ListView) again.findViewById(R.id.comment_list)).getAdapter().getCount());
    }

    @Test
    public void aReaderDeletesOnlyHisOwnComment() throws Exception {
        CommentActivity comments = openComments();
        send("说错了，删掉");
        await(() -> !shown(comments, "说错了，删掉").isEmpty());

        ListView list = comments.findViewById(R.id.comment_list);
        // another reader's comment: a long press does nothing
        assertEquals(false, longPress(list, "期待后续报道。"));
        // The listener's return value tells whether it handled the press; for the reader's own
        // comment it returns true and the delete is confirmed by the toast below.
        assertTrue(longPress(list, "说错了，删掉"));
        awaitToast("删除成功");
        assertTrue(shown(comments, "说错了，删掉").isEmpty());
        // Only the reader's comment was removed; the other reader's comment is still shown once.
        assertEquals(1, shown(comments, "期待后续报道。").size());
    }

    @Test
    public void theLatestCommentsComeAPageAtATime() throws Exception {
        // the seed's 25 comments on 1110, newest first, 20 a page
        NewsDetailActivity page = openRow(row(server.backend.url, 1110, "人才引进新政出台", "0"), NewsDetailActivity.class);
        // Logs in by hand instead of through openComments because this test needs article 1110 and
        // reaches the page through the comment layout.
        tap(page.findViewById(R.id.news_detail_comment_input));
        LoginActivity login = next(page, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        tap(login.findViewById(R.id.btn_login_commit));
        await(login::isFinishing);
        // After login, the comment layout rather than the input bar is tapped to open the comment
        // page.
        tap(page.findViewById(R.id.news_detail_comment_layout));
        CommentActivity comments = next(page, CommentActivity.class);
        ListView list = comments.findViewById(R.id.comment_list);
        // Newest first with 20 to a page, comment 25 on the first page means it holds 25 down to
        // 6, so comment 5 is not loaded yet.
        await(() -> hasRow(list, "人才留言第25条"));
        assertEquals(20, commentRows(list));
        assertFalse(hasRow(list, "人才留言第5条"));
        // the list's last row: more comments to ask for
        View more = list.getAdapter().getView(list.getCount() - 1, null, list);
        // The list's last adapter view is the load-more footer, visible while more pages remain.
        assertEquals(View.VISIBLE, more.getVisibility());

        // Tapping the footer asks for the next page; the 25 − 20 = 5 older comments arrive, making
        // 25 comment rows in all.
        tap(more);
        await(() -> commentRows(list) == 25);
        assertTrue(hasRow(list, "人才留言第1条"));
        // the last page: no more to ask for
        assertEquals(View.GONE, more.getVisibility());
    }

    /**
     * Looks at adapter items, not laid-out views, so off-screen rows count; the content must match
     * exactly, and headers and the footer are skipped by type.
     */
    private static boolean hasRow(ListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof NewsComment.ListEntity && text.equals(((NewsComment.ListEntity) item).getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only comment items, so section headers and the load-more footer add nothing.
     */
    private static int commentRows(ListView list) {
        int rows = 0;
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position) instanceof NewsComment.ListEntity) {
                rows++;
            }
        }
        return rows;
    }

    /** Long-presses the list row of the latest comment with that text. */
    private static boolean longPress(ListView list, String text) {
        // Walks from the end so that, of two rows with the same text, the one lower in the list is
        // pressed. The listener is called directly with a null view and the position passed as the
        // id.
        for (int position = list.getCount() - 1; position >= 0; position--) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof NewsComment.ListEntity && text.equals(((NewsComment.ListEntity) item).getContent())) {
                return list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
            }
        }
        // Fails the test when no comment item has that text.
        throw new AssertionError("no row " + text);
    }
}
