package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.Local.LocalFragment;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperListFragment;
import com.raltetix.news.qinghairb.home.downTemplate.DownTemplateService;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.newsdetail.LinkAndAdvDetailService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start and the home shell (jobs A1-A3, B1-B3), driven from the launcher against the stand-in
 * back end, whose home tabs are the seed's columns under site 0 (要闻, 服务号, 活动, 地方, 读报 ...).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    /** The bottom bar of home once the back end's columns have come. */
    static ViewGroup bottomBar(HomeActivity home) throws InterruptedException {
        ViewGroup bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        HomeFlow.await(() -> bar.getChildCount() > 0);
        return bar;
    }

    /** Taps the bottom tab titled name. */
    static void tapTab(HomeActivity home, String name) throws InterruptedException {
        TextView title = HomeFlow.text(bottomBar(home), name);
        ((View) title.getParent()).performClick();
        HomeFlow.await(() -> shown(home) != null);
    }

    /** The column page home shows now (not the drawer). */
    static Fragment shown(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.container) {
                return f;
            }
        }
        return null;
    }

    // A1 + B1: consent, config and the guide lead to home, which builds its bottom tabs from the
    // back end's column tree and opens the first tab's column pager.
    @Test
    public void launcherOpensHomeWithTheBackEndsTabs() throws Exception {
        HomeActivity home = flow.launchHome();
        ViewGroup bar = bottomBar(home);
        HomeFlow.text(bar, "要闻");
        HomeFlow.text(bar, "活动");
        HomeFlow.await(() -> shown(home) instanceof NewsViewPagerFragment);
    }

    // A2: home's first resume starts the template service, which fetches the config's template zip.
    @Test
    public void homeDownloadsTheArticleTemplate() throws Exception {
        HomeActivity home = flow.launchHome();
        Intent started = shadowOf(home).getNextStartedService();
        while (started != null && !DownTemplateService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedService();
        }
        assertNotNull("the template service starts", started);
        Robolectric.buildService(DownTemplateService.class, started).create().startCommand(0, 1);
        HomeFlow.await(() -> ReaderApplication.getInstace().downloadedTemplate);
    }

    // A3: on the first tab one back only warns; a second one leaves the app.
    @Test
    public void doubleBackOnTheFirstTabLeaves() throws Exception {
        HomeActivity home = flow.launchHome();
        bottomBar(home);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // B2: a bottom tab opens the page of its column's style.
    @Test
    public void bottomTabsOpenThePageOfTheirStyle() throws Exception {
        HomeActivity home = flow.launchHome();
        tapTab(home, "活动");
        assertTrue(shown(home) instanceof ActivitesViewPagerFragment);
        tapTab(home, "地方");
        assertTrue(shown(home) instanceof LocalFragment);
        tapTab(home, "读报");
        Fragment paper = shown(home);
        assertTrue(String.valueOf(paper), paper instanceof EpaperFragment || paper instanceof EpaperListFragment);
        tapTab(home, "要闻");
        assertTrue(shown(home) instanceof NewsViewPagerFragment);
    }

    // B3: the news tab shows its sub-columns as top tabs.
    @Test
    public void newsTabShowsItsSubColumns() throws Exception {
        HomeActivity home = flow.launchHome();
        HomeFlow.await(() -> !HomeFlow.texts(home.getWindow().getDecorView(), "时政").isEmpty());
        HomeFlow.text(home.getWindow().getDecorView(), "民生");
        HomeFlow.await(() -> !HomeFlow.texts(home.getWindow().getDecorView(), "时政新闻").isEmpty());
    }

    // A1 + B8: the config's splash advert shows on the splash; a tap on it opens home, which opens
    // the advert's page.
    @Test
    public void aTapOnTheSplashAdvertOpensItsPageFromHome() throws Exception {
        String page = server.backend.url + "files/page/link.html";
        HomeActivity home = homeFromTappedAdvert(page);
        assertEquals(page, started(home, LinkAndAdvDetailService.LinkNewsDetailActivity.class).getStringExtra("url"));
    }

    // A1 + M1: a splash advert for the score mall, tapped by a reader not logged in, asks for the
    // login and opens the mall after it.
    @Test
    public void aScoreMallAdvertOpensTheMallAfterTheLoginItAsked() throws Exception {
        // No login stays from an earlier test (the flag is static).
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
        String mall = server.backend.url + "files/page/shop.html";
        HomeActivity home = homeFromTappedAdvert(mall);
        LoginActivity login = flow.open(LoginActivity.class, started(home, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_commit).performClick();
        HomeFlow.await(login::isFinishing);
        assertEquals(mall, started(home, CreditActivity.class).getStringExtra("url"));
    }

    /** Home, opened by a tap on the config's splash advert for page. */
    private HomeActivity homeFromTappedAdvert(String page) throws Exception {
        server.backend.setConfigObject("adv", "{\"advID\":7,\"adLinkType\":1,\"title\":\"开屏广告\",\"imgUrl\":\""
                + server.backend.url + "files/img/red.png\",\"contentUrl\":\"" + page + "\"}");
        Activity splash = flow.splash();
        View advert = splash.findViewById(R.id.splash_adv);
        HomeFlow.await(advert::isShown);
        advert.performClick();
        return flow.toHome(splash);
    }

    /** The screen of this type that from started (the others it started before are passed over). */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        while (opened != null && !type.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " opens", opened);
        return opened;
    }

    // A1: with the back end unreachable the splash goes on to home.
    @Test
    public void withTheServerDownTheSplashGoesOnToHome() throws Exception {
        server.backend.stop();
        flow.launchHome();
    }

    // A3: on another tab than the first, back does not leave the app.
    @Test
    public void backOnAnotherTabStays() throws Exception {
        HomeActivity home = flow.launchHome();
        tapTab(home, "活动");
        home.onBackPressed();
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    // B1: every column style of the seed is a bottom tab or a top tab of the news column 服务号.
    @Test
    public void everyColumnStyleIsATab() throws Exception {
        HomeActivity home = flow.launchHome();
        HomeFlow.text(bottomBar(home), "读报");
        tapTab(home, "服务号");
        List<String> styles = new ArrayList<>();
        HomeFlow.await(() -> {
            home.getCurrentNewsViewPagerFragment().getNewColumns().forEach(column -> styles.add(column.columnStyle));
            return !styles.isEmpty();
        });
        assertTrue(styles.toString(), styles.containsAll(Arrays.asList("订阅", "问答+", "问政", "政情", "报料", "话题+",
                "话题详情", "视频", "小视频", "直播", "电视", "广播", "音频")));
    }

    // A3 + E15: home recreated (a rotation, the dark-mode switch) shows one page, not the restored one too.
    @Test
    public void recreatedHomeShowsOnePage() throws Exception {
        flow.launchHome();
        ActivityController<?> controller = flow.opened.get(flow.opened.size() - 1);
        controller.recreate();
        HomeActivity home = (HomeActivity) controller.get();
        HomeFlow.await(() -> home.getCurrentNewsViewPagerFragment() != null
                && !home.getCurrentNewsViewPagerFragment().getNewColumns().isEmpty());
        long pages = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden() && f.getId() == R.id.container).count();
        assertEquals(1, pages);
    }
}
