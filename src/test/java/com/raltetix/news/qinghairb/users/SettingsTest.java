/*
 * Drives the settings screen and the screens it opens under Robolectric, against the back end that
 * BackendRule starts for each test. Each test starts logged out and logs in through Screens.logIn
 * where it needs an account. It taps views by id and waits with await for toasts, screen changes
 * and account state that arrive asynchronously. Results are checked on screen and in what the back
 * end kept, which UsersApi.stored returns as JSON text.
 */
package com.raltetix.news.qinghairb.users;

import static com.raltetix.news.qinghairb.users.Screens.await;
import static com.raltetix.news.qinghairb.users.Screens.logIn;
import static com.raltetix.news.qinghairb.users.Screens.next;
import static com.raltetix.news.qinghairb.users.Screens.tap;
import static com.raltetix.news.qinghairb.users.Screens.toast;
import static com.raltetix.news.qinghairb.users.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.memberCenter.ui.FeedBackActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.ModifyProfileActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.SettingActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.UsersApi;

/** The settings page: the profile and password, feedback, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * ReaderApplication is a single object for the whole process, so an account left by an earlier
     * test would leak into the next one. Clearing it here puts every test in the logged-out state.
     */
    @Before
    public void loggedOut() {
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    private Activity settings() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their click listeners are set before a test taps them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileChangeIsShownBack() throws Exception {
        logIn("13800000001", "123456");
        Activity settings = settings();
        tap(settings, R.id.tv_setting_profile);
        Activity profile = next(settings, ModifyProfileActivity.class);
        // Waiting for the stored address means the form has been filled from the loaded profile
        // before the test types into it.
        await(() -> "西宁".equals(text(profile, R.id.et_profile_address)));

        type(profile, R.id.et_profile_nickname, "湖畔读者");
        type(profile, R.id.et_profile_des, "每天读报");
        tap(profile, R.id.btn_profile_save);
        await(() -> "资料已保存".equals(toast()));
        await(() -> "湖畔读者".equals(ReaderApplication.getInstace().getAccountInfo().getNickName()));

        // Opened again, the page shows what the server now has.
        tap(settings, R.id.tv_setting_profile);
        Activity again = next(settings, ModifyProfileActivity.class);
        await(() -> "每天读报".equals(text(again, R.id.et_profile_des)));
        assertEquals("湖畔读者", text(again, R.id.et_profile_nickname));
        // modifyUserInfoDy copies each editable field it is sent into the stored user, so the new
        // nickname must appear in the kept users list.
        assertTrue(UsersApi.stored(server.backend, "users").contains("\"nickName\":\"湖畔读者\""));
    }

    @Test
    public void aNewPasswordNeedsTheCurrentOne() throws Exception {
        logIn("13800000002", "654321");
        Activity settings = settings();
        tap(settings, R.id.tv_setting_profile);
        Activity profile = next(settings, ModifyProfileActivity.class);
        type(profile, R.id.et_profile_old_password, "not-it");
        type(profile, R.id.et_profile_new_password, "fresh1");
        tap(profile, R.id.btn_profile_password);
        // The wrong current password is turned down with this message. verifyBaseUserInfo answers
        // it when the given password does not match the stored one.
        await(() -> "当前密码不正确".equals(toast()));

        type(profile, R.id.et_profile_old_password, "654321");
        tap(profile, R.id.btn_profile_password);
        await(() -> "密码已修改".equals(toast()));

        // Logging out and back in with fresh1 can only succeed if the back end now stores that
        // password. uid 2 then confirms it is the same account.
        ReaderApplication.getInstace().LoginOutClearCacheData(profile);
        logIn("13800000002", "fresh1");
        assertEquals(2, ReaderApplication.getInstace().getAccountInfo().getUid());
    }

    @Test
    public void loggingOutClearsTheAccount() throws Exception {
        logIn("13800000001", "123456");
        Activity settings = settings();
        View logout = settings.findViewById(R.id.btn_setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        tap(settings, R.id.btn_setting_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog may post the log-out work to the main looper. Idling the looper
        // runs that work before the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(ReaderApplication.getInstace().getAccountInfo());
        assertFalse(AppConfig.isLogin);
        // The checks use the same view references as before the log-out, so the screen hides its
        // entries in place rather than being rebuilt.
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_profile).getVisibility());
    }

    @Test
    public void feedbackIsKeptAndAnEmptyOneRefused() throws Exception {
        Activity settings = settings();
        tap(settings, R.id.tv_setting_feedback);
        Activity feedback = next(settings, FeedBackActivity.class);
        type(feedback, R.id.edt_feedback_content, "   ");
        tap(feedback, R.id.btn_feedback_commit);
        // This is asserted at once, without await. Whitespace-only text is refused by the screen
        // itself, because the back end's own refusal uses a different message.
        assertEquals("请输入反馈内容", toast());

        type(feedback, R.id.edt_feedback_content, "电子报翻页有点慢");
        tap(feedback, R.id.btn_feedback_commit);
        // Waiting for the screen to finish gives the submission time to reach the back end before
        // its feedback list is read.
        await(feedback::isFinishing);
        JSONArray kept = new JSONArray(UsersApi.stored(server.backend, "feedback"));
        assertEquals("电子报翻页有点慢", kept.getJSONObject(0).getString("content"));
        // It says who sent it: a reader not logged in, from this device.
        assertEquals("0", kept.getJSONObject(0).getString("uid"));
        assertEquals(feedback.getString(R.string.base_mobile_user), kept.getJSONObject(0).getString("userName"));
        // The back end stores deviceID exactly as the request sent it, so a non-empty value shows
        // the app filled it in.
        assertFalse(kept.getJSONObject(0).getString("deviceID").isEmpty());
    }
}
