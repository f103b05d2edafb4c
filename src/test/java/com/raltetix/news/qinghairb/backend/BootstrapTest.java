/*
 * Runs the app's start-up and its config and token calls against the Backend from BackendRule.
 * After consent in the splash dialog, the config is loaded and cached. A token the server has
 * expired is replaced, and a signed call is answered only when its sign part matches the column it
 * asks for. Replies arrive on the main looper, so await idles that looper while polling a
 * condition, and Outcome records what a callback received.
 */
package com.raltetix.news.qinghairb.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.ConfigCallBackBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.welcome.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
/** The start against the stand-in back end, and its token expiry and sign checks as the app meets them. */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {
    /** The theme colour of the config in stubs/backend/seed.json. */
    private static final String SEED_THEME_COLOR = "#C8102E";

    @Rule
    public final BackendRule server = new BackendRule();

    /** Runs the main looper until done holds (replies arrive on it), for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // This is a wall-clock limit, so a missing reply fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            // idle runs what is already queued, and the sleep gives the network thread time to
            // post the reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** What a ResultCallback was given last: the result, or the error. */
    private static class Outcome<T> implements ResultCallback<T> {
        T result;
        T error;
        boolean done;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(T data) {
            result = data;
            done = true;
        }

        @Override
        public void onError(T data) {
            error = data;
            done = true;
        }
    }

    @Test
    public void splashLoadsAndCachesTheConfigAfterConsent() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ReaderApplication app = ReaderApplication.getInstace();
        CacheManager cache = CacheManager.getInstance(app);
        // (a reply to the test before may reach this app too: wait for this one's own cache)
        await(() -> app.configresponse != null && cache.getAsString("cache_config") != null);
        assertEquals(SEED_THEME_COLOR, app.configresponse.theme.themeColor);
        String cached = cache.getAsString("cache_config");
        // The cache holds the raw reply, which parses back to the same theme colour.
        assertEquals(SEED_THEME_COLOR, ConfigResponse.objectFromData(cached).theme.themeColor);
    }

    @Test
    public void anExpiredTokenIsDroppedAndANewOneFetched() throws Exception {
        CacheManager cache = CacheManager.getInstance(ReaderApplication.getInstace());
        Outcome<ConfigCallBackBean> first = new Outcome<>();
        DataSyncManager.getInstance().loadConfig(first);
        await(() -> first.done);
        // The first load leaves a token in the cache, and the second load is compared against it.
        String token = cache.getAsString("app_token");
        assertNotNull(token);

        // The server's token lifetime passes; the app still holds the token (it keeps it 98% of that time).
        server.backend.advanceClock(7200);
        Outcome<ConfigCallBackBean> second = new Outcome<>();
        DataSyncManager.getInstance().loadConfig(second);
        await(() -> second.done);

        // The second load succeeds only because the app, once its token was refused, fetched a new
        // one and repeated the call. The changed cached token below shows that this happened.
        assertEquals(SEED_THEME_COLOR, second.result.configResponse.theme.themeColor);
        assertNotEquals(token, cache.getAsString("app_token"));
    }

    @Test
    public void aSignedCallIsAnsweredOnlyWhenItsSignCoversWhatItSends() throws Exception {
        // The URL asks for column 101. The third argument of signedGet is the part the signature
        // covers.
        String url = CommonUtils.getColumnDyUrl(CommonUtils.SITE_ID, 101, "0");
        Outcome<String> forged = new Outcome<>();
        // The signature covers 102 while the URL asks for 101, so the server's check of the sign
        // fails and the error carries the server's message.
        RequestManager.getInstance().signedGet("/api/getColumnDy", url, "102", forged);
        await(() -> forged.done);
        assertEquals("签名错误", forged.error);

        Outcome<String> signed = new Outcome<>();
        RequestManager.getInstance().signedGet("/api/getColumnDy", url, "101", signed);
        await(() -> signed.done);
        // With a matching sign part, the column JSON comes back and parses to its column name.
        assertEquals("要闻", NewColumn.objectFromData(signed.result).columnName);
    }
}
