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
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;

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

    @Test
    public void aServiceColumnOpensAsAPageOfItsOwn() throws Exception {
        HomeActivity home = flow.launchHome();
        HomeTest.bottomBar(home);
        NewColumn service = null;
        for (NewColumn column : SportCheckInManager.getInstance().columns) {
            if ("服务".equals(column.columnName)) {
                service = column;
            }
        }
        assertNotNull("home's columns hold 服务", service);
        ArticleJumper.openColumn(home, service);

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.raltetix.news.qinghairb.home.ui.service.ServiceComonActivityK", opened.getComponent().getClassName());
        Activity page = flow.open(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
        View root = page.getWindow().getDecorView();
        HomeFlow.await(() -> !HomeFlow.texts(root, "社保查询").isEmpty());
        HomeFlow.text(root, "公积金");
    }
}
