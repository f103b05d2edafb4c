/*
 * Drives home to its 地方 tab and checks that the tab hosts a LocalFragment. It waits for the back
 * end's place 西宁 to fill the fragment's grid, taps that cell, and follows the started intent into
 * NewsColumnListActivity until the place's article 夏都花海迎来游客 shows. The BackendRule supplies the
 * data and the HomeFlow field opens the screens. close() runs closeAll after the test so the next
 * one starts with nothing open.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.Local.LocalFragment;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B5: the location column (地方, 104): home's tab shows its places (the back end's sub-columns: 西宁), and a
 * place taps open its own news (西宁's article 夏都花海迎来游客).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalColumnTest {
    @Rule
    public final BackendRule server = new BackendRule();
    /**
     * One HomeFlow per test instance; every screen it opens is closed again in close() after the
     * test.
     */
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    @Test
    public void aPlaceOfTheLocalTabShowsItsNews() throws Exception {
        HomeActivity home = flow.launchHome();
        HomeTest.tapTab(home, "地方");
        assertTrue(HomeTest.shown(home) instanceof LocalFragment);
        View page = HomeTest.shown(home).getView();
        // The places reach the fragment from the back end after it is shown, so the grid is read
        // only once 西宁 has appeared.
        HomeFlow.await(() -> !HomeFlow.texts(page, "西宁").isEmpty());
        GridView grid = page.findViewById(R.id.home_service_grid);
        View cell = HomeFlow.text(grid, "西宁");
        // HomeFlow.text yields the view holding the text, which may sit deep inside the cell;
        // climbing to the grid's direct child gives the view getPositionForView expects.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));

        // Under Robolectric a started activity is only recorded, so the intent is taken from the
        // shadow and launched by hand through the flow.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull("the place opens", opened);
        assertEquals(NewsColumnListActivity.class.getName(), opened.getComponent().getClassName());
        Activity place = flow.open(NewsColumnListActivity.class, opened);
        View root = place.getWindow().getDecorView();
        HomeFlow.await(() -> !HomeFlow.texts(root, "夏都花海迎来游客").isEmpty());
    }
}
