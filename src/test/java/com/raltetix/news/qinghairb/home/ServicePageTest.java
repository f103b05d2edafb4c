/*
 * Robolectric tests that a column taken by name from the back end's own column records, and passed
 * to ArticleJumper.openColumn from a launched home, starts ServiceComonActivityK, and that this
 * page then shows the content of that column. openColumnPage is the shared path for every test. It
 * turns the matching JSON record into a NewColumn with Gson, opens it, checks which class the
 * started intent names, and starts that activity through flow so that the @After hook closes it.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B11: a column of a stand-alone style (服务, 106, of home's column tree) opened as the column grids and the
 * level-one column jump open it (ArticleJumper.openColumn): ServiceComonActivityK, given its style and name,
 * shows the column's page, here its services (the back end's sub-columns 社保查询, 公积金).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServicePageTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    /** The column named name (of the site's columns) opened as the column grids open it: its page (ServiceComonActivityK). */
    private View openColumnPage(HomeActivity home, String name) throws Exception {
        HomeTest.bottomBar(home);
        NewColumn found = null;
        // The column comes from the back end's records rather than being built by hand, so it
        // carries exactly the fields the back end serves. If two records share the name, the last
        // one wins. If none matches, found stays null and the assertion below fails with the name.
        for (JsonElement column : JsonParser.parseString(server.backend.records("columns")).getAsJsonArray()) {
            if (name.equals(column.getAsJsonObject().get("columnName").getAsString())) {
                found = new Gson().fromJson(column, NewColumn.class);
            }
        }
        assertNotNull("the site's columns hold " + name, found);
        ArticleJumper.openColumn(home, found);

        // getNextStartedActivity takes the oldest intent from the shadow's queue. Each call on the
        // same home therefore reads the intent that its own openColumn started.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.raltetix.news.qinghairb.home.ui.service.ServiceComonActivityK", opened.getComponent().getClassName());
        // The class is loaded by reflection from the name in the intent, and it is started through
        // flow so that closeAll ends it with the other pages.
        Activity page = flow.open(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
        return page.getWindow().getDecorView();
    }

    @Test
    public void aServiceColumnOpensAsAPageOfItsOwn() throws Exception {
        View root = openColumnPage(flow.launchHome(), "服务");
        // The services arrive from the back end after the page opens, so the test waits for the
        // first one and reads the second at once.
        HomeFlow.await(() -> !HomeFlow.texts(root, "社保查询").isEmpty());
        HomeFlow.text(root, "公积金");
    }

    /** 话题+ (121) and 问答+ (120) show their column: its topics, its ask bars. */
    @Test
    public void topicAndQaColumnsShowTheirColumn() throws Exception {
        HomeActivity home = flow.launchHome();
        // Both pages are opened from one home, and the second call reads the next intent in the
        // queue.
        View topics = openColumnPage(home, "话题+");
        HomeFlow.await(() -> !HomeFlow.texts(topics, "家门口的好风景").isEmpty());
        View askBars = openColumnPage(home, "问答+");
        HomeFlow.await(() -> !HomeFlow.texts(askBars, "民生问答").isEmpty());
    }

    /** 直播 (115), a NewColumn as openColumn hands it: the column's news list. */
    @Test
    public void aLiveColumnShowsItsList() throws Exception {
        View root = openColumnPage(flow.launchHome(), "直播");
        HomeFlow.await(() -> !HomeFlow.texts(root, "直播栏目稿件").isEmpty());
    }
}
