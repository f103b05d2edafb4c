/*
 * Exercises the phone login screen end to end against a backend made fresh for each test:
 * registering, logging in by password or by SMS code, resetting a password, and the refusals the
 * backend sends back as toasts. Each test opens LoginActivity the way LoginDialog does, types into
 * its fields, taps its buttons, and then waits on the latest toast or on the activity finishing.
 * SMS codes are read back from the backend through UsersApi.lastSmsCode, so no test relies on a
 * fixed code. Login state is read from ReaderApplication's account info and AppConfig.isLogin,
 * both cleared before each test.
 */
package com.raltetix.news.qinghairb.users;

import static com.raltetix.news.qinghairb.users.Screens.await;
import static com.raltetix.news.qinghairb.users.Screens.find;
import static com.raltetix.news.qinghairb.users.Screens.next;
import static com.raltetix.news.qinghairb.users.Screens.tap;
import static com.raltetix.news.qinghairb.users.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.CountryCodeChoiceActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.comment.ui.CommentActivity;
import com.raltetix.news.qinghairb.comment.ui.CommentNavigator;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.UsersApi;

/** Logging in with a phone: registration, password and SMS-code login, password reset, and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void loggedOut() {
        // The application object is shared across tests, so each test starts logged out.
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    /** The login page as LoginDialog opens it from a screen. */
    private Activity openLogin() {
        // Any started Activity will serve as the screen the dialog opens from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing the dialog is enough to start LoginActivity; the intent it started is
        // captured and must target LoginActivity.
        new LoginDialog(from, from, null);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        // The login screen is built from that very intent, so it receives whatever extras
        // LoginDialog put on it.
        return Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
    }

    /**
     * The page must already be in the right mode (register, SMS login or reset) before calling;
     * returns the code the backend last recorded for that phone after the 验证码已发送 toast.
     */
    private String sendCode(Activity login, String phone) throws InterruptedException {
        type(login, R.id.et_login_phone, phone);
        tap(login, R.id.btn_login_send_code);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return UsersApi.lastSmsCode(server.backend, phone);
    }

    private Account loggedIn() {
        // Null while logged out.
        return ReaderApplication.getInstace().getAccountInfo();
    }

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        Activity login = openLogin();
        // Switches the page to registration before the code is requested.
        tap(login, R.id.tv_login_register);
        String code = sendCode(login, "13900000009");
        type(login, R.id.et_login_code, code);
        type(login, R.id.et_login_password, "s3cret");
        type(login, R.id.et_login_nickname, "新读者");
        tap(login, R.id.btn_login_commit);
        await(login::isFinishing);
        assertEquals("新读者", loggedIn().getNickName());
        assertTrue(AppConfig.isLogin);

        // Logs out using the login activity as context; a fresh login page must then accept the
        // password just registered.
        ReaderApplication.getInstace().LoginOutClearCacheData(login);
        Activity again = openLogin();
        type(again, R.id.et_login_phone, "13900000009");
        type(again, R.id.et_login_password, "s3cret");
        tap(again, R.id.btn_login_commit);
        await(again::isFinishing);
        assertEquals("13900000009", loggedIn().getMobile());
        // RESULT_OK is what tells the opening screen that the login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /**
     * A guarded action (commenting on an article, as the article page opens its comments) asks a logged-out
     * reader to log in, and not once logged in.
     */
    @Test
    public void aGuardedActionAsksToLogInFirst() throws Exception {
        ReaderApplication app = ReaderApplication.getInstace();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Called while logged out, with a null account, so the app starts LoginActivity instead of
        // the comment page.
        CommentNavigator.openCommentPage(page, true, app, page, loggedIn(), "1001", "正文稿件", "要闻", 101, 0);
        Activity login = Screens.next(page, LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        tap(login, R.id.btn_login_commit);
        await(login::isFinishing);

        // Same call once logged in; the article id passed as the string "1001" must arrive as the
        // int extra newsid.
        CommentNavigator.openCommentPage(page, true, app, page, loggedIn(), "1001", "正文稿件", "要闻", 101, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getExtras().getInt("newsid"));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Activity login = openLogin();
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "wrong");
        tap(login, R.id.btn_login_commit);
        // Waits for any toast, then requires the exact refusal text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(loggedIn());
        assertFalse(AppConfig.isLogin);
    }

    @Test
    public void logInWithAnSmsCodeAndOnlyWithTheCodeSent() throws Exception {
        Activity login = openLogin();
        // Switches the page to SMS-code login.
        tap(login, R.id.tv_login_switch_type);
        String code = sendCode(login, "13800000001");
        // Picks a code that surely differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(login, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btn_login_commit);
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals("验证码错误"));
        assertNull(loggedIn());

        type(login, R.id.et_login_code, code);
        tap(login, R.id.btn_login_commit);
        await(login::isFinishing);
        // Phone 13800000001 is backend user 1.
        assertEquals(1, loggedIn().getUid());
    }

    @Test
    public void aForgottenPasswordIsReplaced() throws Exception {
        Activity login = openLogin();
        // Switches the page to password reset.
        tap(login, R.id.tv_login_forget);
        String code = sendCode(login, "13800000002");
        type(login, R.id.et_login_code, code);
        type(login, R.id.et_login_password, "newpass");
        tap(login, R.id.btn_login_commit);
        await(() -> "密码已重置，请登录".equals(ShadowToast.getTextOfLatestToast()));

        // After the reset the old password 654321 must be refused.
        type(login, R.id.et_login_password, "654321");
        tap(login, R.id.btn_login_commit);
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_login_password, "newpass");
        tap(login, R.id.btn_login_commit);
        await(login::isFinishing);
        assertNotNull(loggedIn());
        assertEquals(2, loggedIn().getUid());
    }

    @Test
    public void aRegisteredPhoneCannotRegisterAgain() throws Exception {
        Activity login = openLogin();
        tap(login, R.id.tv_login_register);
        // 13800000001 already exists on the backend, so registration is refused after the code
        // step.
        String code = sendCode(login, "13800000001");
        type(login, R.id.et_login_code, code);
        type(login, R.id.et_login_password, "x");
        tap(login, R.id.btn_login_commit);
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loggedIn());
    }

    // E3: the area codes the login page offers are the server's.
    @Test
    public void theAreaCodeListIsTheServers() throws Exception {
        Activity login = openLogin();
        tap(login, R.id.tv_login_country_code);
        Activity codes = next(login, CountryCodeChoiceActivity.class);
        // The list loads from the backend, so the test waits for an entry before checking that its
        // code +61 is shown.
        await(() -> find(codes.getWindow().getDecorView(), "澳大利亚") != null);
        assertNotNull(find(codes.getWindow().getDecorView(), "+61"));
    }
}
