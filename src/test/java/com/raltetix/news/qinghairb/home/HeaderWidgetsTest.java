/*
 * Checks the banner (NewHeaderView) that heads a column's pager or list when the column has top
 * articles. The first test hosts the trade column pager alone in a plain FragmentActivity and
 * gives it the arguments the news pager would. It waits until the banner shows the first article's
 * title, then taps that slide and reads the article intent it started. The second test hosts the
 * news list and the video list in turn through HomeFlow.show and waits for the banner in each.
 * Both tests run layout again on every poll, because the slides only appear once the back end has
 * replied and the views are laid out again.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.home.ui.trade.TradeViewPagerFragment;
import com.raltetix.news.qinghairb.widget.NewHeaderView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B12: the banner carousel (NewHeaderView) over a column's pager, here the trade column pager
 * (TradeViewPagerFragment) that the news pager opens for a column whose keyword marks it tradeColumn, with the
 * arguments as there. The column 要闻 (101) has topCount 3: its first three articles (正文稿件, 组图稿件,
 * 专栏稿件) are the banner's slides, and a slide taps open its article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeaderWidgetsTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    /** The shown TextView under view whose text holds text, or null. */
    private static TextView holding(View view, String text) {
        // A view that is not VISIBLE ends the search along its branch, so text under an invisible
        // or gone parent is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Unlike HomeFlow.text this matches part of the text, so a slide title with more text
        // around it still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = holding(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(View root) {
        // 720 by 1280 pixels is the configured 360dp by 640dp screen at xhdpi, where one dp is two
        // pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Runs what the layout posted to the main looper, such as the RecyclerView adding its
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBannerShowsTheColumnsTopArticlesAndASlideOpensItsArticle() throws Exception {
        // A bare activity, so only the pager under test and its own children are in the window.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        NewColumn column = new NewColumn();
        column.columnID = 101;
        column.columnName = "要闻";
        column.columnStyle = "新闻";
        // The keyword marks the column tradeColumn, which is what makes the news pager choose this
        // pager.
        column.keyword = "{\"tradeColumn\":1}";
        TradeViewPagerFragment pager = new TradeViewPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("currentViewpagerIndex", 0);
        arguments.putInt("fragmentIndex", 0);
        arguments.putInt("currentIndex", 0);
        arguments.putInt("thisParentColumnId", 0);
        arguments.putSerializable("column", column);
        pager.setArguments(arguments);
        // commitNow creates the fragment's view at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), pager).commitNow();

        ViewGroup header = pager.getView().findViewById(R.id.header_layout);
        View root = host.getWindow().getDecorView();
        HomeFlow.await(() -> {
            layout(root);
            // Both checks are needed, because the header gets its NewHeaderView before the slides
            // have their titles.
            return header.getChildCount() > 0 && holding(header, "正文稿件") != null;
        });
        assertTrue(header.getChildAt(0) instanceof NewHeaderView);

        View slide = holding(header, "正文稿件");
        // Climbs from the title to the row the RecyclerView holds, which is the view that takes
        // the slide's tap.
        while (!(slide.getParent() instanceof RecyclerView)) {
            slide = (View) slide.getParent();
        }
        slide.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull("a slide opens its article", opened);
        // The article screen is a nested class of NewsDetailService, so only the end of its binary
        // name is compared.
        assertTrue(opened.getComponent().getClassName().endsWith("NewsDetailService$NewsDetailActivity"));
        // The default of 0 is what a missing extra gives, so a slide that passes no id fails this
        // check as well.
        assertEquals(1001, opened.getIntExtra("news_id", 0));
    }

    /**
     * B12 in a column's list: 要闻 (101, topCount 3) heads its news list (NewsColumnListFragment) and its video list
     * (NewsColumnRvListFragment, RvNewsAdapter) with the banner of its first three articles.
     */
    @Test
    public void aColumnWithTopArticlesHeadsItsListWithTheirBanner() throws Exception {
        Column column = new Column();
        column.columnId = 101;
        column.columnName = "要闻";
        column.topCount = 3;
        // The same column goes to both lists. Each list gets its own host activity, which closeAll
        // closes later.
        for (Fragment list : new Fragment[] {new NewsColumnListFragment(), new NewsColumnRvListFragment()}) {
            View root = flow.show(list, column);
            HomeFlow.await(() -> {
                layout(root);
                NewHeaderView header = HomeFlow.first(root, NewHeaderView.class);
                return header != null && holding(header, "正文稿件") != null;
            });
        }
    }
}
