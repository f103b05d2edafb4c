package com.raltetix.news.qinghairb.users;

import static com.raltetix.news.qinghairb.users.Screens.await;
import static com.raltetix.news.qinghairb.users.Screens.find;
import static com.raltetix.news.qinghairb.users.Screens.launchHome;
import static com.raltetix.news.qinghairb.users.Screens.logIn;
import static com.raltetix.news.qinghairb.users.Screens.tap;
import static com.raltetix.news.qinghairb.users.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.HomeInviteCodeWebViewActivity;
import com.raltetix.news.qinghairb.home.ui.HomeUserCenterFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity;
import com.raltetix.news.qinghairb.home.ui.MyInteractionActivity;
import com.raltetix.news.qinghairb.home.ui.UserCenterFragment;
import com.raltetix.news.qinghairb.memberCenter.ui.AboutActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.MyMemberCenterActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.SettingActivity;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;
import com.raltetix.news.qinghairb.systemMsg.SystemMsgActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import java.util.HashMap;
import java.util.Map;

import backend.UsersApi;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qzone.QZone;

/** The user centre as home's "我的" tab opens it: login, the account's name and score, its entries, log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCentreTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void loggedOut() throws Exception {
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
        // Events an earlier test left on the (process-wide) bus are not this run's.
        EventBus.getDefault().removeAllStickyEvents();
        UsersApi.showUserCentreTab(server.backend, "我的", 1);
    }

    /** Taps view a while after the last tap (ClickGuard lets no quick repeat through). */
    static void press(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bottom tab titled name and waits for home to show its page. */
    static void tapTab(HomeActivity home, String name) throws InterruptedException {
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        await(() -> find(bar, name) != null);
        press((View) find(bar, name).getParent());
    }

    /** Home's "我的" tab, opened: the user centre page it shows. */
    static UserCenterFragment openCentre(HomeActivity home) throws InterruptedException {
        tapTab(home, "我的");
        UserCenterFragment[] centre = new UserCenterFragment[1];
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserCenterFragment && f.isAdded() && !f.isHidden()) {
                    centre[0] = (UserCenterFragment) f;
                }
            }
            return centre[0] != null;
        });
        return centre[0];
    }

    /** Taps the centre's row titled name. */
    static void tapRow(Fragment centre, String name) {
        ListView list = centre.requireView().findViewById(R.id.user_center_mlv);
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (find(row, name) != null) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                list.performItemClick(row, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The screen of type that from started (the last one started), built and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        Intent[] last = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    last[0] = intent;
                }
            }
            return last[0] != null;
        });
        return Robolectric.buildActivity(type, last[0]).setup().get();
    }

    private static String text(Fragment centre, int id) {
        return ((TextView) centre.requireView().findViewById(id)).getText().toString();
    }

    private static int shown(Fragment centre, int id) {
        return centre.requireView().findViewById(id).getVisibility();
    }

    // E6: logged out the centre offers login; after it, the header shows the account's name and score,
    // and the rows open their pages.
    @Test
    public void theCentreOffersLoginThenShowsTheAccount() throws Exception {
        HomeActivity home = launchHome();
        UserCenterFragment centre = openCentre(home);
        assertEquals(View.VISIBLE, shown(centre, R.id.user_header_new_login_lay));
        assertEquals(View.GONE, shown(centre, R.id.user_header_login_lay));

        press(centre.requireView().findViewById(R.id.user_header_login_tv));
        LoginActivity login = opened(home, LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        tap(login, R.id.btn_login_commit);
        await(login::isFinishing);

        await(() -> shown(centre, R.id.user_header_login_lay) == View.VISIBLE);
        assertEquals("青海读者", text(centre, R.id.user_header_nickname));
        assertEquals("120积分", text(centre, R.id.user_header_score_tv));
        assertEquals(View.GONE, shown(centre, R.id.user_header_new_login_lay));

        tapRow(centre, "我的评论");
        assertEquals(MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT, opened(home, MyMemberCenterActivity.class)
                .getIntent().getIntExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, -1));
        tapRow(centre, "关于我们");
        opened(home, AboutActivity.class);
        tapRow(centre, "设置");
        opened(home, SettingActivity.class);
    }

    // E7: shown again, the centre asks the server for the account's score; logging out in the settings it
    // opens brings the login offer back.
    @Test
    public void theCentreRefreshesTheScoreAndLogsOut() throws Exception {
        logIn("13800000001", "123456");
        HomeActivity home = launchHome();
        UserCenterFragment centre = openCentre(home);
        await(() -> "120积分".equals(text(centre, R.id.user_header_score_tv)));

        UsersApi.setScores(server.backend, 1, 150);
        tapTab(home, "要闻");
        openCentre(home);
        await(() -> "150积分".equals(text(centre, R.id.user_header_score_tv)));

        tapRow(centre, "设置");
        SettingActivity settings = opened(home, SettingActivity.class);
        tap(settings, R.id.btn_setting_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shown(centre, R.id.user_header_new_login_lay) == View.VISIBLE);
        assertEquals(View.GONE, shown(centre, R.id.user_header_login_lay));
    }

    // E9: the score in the header opens the user's score page, with his score records; "我的活动" opens the
    // interaction page.
    @Test
    public void theScoreAndActivityEntriesOpenTheirPages() throws Exception {
        server.backend.addRecord("scoreEvents", "{\"uid\":\"2\",\"uType\":\"5\",\"id\":\"1001\",\"score\":1}");
        logIn("13800000002", "654321");
        HomeActivity home = launchHome();
        UserCenterFragment centre = openCentre(home);
        await(() -> "40积分".equals(text(centre, R.id.user_header_score_tv)));

        press(centre.requireView().findViewById(R.id.user_header_score_tv));
        HomeInviteCodeWebViewActivity score = opened(home, HomeInviteCodeWebViewActivity.class);
        String url = score.getIntent().getStringExtra("url");
        assertTrue(url.endsWith("/myScore?uid=2&sid=xhdsb"));
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("我的积分：40") && page.contains("阅读（1001）+1"));

        tapRow(centre, "我的活动");
        opened(home, MyInteractionActivity.class);
    }

    // O1: the system messages the user has not read are counted on the interaction page and on the messages
    // page, which then offers to mark them read.
    @Test
    public void theUnreadMessagesAreCounted() throws Exception {
        logIn("13800000001", "123456");
        HomeActivity home = launchHome();
        UserCenterFragment centre = openCentre(home);
        // Home's count may come from home's own refresh; the centre passes on the one its own refresh brings.
        await(() -> ReaderApplication.getInstace().unReadSystemCount == 2 && centre.getInteractionEntity() != null);

        tapRow(centre, "我的活动");
        MyInteractionActivity interaction = opened(home, MyInteractionActivity.class);
        TextView messages = interaction.findViewById(R.id.tv_interaction_messages);
        assertEquals("系统消息（2 条未读）", messages.getText().toString());
        press(messages);
        SystemMsgActivity list = opened(interaction, SystemMsgActivity.class);
        assertEquals("(未读2)", ((TextView) list.findViewById(R.id.baoliao_save)).getText().toString());
    }

    private static void installQQ(ReaderApplication app) {
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qqApp);
    }

    /** Taps the centre's QQ icon; the SDK's reply (this user, no photo) comes before the main looper runs again. */
    @SuppressWarnings("unchecked")
    private static void signInWithQQ(UserCenterFragment centre, String openId, String nickname) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        centre.requireView().findViewById(R.id.user_header_qq_iv).performClick();
        QZone qq = new QZone();
        Field values = PlatformDb.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<String, String>) values.get(qq.getDb())).put("userID", openId);
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", nickname);
        user.put("figureurl_qq_2", "");
        centre.onComplete(qq, 8, user);
    }

    // E2: a QQ sign-in (the platform's reply given to the centre as its SDK gives it) logs the user in with
    // a new account; as the config asks for a phone, the bind-phone page opens and binds one.
    @Test
    public void aThirdPartySignInLogsInAndBindsAPhone() throws Exception {
        ReaderApplication app = ReaderApplication.getInstace();
        app.configBean.UserCenterSetting.isShowQQLogin = true;
        app.configBean.UserCenterSetting.isMustBingPhone = true;
        installQQ(app);
        HomeActivity home = launchHome();
        UserCenterFragment centre = openCentre(home);

        signInWithQQ(centre, "qq-openid-7", "湖边的鱼");

        LoginActivity bind = opened(home, LoginActivity.class);
        assertTrue(bind.getIntent().getExtras().getBoolean("isBingPhone"));
        await(() -> "湖边的鱼".equals(text(centre, R.id.user_header_nickname)));
        assertTrue(UsersApi.stored(server.backend, "users").contains("\"thirdCode\":\"qq-openid-7\""));

        type(bind, R.id.et_login_phone, "13900000077");
        tap(bind, R.id.btn_login_send_code);
        await(() -> UsersApi.lastSmsCode(server.backend, "13900000077") != null);
        type(bind, R.id.et_login_code, UsersApi.lastSmsCode(server.backend, "13900000077"));
        tap(bind, R.id.btn_login_commit);
        await(bind::isFinishing);
        assertEquals("13900000077", app.getAccountInfo().getMobile());
        assertTrue(UsersApi.stored(server.backend, "users").contains("\"mobile\":\"13900000077\""));
    }

    // A QQ sign-in (no photo) with single-phone mode on opens the bind-phone page over home, which stays open.
    @Test
    public void aSinglePhoneSignInOpensTheBindPageAndKeepsHome() throws Exception {
        ReaderApplication app = ReaderApplication.getInstace();
        app.configBean.UserCenterSetting.isShowQQLogin = true;
        app.configBean.FenceSetting.open_single_phone = true;
        installQQ(app);
        HomeActivity home = launchHome();
        UserCenterFragment centre = openCentre(home);

        signInWithQQ(centre, "qq-openid-8", "山间的风");

        LoginActivity bind = opened(home, LoginActivity.class);
        assertTrue(bind.getIntent().getExtras().getBoolean("isBingPhone"));
        assertTrue(!bind.getIntent().getExtras().getString("bindDataCode", "").isEmpty());
        assertTrue("home stays open", !home.isFinishing());
    }

    // A QQ user who left the bind-phone page without binding, where the config asks for a phone, taps an
    // article's comment bar: the bind-phone page opens again, and nothing else is started.
    @Test
    public void anUnboundThirdPartyUsersCommentAsksForAPhoneFirst() throws Exception {
        ReaderApplication app = ReaderApplication.getInstace();
        app.configBean.UserCenterSetting.isShowQQLogin = true;
        app.configBean.UserCenterSetting.isMustBingPhone = true;
        installQQ(app);
        HomeActivity home = launchHome();
        signInWithQQ(openCentre(home), "qq-openid-9", "湖畔的风");
        opened(home, LoginActivity.class);
        await(() -> app.getAccountInfo() != null);

        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "1001");
        row.put("columnID", "101");
        row.put("title", "正文稿件");
        row.put("articleType", "0");
        row.put("contentUrl", server.backend.url + "api/getOSSArticle?aid=1001");
        ArticleJumper.openArticle(home, row, 0, null);
        NewsDetailActivity page = opened(home, NewsDetailActivity.class);
        // As on a device, an intent that names no screen fails.
        shadowOf(app).checkActivities(true);
        press(page.findViewById(R.id.news_detail_comment_input));
        LoginActivity bind = opened(page, LoginActivity.class);
        assertTrue(bind.getIntent().getExtras().getBoolean("isBingPhone"));
    }

    // E9 (the store-style centre of open_jrnsh_config): reading history, the shop's orders and the invite
    // page open from its rows.
    @Test
    public void theStoreCentreOpensHistoryOrdersAndInvitePages() throws Exception {
        ReaderApplication.getInstace().configBean.FenceSetting.jrnshSetting.open_jrnsh_config = true;
        logIn("13800000001", "123456");
        HomeActivity home = launchHome();
        tapTab(home, "我的");
        HomeUserCenterFragment[] shown = new HomeUserCenterFragment[1];
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeUserCenterFragment && f.isAdded() && !f.isHidden()) {
                    shown[0] = (HomeUserCenterFragment) f;
                }
            }
            return shown[0] != null;
        });
        HomeUserCenterFragment centre = shown[0];
        await(() -> "青海读者".equals(text(centre, R.id.user_header_name_tv)));

        press(centre.requireView().findViewById(R.id.top_course));
        Intent history = opened(home, NewsColumnListActivity.class).getIntent();
        assertEquals("1", history.getStringExtra("historyType"));
        assertEquals("我的课程", history.getStringExtra("titleName"));

        press(centre.requireView().findViewById(R.id.store_order_layout));
        assertTrue(opened(home, HomeServiceWebViewActivity.class).getIntent().getStringExtra("url").contains("myOrder"));

        press(centre.requireView().findViewById(R.id.invite_layout));
        String invite = opened(home, HomeInviteCodeWebViewActivity.class).getIntent().getStringExtra("url");
        assertTrue(invite, invite.contains("code=QH0001") && invite.contains("inviteNum=2"));
    }
}
