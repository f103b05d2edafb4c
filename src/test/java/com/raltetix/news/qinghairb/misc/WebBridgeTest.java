/*
 * Builds ActivityDetailActivity, then a fresh SDK WebView with a new WebViewCustomClient bound to
 * that screen. It calls shouldOverrideUrlLoading directly with the URLs a page would open: the app
 * scheme, an invite code and a phone number. Replies meant for the page are read from the last URL
 * loaded into the inner platform WebView, and started activities are read from the screen's
 * shadow. The login flag is a static shared by all tests, so logout resets it after each one.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.ui.ActivityDetailActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.common.WebViewCustomClient;
import com.raltetix.news.qinghairb.core.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The links a web page of the app uses to talk to it (WebViewCustomClient), as a page in one of its screens. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityDetailActivity screen;
    private com.tencent.smtt.sdk.WebView x5;
    private WebViewCustomClient client;

    private void openPage() throws InterruptedException {
        screen = Robolectric.buildActivity(ActivityDetailActivity.class, new Intent().putExtra("activityID", "3001")).setup().get();
        // the page's own reply is awaited, so that it does not come in a later test
        TextView title = screen.findViewById(R.id.activity_detail_title);
        await(() -> title.length() > 0);
        x5 = new com.tencent.smtt.sdk.WebView(screen);
        client = new WebViewCustomClient(screen, screen);
        // The client is set on the new view, so the javascript it loads in reply lands in x5,
        // where lastLoaded reads it.
        x5.setWebViewClient(client);
    }

    private String lastLoaded() {
        return String.valueOf(shadowOf((WebView) x5.getView()).getLastLoadedUrl());
    }

    @After
    public void logout() {
        AppConfig.isLogin = false;
    }

    @Test
    public void thePageGetsTheTokenAndSignOfTheLoggedInUser() throws Exception {
        login(1);
        AppConfig.isLogin = true;
        openPage();
        x5.loadUrl(server.backend.url + "/");
        // A true result means the client handled the link itself rather than passing it on.
        assertTrue(client.shouldOverrideUrlLoading(x5, "xkyapp://getAccountTokenSign//?str=uid1"));
        await(() -> lastLoaded().startsWith("javascript: getAccountTokenSign('"));
        // The reply is a single JSON argument in single quotes. Cutting the prefix and the last
        // two characters, the closing quote and parenthesis, leaves just the JSON.
        String json = lastLoaded().substring("javascript: getAccountTokenSign('".length(), lastLoaded().length() - 2);
        JSONObject reply = new JSONObject(json);
        // The sign is recomputed from the returned token and the same str value, uid1, so the test
        // fails if either the token or the signing changes.
        assertEquals(RequestSigner.sign(reply.getString("token"), "uid1"), reply.getString("sign"));
    }

    @Test
    public void withoutLoginThePageGetsNoToken() throws Exception {
        openPage();
        client.shouldOverrideUrlLoading(x5, "xkyapp://getAccountTokenSign//?str=uid1");
        // The looper is idled once rather than awaited, because no reply is expected and any
        // queued script would have loaded by then.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(lastLoaded().contains("getAccountTokenSign"));
        // The link is then just another app's link, handed to the system.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void anInviteCodeSentByThePageIsKeptWithTheAccount() throws Exception {
        login(1);
        openPage();
        // The code comes from the link's code query parameter and is expected on the cached
        // account's inviteCode.
        assertTrue(client.shouldOverrideUrlLoading(x5, "xkyapp://sendCode?code=AB12"));
        assertEquals("AB12", ReaderApplication.getInstace().getAccountInfo().inviteCode);
    }

    @Test
    public void aPhoneLinkOpensTheDialler() throws Exception {
        openPage();
        // A tel: link is handled by starting the dialler with the same URI, not by loading it in
        // the page.
        assertTrue(client.shouldOverrideUrlLoading(x5, "tel:10086"));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
