/*
 * Drives the column editor of the news tab and the tag page it opens, against the back end's tag
 * records. The test first sets config fields so the editor's button shows, then opens the editor
 * and checks the followed tags. It taps edit to reach ClassTagSelectActivity and follows one more
 * tag there. It hands that page's result back to home by hand, then checks the new tab, its
 * article list, and the editor reopened. Every step waits on views, because the data and the
 * animations arrive asynchronously.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.classTag.view.ClassTagSelectActivity;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The interest tags (C3) of the news tab's 关注 column: the back end's tags are 教育, 健康 and 旅游 ("columnTags"),
 * of which the reader follows 教育 ("myColumnTags"). The column editor shows the followed tags; its edit opens the
 * tag page, where a tap follows another tag, which the editor then shows too. Back from the tag page, the followed
 * tags are tabs of the news tab, each listing the articles of its tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TagsTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    /** Draws home and lets its animations run until done holds. */
    private static void frames(HomeActivity home, java.util.function.BooleanSupplier done) {
        // The bitmap is 720 by 1280 pixels, which is the configured 360 by 640 dp at xhdpi's
        // factor of 2, so the whole window fits when drawn.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // This runs at most 200 frames of 16 ms each, about 3.2 s of looper time, and stops as
        // soon as done holds. It does not fail if done never holds; the waits that follow make
        // that check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // View animations only advance while they are drawn, so each frame draws the window
            // before the looper moves on.
            home.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void followedTagsShowAndTheTagPageFollowsAnother() throws Exception {
        // The column editor's button shows where the config puts no search icon.
        ReaderApplication.getInstace().configBean.TopOldSetting.TopOldSettingList.isShowSearchIcon = "0";
        ReaderApplication.getInstace().configBean.TopOldSetting.TopOldSettingList.home_nomal_toolbar_search = "0";
        // 关注 among "my columns" makes four of them: the editor's button shows for more than three.
        server.backend.setColumnChannel("关注", 1);
        HomeActivity home = flow.launchHome();
        HomeTest.bottomBar(home);
        HomeFlow.await(() -> home.findViewById(R.id.img_news_subcribe).isShown());
        // the editor reads the news tab's columns once, when it opens: they are its tabs by then
        HomeFlow.await(() -> !HomeFlow.texts(home.findViewById(R.id.tab_lay), "关注").isEmpty());
        SearchTest.tap(home.findViewById(R.id.img_news_subcribe));
        // the editor fills its panels 100 ms after the tap when it opens the first time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The popup must finish animating to visible before its panels can be read.
        frames(home, () -> home.popViewSubScribe.getVisibility() == View.VISIBLE);
        HomeFlow.await(() -> home.custom_follow_column_layout.isShown());
        HomeFlow.text(home.custom_follow_column_layout, "关注");
        HomeFlow.text(home.custom_follow_gridview, "教育");
        // 健康 is not followed yet, so the editor's grid must not hold it.
        assertTrue(HomeFlow.texts(home.custom_follow_gridview, "健康").isEmpty());

        SearchTest.tap(home.custom_follow_column_edit);
        Activity next = flow.follow(home);
        // The message names whatever activity was actually reached, in case it is not the tag
        // page.
        assertTrue(String.valueOf(next), next instanceof ClassTagSelectActivity);
        View grid = next.findViewById(R.id.class_tag_grid);
        HomeFlow.await(() -> !HomeFlow.texts(grid, "旅游").isEmpty());
        // A followed tag is marked in the theme colour.
        int marked = ReaderApplication.getInstace().dialogColor;
        // The colour check runs before the tap, so the later assertion shows the tap itself
        // changed 健康's colour.
        assertEquals(marked, HomeFlow.text(grid, "教育").getCurrentTextColor());
        assertTrue(marked != HomeFlow.text(grid, "健康").getCurrentTextColor());
        SearchTest.tap(HomeFlow.text(grid, "健康"));
        assertEquals(marked, HomeFlow.text(grid, "健康").getCurrentTextColor());
        // The tap is also sent to the back end, and the test waits until the back end's
        // followed-tag records hold it.
        HomeFlow.await(() -> server.backend.records("myColumnTags").contains("\"labelID\":\"52\""));
        // the page reads the followed tags again for home
        HomeFlow.await(() -> ClassTagManager.getInstance().getMyTags().size() == 2);
        next.finish();
        // the system hands the closed page's result to home
        shadowOf(home).receiveResult(next.getIntent(), shadowOf(next).getResultCode(), null);

        // Back on home, the followed tags are tabs of the news tab; 健康's lists the article of that tag.
        View tabs = home.findViewById(R.id.tab_lay);
        // The tabs are rebuilt after the result arrives, so the test waits for the new one.
        HomeFlow.await(() -> !HomeFlow.texts(tabs, "健康").isEmpty());
        HomeFlow.text(tabs, "教育");
        // The tab is tapped through the text's parent, the view that holds the tab's text.
        SearchTest.tap((View) HomeFlow.text(tabs, "健康").getParent());
        NewsViewPagerFragment pager = home.getCurrentNewsViewPagerFragment();
        HomeFlow.await(() -> !HomeFlow.texts(pager.getCurrentFragment().getView(), "健康讲座走进社区").isEmpty());
        // The 健康 tab must list only that tag's article, not the one tagged 教育.
        assertTrue(HomeFlow.texts(pager.getCurrentFragment().getView(), "校园读书月启动").isEmpty());

        // Closed and opened again, the editor shows both followed tags.
        SearchTest.tap(home.findViewById(R.id.rl_left_navagation_menu));
        // The left menu button closes the editor, and the animation must run until the popup is
        // hidden before it can be opened again.
        frames(home, () -> home.popViewSubScribe.getVisibility() != View.VISIBLE);
        HomeFlow.await(() -> home.findViewById(R.id.img_news_subcribe).isShown());
        SearchTest.tap(home.findViewById(R.id.img_news_subcribe));
        frames(home, () -> home.popViewSubScribe.getVisibility() == View.VISIBLE);
        // A second opening must show both tags, so the editor now reads the followed tags that
        // were updated on the tag page.
        HomeFlow.await(() -> !HomeFlow.texts(home.custom_follow_gridview, "健康").isEmpty());
        HomeFlow.text(home.custom_follow_gridview, "教育");
    }
}
