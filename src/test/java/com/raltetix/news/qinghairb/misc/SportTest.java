/*
 * Hosts SportDetailFragment in an empty activity, gives it a route page URL from the test server,
 * and then plays the part of the page. It calls the fragment's WebViewClient directly with
 * app-scheme URLs and reads back the javascript URLs the app loads into the page. openSport must
 * run after login. Each step is awaited by polling the last loaded URL, so only the most recent
 * script can be seen, and every await checks its prefix before the content.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.login;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.ui.SportDetailFragment;
import com.raltetix.news.qinghairb.backend.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sport check-in route (a sport column's H5 page) against the stand-in back end; the test plays the page. */
@RunWith(RobolectricTestRunner.class)
public class SportTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private WebView page;
    private WebViewClient client;

    /** The sport column as the news column opens it, and its page loaded. */
    private void openSport() {
        MiscTestSupport.Host host = Robolectric.buildActivity(MiscTestSupport.Host.class).setup().get();
        SportDetailFragment sport = new SportDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", server.backend.url + "files/sport/route.html?sportID=4001");
        bundle.putString("theParentColumnName", "定向打卡");
        sport.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sport).commitNow();
        com.tencent.smtt.sdk.WebView x5 = sport.requireView().findViewById(R.id.sport_webview);
        // The SDK WebView wraps a platform WebView; the shadow of that inner view gives access to
        // the client and the loaded URLs.
        page = (WebView) x5.getView();
        client = shadowOf(page).getWebViewClient();
        // The shadow records URLs but runs no page, so finishing the load is reported to the
        // client by hand.
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    private String lastScript() {
        // valueOf turns a null last URL into the text "null", so the startsWith polls never throw.
        return String.valueOf(shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void checkingInAtEveryPointCompletesTheRoute() throws Exception {
        login(1);
        openSport();
        await(() -> lastScript().startsWith("javascript: sportInfoCallBack("));
        assertTrue(lastScript().contains("\"isComplete\":0"));

        // Point 1 of route 4001: the reply still reports the route as not complete, and point 2
        // below then completes it.
        client.shouldOverrideUrlLoading(page, "xkyapp://userSportRouterPoint?sportID=4001&routerID=1");
        await(() -> lastScript().startsWith("javascript: sportCallBackInfo("));
        assertTrue(lastScript(), lastScript().contains("打卡成功") && lastScript().contains("\"isComplete\":\"0\""));

        client.shouldOverrideUrlLoading(page, "xkyapp://userSportRouterPoint?sportID=4001&routerID=2");
        await(() -> "恭喜，全部打卡完成".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> lastScript().startsWith("javascript: sportInfoCallBack(") && lastScript().contains("\"isComplete\":1"));
    }

    @Test
    public void aPointNotOnTheRouteIsRefusedToThePage() throws Exception {
        login(1);
        openSport();
        await(() -> lastScript().startsWith("javascript: sportInfoCallBack("));
        // routerID 9 is not a point on route 4001, so the reply carries success false together
        // with the refusal text.
        client.shouldOverrideUrlLoading(page, "xkyapp://userSportRouterPoint?sportID=4001&routerID=9");
        await(() -> lastScript().startsWith("javascript: sportCallBackInfo("));
        assertTrue(lastScript(), lastScript().contains("打卡点不存在") && lastScript().contains("\"success\":false"));
    }
}
