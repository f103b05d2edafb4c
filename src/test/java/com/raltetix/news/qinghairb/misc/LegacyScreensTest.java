/*
 * Starts the older web-page screens directly with the extras their callers pass, and drives them
 * against the back end. order() builds the order page for a promotion, checks the page it loaded,
 * and feeds a pay link to its WebViewClient as a link tap would. The tests then check the dialogs,
 * toasts and started activities, and what the back end recorded in its legacy orders, comments and
 * likes. Tests log in with login(1), and the @After hook resets the login flag so no test inherits
 * another's session.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.login;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.active.SignUpPaySuccessActivity;
import com.raltetix.news.qinghairb.activity.shop.ReOrderActivity;
import com.raltetix.news.qinghairb.activity.web.ListCommentActivity;
import com.raltetix.news.qinghairb.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.news.Article;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older web-page screens (no route of the app reaches them; they are started as their callers start
 * them), against the stand-in back end: an activity's order paid through the Alipay stand-in (which answers
 * unpaid), a free one, and an article's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void logout() {
        AppConfig.isLogin = false;
    }

    /** The order page of a promotion, and the page's "pay" link as the page follows it. */
    private ReOrderActivity order(int promotion, String payLink) {
        // promotions_Idx chooses the promotion, which ends up in the ActivityId of the loaded
        // page.
        ReOrderActivity page = Robolectric.buildActivity(ReOrderActivity.class,
                new Intent().putExtra("promotions_Idx", promotion)).setup().get();
        DefineWebView web = page.findViewById(R.id.web_service);
        WebView view = (WebView) web.getView();
        assertTrue(String.valueOf(shadowOf(view).getLastLoadedUrl()).endsWith("/files/legacy/order.html?ActivityId=" + promotion));
        // shouldOverrideUrlLoading receives the pay link as if the page had followed it. The
        // link's query carries the order's fields, so the order is placed without any script
        // running in the page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, payLink);
        return page;
    }

    @Test
    public void anOrderPaidWithAlipayStaysUnpaid() throws Exception {
        login(1);
        ReOrderActivity page = order(5001, "aheading://activitypay?ActivityId=5001&Count=2&Name=zhang&Gender=1&PhoneNum=13800000000&LeaveWord=");
        // Placing the order shows the pay-ways dialog, and by then the back end holds the order.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog payWays = ShadowDialog.getLatestDialog();
        assertTrue(server.backend.records("legacyOrders").contains("\"UserName\":\"zhang\""));
        // Count=2 in the link is stored with a total Price of 198.0.
        assertTrue(server.backend.records("legacyOrders").contains("\"Price\":198.0"));

        payWays.findViewById(R.id.pay_way_alipay).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the order page finishes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFreeOrderGoesStraightToTheSuccessPage() throws Exception {
        login(1);
        ReOrderActivity page = order(5002, "aheading://activitypay?ActivityId=5002&Count=1&Name=li&Gender=2&PhoneNum=13900000000&LeaveWord=");
        // Order 5002 needs no payment, so the page finishes and starts the success page with the
        // back end's order id.
        await(() -> page.isFinishing());
        Intent success = shadowOf(page).getNextStartedActivity();
        assertEquals(SignUpPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("LO1", success.getStringExtra("OrderID"));
    }

    @Test
    public void withoutLoginTheOrderIsRefusedAndLoginAsked() throws Exception {
        ReOrderActivity page = order(5001, "aheading://activitypay?ActivityId=5001&Count=1&Name=wang&Gender=1&PhoneNum=13700000000&LeaveWord=");
        // Without login the order is refused before it is sent. The back end's orders stay an
        // empty list, and the login page is started.
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", server.backend.records("legacyOrders"));
        assertEquals("com.raltetix.news.qinghairb.activity.login.LoginActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The comment list's write dialog, opened, with this text typed. */
    private static Dialog writeComment(ListCommentActivity comments, String text) {
        // The click opens the write dialog, which is then the latest dialog.
        comments.findViewById(R.id.pn).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.comment_dialog_input)).setText(text);
        return write;
    }

    @Test
    public void aCommentPostedComesBackInTheList() throws Exception {
        login(1);
        ListCommentActivity comments = Robolectric.buildActivity(ListCommentActivity.class,
                new Intent().putExtra("Id", 1001).putExtra("TypeValue_key", "4")).setup().get();
        Dialog write = writeComment(comments, "写得很好");
        write.findViewById(R.id.comment_dialog_send).performClick();
        View root = comments.getWindow().getDecorView();
        await(() -> !texts(root, "写得很好").isEmpty());
        assertTrue(server.backend.records("legacyComments").contains("写得很好"));
    }

    @Test
    public void aCommentThatCannotBeSentLeavesNoLoadingOnScreen() throws Exception {
        login(1);
        ListCommentActivity comments = Robolectric.buildActivity(ListCommentActivity.class,
                new Intent().putExtra("Id", 1001).putExtra("TypeValue_key", "4")).setup().get();
        Dialog write = writeComment(comments, "写得很好");
        // With the back end stopped, sending fails.
        server.backend.stop();
        write.findViewById(R.id.comment_dialog_send).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Sending shows a loading dialog of its own, separate from the write dialog.
        assertNotSame(write, loading);
        await(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed once the failure toast has been shown.
        assertFalse(loading.isShowing());
    }

    @Test
    public void anArticleNobodyLikedYetCanBeLiked() throws Exception {
        login(1);
        // One seeded comment gives the article a comment count of 1, which the next wait uses as
        // its sign that the page has loaded.
        server.backend.addRecord("legacyComments", "{\"Idx\":1,\"ArticleId\":\"1001\",\"ReplyTo\":\"0\","
                + "\"UserName\":\"user2\",\"Content\":\"好文章\",\"CreateTime\":\"刚刚\"}");
        Article article = new Article();
        article.Id = 1001;
        article.Url = server.backend.url + "api/getOSSArticle?aid=1001";
        WebNewsHasCommentActivity page = Robolectric.buildActivity(WebNewsHasCommentActivity.class,
                new Intent().putExtra("NEWS_DATA_LIST", article)).setup().get();
        View root = page.getWindow().getDecorView();
        await(() -> !texts(root, "1").isEmpty()); // the article has loaded: its one comment is counted

        page.findViewById(R.id.webviewfor_zan).performClick();
        // The test waits for any toast, then checks that it reports success and that the back end
        // recorded the like.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend.records("legacyLikes").contains("1001"));
    }
}
