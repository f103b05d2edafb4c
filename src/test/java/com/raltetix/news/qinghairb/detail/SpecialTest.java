/*
 * Tests the special-topic flow against the back end's records. ArticleJumper.openSpecial, given a
 * list row with linkID 1011, must start NewsSpecialActivity. That screen loads the sub-column,
 * shows the topic's name in its toolbar, and opens its first article as a NewsDetailActivity for
 * news 1015. A second test puts NewSpecialColumnFragemnt with linkID 1012 into the bare Host
 * activity and waits for that column's articles to show.
 */
package com.raltetix.news.qinghairb.detail;

import static com.raltetix.news.qinghairb.detail.DetailScreens.await;
import static com.raltetix.news.qinghairb.detail.DetailScreens.listHost;
import static com.raltetix.news.qinghairb.detail.DetailScreens.next;
import static com.raltetix.news.qinghairb.detail.DetailScreens.row;
import static com.raltetix.news.qinghairb.detail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;
import com.raltetix.news.qinghairb.newsdetail.NewsSpecialActivity;
import com.raltetix.news.qinghairb.newsdetail.fragments.NewSpecialColumnFragemnt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A special topic: from its list row to its page with the sub-column's articles, one of them opened; the same as a column tab. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /** A plain screen holding one fragment, as the home holds its column tabs. */
    public static class Host extends AppCompatActivity {
        /**
         * The theme is set before super.onCreate so that it applies to the window and views the
         * activity creates there. Host has no layout of its own; the fragment is added to
         * android.R.id.content.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void aSpecialRowOpensItsTopicAndItsArticles() throws Exception {
        // row builds a list row for article 1005 of type "4". linkID is then added to name the
        // sub-column 1011 whose articles the topic lists.
        HashMap<String, String> special = row(server.backend.url, 1005, "专题稿件", "4");
        special.put("linkID", "1011");
        // listHost supplies the activity to start from; next(list, ...) then gives the activity
        // started from it.
        Activity list = listHost();
        ArticleJumper.openSpecial(list, special, "4", null);
        NewsSpecialActivity topic = next(list, NewsSpecialActivity.class);
        // Waits until 时政新闻, an article of the sub-column, reaches any view of the topic page.
        await(() -> !texts(topic.getWindow().getDecorView(), "时政新闻").isEmpty());
        // the topic's own name as the title
        assertFalse(texts(topic.findViewById(R.id.toolbar_layout), "时政").isEmpty());

        ListView articles = topic.findViewById(R.id.lv_special);
        // List positions count header views, so the first article row is at position
        // getHeaderViewsCount(). With one header, for example, that is position 1.
        articles.performItemClick(null, articles.getHeaderViewsCount(), 0);
        NewsDetailActivity article = next(topic, NewsDetailActivity.class);
        // The article opened must be 1015, passed as the int extra news_id; the 0 default would
        // show a missing extra.
        assertEquals(1015, article.getIntent().getIntExtra("news_id", 0));
    }

    @Test
    public void aSpecialColumnTabShowsItsArticles() throws Exception {
        // setup() takes Host through create, start and resume, so fragments can be added to it.
        Host home = Robolectric.buildActivity(Host.class).setup().get();
        NewSpecialColumnFragemnt tab = new NewSpecialColumnFragemnt();
        Bundle args = new Bundle();
        args.putString("linkID", "1012");
        tab.setArguments(args);
        // commitNow attaches the fragment at once, so tab.getView() is non-null for the await.
        // Idling the main looper then runs the work the fragment posted while starting.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !texts(tab.getView(), "民生新闻").isEmpty());
    }
}
