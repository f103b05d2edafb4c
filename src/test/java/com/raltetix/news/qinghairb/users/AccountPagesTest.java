package com.raltetix.news.qinghairb.users;

import static com.raltetix.news.qinghairb.users.Screens.await;
import static com.raltetix.news.qinghairb.users.Screens.find;
import static com.raltetix.news.qinghairb.users.Screens.launchHome;
import static com.raltetix.news.qinghairb.users.Screens.logIn;
import static com.raltetix.news.qinghairb.users.Screens.tap;
import static com.raltetix.news.qinghairb.users.UserCentreTest.openCentre;
import static com.raltetix.news.qinghairb.users.UserCentreTest.opened;
import static com.raltetix.news.qinghairb.users.UserCentreTest.press;
import static com.raltetix.news.qinghairb.users.UserCentreTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.AccountCancelActivity;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.HomeInviteCodeWebViewActivity;
import com.raltetix.news.qinghairb.home.ui.XiaoELoginBean;
import com.raltetix.news.qinghairb.home.ui.reporter.XiaoeLoginManager;
import com.raltetix.news.qinghairb.memberCenter.ui.AboutActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.SettingActivity;
import com.raltetix.news.qinghairb.systemMsg.UserBlockActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.UsersApi;

/** The account's own pages: the block list, about us, cancelling the account, the Xiaoe shop sign-on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPagesTest {

    /**
     * JUnit builds a new test instance, and so a new BackendRule, for every test; tests reach its
     * URL and stored records through server.backend.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void loggedOut() throws Exception {
        // The application object outlives a single test, so every test starts from a logged-out
        // state whatever the previous test left.
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
        // Events an earlier test left on the (process-wide) bus are not this run's.
        EventBus.getDefault().removeAllStickyEvents();
        // The backend is told to offer the user-centre tab (我的) before any test launches the home
        // screen that openCentre works from.
        UsersApi.showUserCentreTab(server.backend, "我的", 1);
    }

    /** The first WebView under view. */
    private static WebView webView(View view) {
        // Depth-first search in child index order; it returns null when the tree holds no WebView.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a browser gets for url (GET), or for a form post to it when form is not null. */
    private static String fetch(String url, String form) throws Exception {
        // Same request with no extra headers.
        return fetch(url, form, java.util.Collections.emptyMap());
    }

    /** As fetch, with the headers the app gave its web view for the page. */
    private static String fetch(String url, String form, Map<String, String> headers) throws Exception {
        // A real connection to the backend, so the page is checked as the server serves it rather
        // than as a WebView would render it.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            http.setRequestProperty(header.getKey(), header.getValue());
        }
        // A non-null form makes the request a POST with a URL-encoded body; the caller must
        // already have encoded the values it puts in form.
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For statuses of 400 and above the error stream is read instead, so a refusal's body
        // comes back as text rather than as an IOException from getInputStream.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // Decoded as UTF-8 so the Chinese text in pages can be matched.
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    // E13: the centre's block list shows the users blocked; removing one takes it off at the server too.
    @Test
    public void theBlockListShowsAndRemovesABlockedUser() throws Exception {
        logIn("13800000001", "123456");
        HomeActivity home = launchHome();
        tapRow(openCentre(home), "黑名单");
        Activity blocks = opened(home, UserBlockActivity.class);
        View root = blocks.getWindow().getDecorView();
        await(() -> find(root, "高原记者") != null);

        // The row is the parent of the name's view; the remove button is looked up inside that row
        // so the click hits this user's entry and no other.
        View row = (View) find(root, "高原记者").getParent();
        press(row.findViewById(R.id.tv_block_remove));
        // The removal only goes ahead once the confirm dialog's OK is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // An empty JSON array in userBlocks proves the removal reached the server, before the
        // screen's empty-state text 暂无数据 is checked.
        await(() -> "[]".equals(UsersApi.stored(server.backend, "userBlocks")));
        await(() -> find(root, "暂无数据") != null);
        assertNull(find(root, "高原记者"));
    }

    // E13: two removals confirmed one after the other, before the app has had the first reply: both users go, and
    // only they.
    @Test
    public void twoRemovalsConfirmedBeforeTheRepliesRemoveJustThoseTwo() throws Exception {
        // Two more blocked users for uid 1 join 高原记者 (blockUid 2), giving three rows; only 昆仑网友
        // (blockUid 4) is meant to remain.
        server.backend.addRecord("userBlocks", "{\"uid\":\"1\",\"blockUid\":\"3\",\"nickName\":\"河湟网友\",\"faceUrl\":\"\"}");
        server.backend.addRecord("userBlocks", "{\"uid\":\"1\",\"blockUid\":\"4\",\"nickName\":\"昆仑网友\",\"faceUrl\":\"\"}");
        logIn("13800000001", "123456");
        HomeActivity home = launchHome();
        tapRow(openCentre(home), "黑名单");
        Activity blocks = opened(home, UserBlockActivity.class);
        View root = blocks.getWindow().getDecorView();
        // Waiting for the last-added name means all three rows are on screen before any removal
        // starts.
        await(() -> find(root, "昆仑网友") != null);

        // Each pair is a shown nickname and its blockUid in the backend records, e.g. 河湟网友 and 3.
        for (String[] user : new String[][]{{"高原记者", "2"}, {"河湟网友", "3"}}) {
            // The emulated clock moves on one second before each press, so the two presses are a
            // second apart in the app's time.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            ((View) find(root, user[0]).getParent()).findViewById(R.id.tv_block_remove).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            // The server takes it and replies; the app, whose main thread is not run here, has not had the reply yet.
            long end = System.currentTimeMillis() + 10000;
            while (UsersApi.stored(server.backend, "userBlocks").contains("\"blockUid\":\"" + user[1] + "\"")) {
                assertTrue("not removed at the server", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        }
        // Waits until the screen reflects at least one reply, then requires that exactly blockUids
        // 2 and 3 are gone and 4 is still listed, so neither reply removed the wrong row.
        await(() -> find(root, "河湟网友") == null || find(root, "昆仑网友") == null);
        assertNull(find(root, "高原记者"));
        assertNull(find(root, "河湟网友"));
        assertNotNull(find(root, "昆仑网友"));
    }

    // E11: about us opens the server's page in the app's theme colour.
    @Test
    public void aboutShowsTheServersPageInTheThemeColour() throws Exception {
        HomeActivity home = launchHome();
        tapRow(openCentre(home), "关于我们");
        Activity about = opened(home, AboutActivity.class);
        // The about page's WebView must have loaded a URL on the backend, which is then fetched
        // directly.
        String url = shadowOf(webView(about.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.backend.url));
        String page = fetch(url, null);
        // themeColor is appended after "color:" as the app holds it, so the served page must embed
        // exactly that value.
        assertTrue(page, page.contains("color:" + ReaderApplication.getInstace().themeColor));
        assertTrue(page.contains("联系电话"));
    }

    // E12: the cancel page (opened signed from the settings) has its request signed by the app, and once the
    // server has cancelled the account the app logs out.
    @Test
    public void cancellingTheAccountLogsOut() throws Exception {
        logIn("13800000002", "654321");
        // The settings screen is built on its own, because the cancel entry lives there rather
        // than in the user centre.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.tv_setting_account_cancel);
        Activity cancel = opened(settings, AccountCancelActivity.class);
        WebView web = webView(cancel.getWindow().getDecorView());
        // String.valueOf turns a URL not yet loaded into the text "null", so the wait keeps
        // polling instead of throwing.
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("appAccountCancel?"));
        // The fetch carries the same extra headers the app gave the WebView, so the page returned
        // is the one the app would show for this account.
        String page = fetch(shadowOf(web).getLastLoadedUrl(), null, shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(shadowOf(web).getLastLoadedUrl() + " " + page, page.contains("高原记者，注销后"));

        // The page's button: it asks the app to sign its request, then sends it.
        String str = "cancel-2";
        // Plays the page's button: this bridge URL asks the app to sign str.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xkyapp://getaccounttokensign//?str=" + str);
        // The app answers by loading a javascript: call to getAccountTokenSign with the signed
        // data.
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript: getAccountTokenSign("));
        String js = shadowOf(web).getLastLoadedUrl();
        // The JSON argument lies between the first (' and the last '), e.g. javascript:
        // getAccountTokenSign('{"sign":"s","token":"t"}') yields an object with sign and token.
        JSONObject signed = new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
        // Posts the cancel request as the page would; str is URL-encoded, while sign and token go
        // in exactly as the app produced them.
        String reply = fetch(server.backend.url + "api/appAccountCancelDo", "str=" + URLEncoder.encode(str, "UTF-8")
                + "&sign=" + signed.getString("sign") + "&token=" + signed.getString("token"));
        assertTrue(reply, new JSONObject(reply).getBoolean("success"));
        // The backend has deleted the account, so its phone number is no longer in the users
        // records.
        assertFalse(UsersApi.stored(server.backend, "users").contains("13800000002"));

        // The logout link is handled synchronously: the checks that follow run with no wait.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xkyapp://logoutaccount");
        assertNull(ReaderApplication.getInstace().getAccountInfo());
        assertFalse(AppConfig.isLogin);
        assertTrue(cancel.isFinishing());
    }

    // E14: with the Xiaoe shop on, the shop column signs the user on to the shop; logging out signs him off.
    @Test
    public void theXiaoeShopSignOnEndsWithTheLogout() throws Exception {
        // Turns the shop SDK switch on in the in-memory config before login, so the sign-on path
        // is active.
        ReaderApplication.getInstace().configBean.FenceSetting.open_xiaoetong_sdk = true;
        logIn("13800000001", "123456");
        launchHome();
        AtomicReference<XiaoELoginBean> signedOn = new AtomicReference<>();
        // Asks the manager for the shop login directly rather than through the shop column's
        // screen.
        new XiaoeLoginManager().getLoginInfo(new ResultCallback<XiaoELoginBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(XiaoELoginBean bean) {
                signedOn.set(bean);
            }

            @Override
            public void onError(XiaoELoginBean error) {
            }
        });
        // onError leaves signedOn null, so a failed sign-on shows up as this wait never
        // succeeding.
        await(() -> signedOn.get() != null);
        String token = signedOn.get().loginInfo.data.token_value;
        // The token the app received must match a session the backend holds.
        assertTrue(UsersApi.stored(server.backend, "xiaoeSessions").contains(token));

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logs out through the settings button and its confirm dialog's positive button; the
        // backend must then drop the shop session for that token.
        tap(settings, R.id.btn_setting_logout);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !UsersApi.stored(server.backend, "xiaoeSessions").contains(token));
        assertEquals(null, ReaderApplication.getInstace().getAccountInfo());
    }

    // E4: the invite page (the centre's "邀请码" row) shows the user's code; activating a friend's code there is
    // signed by the app and counted for the friend, once.
    @Test
    public void aFriendsInviteCodeIsActivatedOnce() throws Exception {
        // Gives the centre a 邀请码 row that opens the invite page.
        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.home_left_name.home_left_yaoqing = "邀请码,yaoqing,1,14";
        logIn("13800000002", "654321");
        HomeActivity home = launchHome();
        tapRow(openCentre(home), "邀请码");
        Activity invite = opened(home, HomeInviteCodeWebViewActivity.class);
        WebView web = webView(invite.getWindow().getDecorView());
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page the backend serves shows user 2's own code, QH0002.
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl(), null).contains("我的邀请码：QH0002"));

        // The page's button: the app signs the activation, the page sends it, then tells the app.
        String str = "invite-QH0002-QH0001";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xkyapp://getaccounttokensign//?str=" + str);
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript: getAccountTokenSign("));
        String js = shadowOf(web).getLastLoadedUrl();
        JSONObject signed = new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
        String form = "str=" + URLEncoder.encode(str, "UTF-8") + "&sign=" + signed.getString("sign") + "&token=" + signed.getString("token");
        // The first activation with this signed form must succeed.
        assertTrue(new JSONObject(fetch(server.backend.url + "api/activateInviteDy", form)).getBoolean("success"));
        // The app's bridge must claim the activateInvite link, shown by shouldOverrideUrlLoading
        // returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xkyapp://activateInvite"));
        // The count that activation credits is now 3 in the backend's users records.
        assertTrue(UsersApi.stored(server.backend, "users").contains("\"inviteNum\":3"));

        // Replaying the same signed form is refused with 已激活过邀请码, so a code is counted only once.
        JSONObject again = new JSONObject(fetch(server.backend.url + "api/activateInviteDy", form));
        assertFalse(again.getBoolean("success"));
        assertEquals("已激活过邀请码", again.getString("msg"));
    }
}
