/*
 * Opens article 1001 and taps the tippers button, which shows a PopupWindow listing who tipped the
 * article. The test searches the popup's own view tree for the seeded tippers and the amount line.
 */
package com.raltetix.news.qinghairb.detail;

import static com.raltetix.news.qinghairb.detail.DetailScreens.await;
import static com.raltetix.news.qinghairb.detail.DetailScreens.openRow;
import static com.raltetix.news.qinghairb.detail.DetailScreens.row;
import static com.raltetix.news.qinghairb.detail.DetailScreens.tap;
import static com.raltetix.news.qinghairb.detail.DetailScreens.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Who tipped an article: the list over the article page. */
@RunWith(RobolectricTestRunner.class)
public class PayUsersTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theTippersOfAnArticleShow() throws Exception {
        NewsDetailActivity page = openRow(row(server.backend.url, 1001, "正文稿件", "0"), NewsDetailActivity.class);
        tap(page.findViewById(R.id.news_detail_pay_users));
        // Robolectric records the latest popup through the application's shadow; the popup is
        // showing right away, but its list fills only when the reply arrives, hence the wait
        // below.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the seed's two tippers of this article
        await(() -> !texts(popup.getContentView(), "user2").isEmpty());
        // Once user2 is shown the reply has been applied, so user1 and the amount are checked
        // without waiting.
        assertTrue(!texts(popup.getContentView(), "user1").isEmpty());
        assertTrue(!texts(popup.getContentView(), "赞赏 2.00 元").isEmpty());
    }
}
