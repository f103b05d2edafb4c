/*
 * Checks, under the app's config, that home's toolbar shows the WeChat activity message and hides
 * the score icons. A tap on the message then opens HomeWxHuodongActivity with the reminder's title
 * and text.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.HomeWxHuodongActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The toolbar actions of home that show with the app's config (B7): besides the search (SearchTest), the
 * WeChat activity message the back end has for the home page ("wxMsgs": 健步走活动提醒, shown on the first tab),
 * which opens its reminder page. The QR scan, e-paper, link, score mall and my-score icons stay hidden under
 * this config (logo_right_btn off, search_to_scan_state 0, the score icons hidden by the news column).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolbarTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    @Test
    public void wechatMessageOpensItsReminderPage() throws Exception {
        HomeActivity home = flow.launchHome();
        // The message is fetched from the back end after launch, so the test waits for its icon
        // before making any check.
        HomeFlow.await(() -> home.findViewById(R.id.img_wx_home_msg).isShown());
        assertTrue(!home.findViewById(R.id.img_scoremall).isShown());
        assertTrue(!home.findViewById(R.id.img_score_rank).isShown());
        SearchTest.tap(home.findViewById(R.id.img_wx_home_msg));
        // The check uses the next activity flow reaches from home after the tap, and its message
        // names that activity if it is a different class.
        Activity next = flow.follow(home);
        assertTrue(String.valueOf(next), next instanceof HomeWxHuodongActivity);
        HomeFlow.text(next.getWindow().getDecorView(), "健步走活动提醒");
        HomeFlow.text(next.getWindow().getDecorView(), "订阅后将在活动开始前通过微信提醒您。");
    }
}
