/*
 * Checks that home loads the community page into the web view under home_webview when the
 * application's config bean has the 3D flip flag set and the back end's config names that page.
 * Both settings are made before launchHome, so the start already reads them.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * B10: the community (社区) home mode: with the app's 3D flip switch on and the server's config naming a
 * community page (shequHomeUrl), home loads that page in its community web view (the view its flip
 * button, shown with the header toolbar, turns home over to).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    @Test
    public void homeLoadsTheCommunityPage() throws Exception {
        // A page the back end serves itself, so loading it needs no outside address.
        String community = server.backend.url + "files/page/link.html";
        server.backend.setConfig("shequHomeUrl", community);
        ((ReaderApplication) RuntimeEnvironment.getApplication()).configBean.FenceSetting.isOpen3DFanzhuan = true;
        HomeActivity home = flow.launchHome();
        HomeTest.bottomBar(home);
        // the system web view the X5 web view shows its pages in (no X5 core is loaded here)
        WebView web = HomeFlow.first(home.findViewById(R.id.home_webview), WebView.class);
        // The shadow records the last URL given to loadUrl, and it must be exactly the string put
        // in the config.
        assertEquals(community, shadowOf(web).getLastLoadedUrl());
    }
}
