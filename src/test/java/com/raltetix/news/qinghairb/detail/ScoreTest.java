/*
 * Checks that reading an article adds a point to the logged-in reader's score only once. The
 * reader logs in from article 1001's comment bar, and the total is read through
 * UserManager.fetchUserBaseInfo. Article 1013 is then opened, after which the total must be one
 * higher; opening it again must leave the total unchanged. scores() turns the callback fetch into
 * a blocking call by storing the reply in an AtomicReference and idling the main looper until it
 * is set.
 */
package com.raltetix.news.qinghairb.detail;

import static com.raltetix.news.qinghairb.detail.DetailScreens.await;
import static com.raltetix.news.qinghairb.detail.DetailScreens.awaitToast;
import static com.raltetix.news.qinghairb.detail.DetailScreens.next;
import static com.raltetix.news.qinghairb.detail.DetailScreens.openRow;
import static com.raltetix.news.qinghairb.detail.DetailScreens.row;
import static com.raltetix.news.qinghairb.detail.DetailScreens.tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The score earned for reading: once per article, added to the reader's total. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void loggedOut() {
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    /** The reader's total as the user centre reads it. */
    private int scores() throws InterruptedException {
        AtomicReference<AccountBaseInfo> info = new AtomicReference<>();
        // onStart and onError do nothing, so a failed fetch leaves info null and the await below
        // fails after 20 s rather than at once.
        UserManager.getInstance().fetchUserBaseInfo("1", "1", new ResultCallback<AccountBaseInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AccountBaseInfo data) {
                info.set(data);
            }

            @Override
            public void onError(AccountBaseInfo error) {
            }
        });
        await(() -> info.get() != null);
        return info.get().getScores();
    }

    @Test
    public void readingAnArticleEarnsItsScoreOnce() throws Exception {
        // a logged-in reader (the seed's user 1, 120 points), logged in from the article's comment bar
        NewsDetailActivity page = openRow(row(server.backend.url, 1001, "正文稿件", "0"), NewsDetailActivity.class);
        tap(page.findViewById(R.id.news_detail_comment_input));
        LoginActivity login = next(page, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        tap(login.findViewById(R.id.btn_login_commit));
        // Waiting for the login screen to finish makes sure the session exists before scores()
        // asks for the total.
        await(login::isFinishing);
        int before = scores();

        openRow(row(server.backend.url, 1013, "要闻第二篇", "0"), NewsDetailActivity.class);
        // The toast reports one point, and the total read afterwards must be exactly the earlier
        // total plus one.
        awaitToast("积分+1");
        assertEquals(before + 1, scores());

        // read again: nothing more (once the page has shown its counts and the score request had time)
        NewsDetailActivity again = openRow(row(server.backend.url, 1013, "要闻第二篇", "0"), NewsDetailActivity.class);
        await(() -> again.findViewById(R.id.news_detail_read_count).isShown());
        // await on a time condition keeps idling the main looper for a second; a plain sleep would
        // let no posted reply run in that time.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        assertEquals(before + 1, scores());
    }
}
