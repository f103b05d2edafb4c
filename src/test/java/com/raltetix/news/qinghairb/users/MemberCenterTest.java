/*
 * Checks the member centre's comment and collection lists against a backend made fresh for each
 * test. Each test logs in, opens MyMemberCenterActivity with the list type in its intent, and
 * makes it visible so the RecyclerView lays out rows. It then waits until the rows' title text
 * matches what the backend holds for that user.
 */
package com.raltetix.news.qinghairb.users;

import static com.raltetix.news.qinghairb.users.Screens.await;
import static com.raltetix.news.qinghairb.users.Screens.logIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.ui.MyMemberCenterActivity;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member centre: my comments and my collections. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void loggedOut() {
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    private static Activity memberCenter(int type) {
        Intent intent = new Intent(ReaderApplication.getInstace(), MyMemberCenterActivity.class)
                .putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, type);
        // visible() is what lets the RecyclerView lay out the rows that rows() reads.
        return Robolectric.buildActivity(MyMemberCenterActivity.class, intent).setup().visible().get();
    }

    /** The text of the rows the list shows now. */
    private static String rows(Activity activity) {
        // Reads only the rows currently attached, not every adapter item: one title per line, or
        // an empty string while the list is empty.
        StringBuilder text = new StringBuilder();
        RecyclerView list = activity.findViewById(R.id.rv_users_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_users_item_title)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void myCommentsAreListed() throws Exception {
        logIn("13800000001", "123456");
        Activity comments = memberCenter(MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT);
        await(() -> rows(comments).contains("写得很好，支持！"));
        // 期待后续报道。 must not appear in user 1's list of comments.
        assertFalse(rows(comments).contains("期待后续报道。"));
    }

    @Test
    public void aCollectedArticleIsListed() throws Exception {
        logIn("13800000002", "654321");
        boolean[] done = {false};
        // The collection is made through EventReporter with these arguments; both callbacks end
        // the wait, and the list check afterwards decides the outcome.
        EventReporter.getInstance().reportEvent("1001", "0", "6", "0", new ResultCallback<com.raltetix.news.qinghairb.bean.EventResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(com.raltetix.news.qinghairb.bean.EventResponse data) {
                done[0] = true;
            }

            @Override
            public void onError(com.raltetix.news.qinghairb.bean.EventResponse error) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        Activity collect = memberCenter(MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT);
        await(() -> !rows(collect).isEmpty());
        // The first row shown is the collected article's title, 正文稿件.
        assertTrue(rows(collect).startsWith("正文稿件"));
    }
}
