/*
 * Exercises the paid-comments screen for a logged-in user against the server that BackendRule
 * provides. The first test clicks the entry row in the interaction centre, takes the intent that
 * click recorded and builds MyPayCommentActivityK from it. It then pumps the looper until the list
 * text appears before checking the amounts. The second test points the server URL at an address
 * where requests fail and waits for the list to be hidden and the no-data picture to show.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.login;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.home.ui.MyInteractionActivity;
import com.raltetix.news.qinghairb.pay.ui.MyPayCommentActivityK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's appreciation payments (我的付费) against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theUsersPaymentsAreListed() throws Exception {
        login(1);
        // From the interaction centre the user centre opens.
        MyInteractionActivity interaction = Robolectric.buildActivity(MyInteractionActivity.class).setup().get();
        TextView row = interaction.findViewById(R.id.tv_interaction_my_pay);
        assertEquals("我的付费", row.getText().toString());
        // The click only records the intended start in the shadow. The screen is then built from
        // that very intent, so any extras the row adds reach MyPayCommentActivityK.
        row.performClick();
        Intent opened = shadowOf(interaction).getNextStartedActivity();
        assertEquals(MyPayCommentActivityK.class.getName(), opened.getComponent().getClassName());
        MyPayCommentActivityK screen = Robolectric.buildActivity(MyPayCommentActivityK.class, opened).setup().get();
        View root = screen.getWindow().getDecorView();
        // The rows arrive asynchronously, so the test waits for the article title first. Once the
        // title is there, the amount rows are checked without waiting.
        await(() -> !texts(root, "早间要闻").isEmpty());
        assertFalse(texts(root, "赞赏 5.00 元").isEmpty());
        assertFalse(texts(root, "赞赏 2.00 元").isEmpty());
        // Another user's payment is not among them.
        assertTrue(texts(root, "赞赏 1.00 元").isEmpty());
    }

    @Test
    public void aFailedRequestLeavesTheNoDataPicture() throws Exception {
        login(1);
        // The URL is set before the screen is built, so the screen's first request already goes to
        // the failing address.
        ServerConfig.serverUrl = "http://127.0.0.1:1/";
        MyPayCommentActivityK screen = Robolectric.buildActivity(MyPayCommentActivityK.class).setup().get();
        View list = screen.findViewById(R.id.my_pay_comment_lv);
        // The list turning GONE is the only sign the test has that the failed reply was handled.
        await(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_pay_comment_no_data_iv).getVisibility());
    }
}
