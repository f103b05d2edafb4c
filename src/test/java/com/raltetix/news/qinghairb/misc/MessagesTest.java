/*
 * Tests the system messages list, a message's page, the push history and the WeChat reminder page
 * against the back end's records. The pages are built directly with Robolectric. Rows are found by
 * their title text, and each row's unread dot is read from the row's layout. The tests check what
 * the back end keeps by reopening a list, and they cover a server that cannot be reached and a
 * reminder the server does not know.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.login;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.bean.MsgListBean;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.home.ui.HomeWxHuodongActivity;
import com.raltetix.news.qinghairb.systemMsg.PushHistoryActivity;
import com.raltetix.news.qinghairb.systemMsg.SystemMsgActivity;
import com.raltetix.news.qinghairb.systemMsg.SystemMsgDetailsActivity;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The system messages, the push history and the WeChat activity reminder, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The unread dot of the message row titled title. */
    private static View dotOf(Activity list, String title) {
        // The row is the title text's grandparent, so this depends on that nesting in the row
        // layout.
        View row = (View) texts(root(list), title).get(0).getParent().getParent();
        return row.findViewById(R.id.my_msg_unread_dot);
    }

    private static SystemMsgActivity openMessages() throws InterruptedException {
        // The list is fetched after setup, so this waits until a known message is shown.
        SystemMsgActivity list = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        await(() -> !texts(root(list), "投稿已采用").isEmpty());
        return list;
    }

    @Test
    public void aMessageReadClearsItsUnreadMark() throws Exception {
        login(1);
        SystemMsgActivity list = openMessages();
        // 投稿已采用 starts unread, while 欢迎使用 is already read.
        assertEquals(View.VISIBLE, dotOf(list, "投稿已采用").getVisibility());
        assertEquals(View.GONE, dotOf(list, "欢迎使用").getVisibility());

        ((View) texts(root(list), "投稿已采用").get(0).getParent().getParent()).performClick();
        // Opening the row starts the detail page, and the dot clears once the back end has taken
        // the read.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SystemMsgDetailsActivity.class.getName(), opened.getComponent().getClassName());
        await(() -> dotOf(list, "投稿已采用").getVisibility() == View.GONE);

        // The back end keeps the read: the list opened again shows it read.
        SystemMsgActivity again = openMessages();
        assertEquals(View.GONE, dotOf(again, "投稿已采用").getVisibility());
        // Only the message that was opened becomes read, and 活动报名提醒 stays unread.
        assertEquals(View.VISIBLE, dotOf(again, "活动报名提醒").getVisibility());
    }

    @Test
    public void markingAllReadClearsEveryMarkAndTheCount() throws Exception {
        login(1);
        // The count shown on the mark-all button comes from this field, so setting it to 2 gives
        // the label "(未读2)".
        ReaderApplication.getInstace().unReadSystemCount = 2;
        SystemMsgActivity list = openMessages();
        TextView clearAll = list.findViewById(R.id.baoliao_save);
        assertEquals("(未读2)", clearAll.getText().toString());

        clearAll.performClick();
        // All the dots clear, the button hides and a toast confirms, once the back end has
        // answered.
        await(() -> dotOf(list, "活动报名提醒").getVisibility() == View.GONE);
        assertEquals(View.GONE, dotOf(list, "投稿已采用").getVisibility());
        assertEquals(View.GONE, clearAll.getVisibility());
        assertEquals("将全部消息标记为已读", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMessagePageShowsTheMessage() throws Exception {
        login(1);
        // The page gets its bean from the intent and then fills the rest from the back end.
        MsgListBean bean = new Gson().fromJson("{\"id\":\"3\",\"title\":\"投稿已采用\",\"msgType\":\"1\",\"msgStatus\":\"3\"}", MsgListBean.class);
        Intent intent = new Intent().putExtra("bean", bean);
        SystemMsgDetailsActivity page = Robolectric.buildActivity(SystemMsgDetailsActivity.class, intent).setup().get();
        TextView time = page.findViewById(R.id.time);
        // The time arrives from the back end, so this waits for it before the title is checked.
        await(() -> "2024-06-03 10:00:00".contentEquals(time.getText()));
        assertEquals("投稿已采用", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aListThatFailsSaysThereAreNoMessages() throws Exception {
        // No server answers on port 1, so the list's request fails and the error layout shows its
        // empty-list text.
        ServerConfig.serverUrl = "http://127.0.0.1:1/";
        SystemMsgActivity list = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        View error = list.findViewById(R.id.layout_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", ((TextView) list.findViewById(R.id.reload_tv)).getText().toString());
    }

    @Test
    public void thePushHistoryListsThePushes() throws Exception {
        PushHistoryActivity history = Robolectric.buildActivity(PushHistoryActivity.class).setup().get();
        await(() -> !texts(root(history), "推送：早间要闻").isEmpty());
        assertFalse(texts(root(history), "推送：正文稿件").isEmpty());
        assertEquals("推送历史", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
    }

    private static HomeWxHuodongActivity openReminder(int wxMsgID) {
        // The reminder is built from JSON with the given wxMsgID and handed in the intent the page
        // reads.
        HomeWxResponse.WxListEntity wx = new Gson().fromJson(
                "{\"wxMsgID\":" + wxMsgID + ",\"wxMsgTitle\":\"健步走活动提醒\",\"wxMsgPos\":0}", HomeWxResponse.WxListEntity.class);
        Intent intent = new Intent().putExtra("wx_activity_key", wx);
        return Robolectric.buildActivity(HomeWxHuodongActivity.class, intent).setup().get();
    }

    @Test
    public void subscribingToAWeChatReminder() throws Exception {
        login(1);
        // The back end knows reminder 1, so the subscription succeeds and the button turns to 已订阅.
        HomeWxHuodongActivity page = openReminder(1);
        assertEquals("健步走活动提醒", ((TextView) page.findViewById(R.id.wx_huodong_title)).getText().toString());
        TextView subscribe = page.findViewById(R.id.wx_huodong_subscribe);
        subscribe.performClick();
        await(() -> "已订阅".contentEquals(subscribe.getText()));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReminderTheServerDoesNotKnowIsRefused() throws Exception {
        login(1);
        // The back end does not know reminder 99. It refuses, the button stays enabled, and its
        // text does not change.
        HomeWxHuodongActivity page = openReminder(99);
        TextView subscribe = page.findViewById(R.id.wx_huodong_subscribe);
        subscribe.performClick();
        await(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(subscribe.isEnabled());
        assertEquals("订阅提醒", subscribe.getText().toString());
    }
}
