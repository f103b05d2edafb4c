/*
 * Drives the member-contribution screens through Robolectric against the back end that BackendRule
 * runs, checking both what the screens show and what lands in that back end's "contributions"
 * records. Each test logs in through QaScreens where it needs a user, starts or hosts the screen
 * under test, drives it with tap and type, and uses await to wait out the asynchronous replies
 * before it asserts. The contributions helper re-reads the records on every call, so each
 * assertion sees the store as it is at that moment. setUp resets QaScreens before anything else
 * runs, and tearDown closes what the test opened.
 */
package com.raltetix.news.qinghairb.tipoff;

import static com.raltetix.news.qinghairb.qa.QaScreens.await;
import static com.raltetix.news.qinghairb.qa.QaScreens.row;
import static com.raltetix.news.qinghairb.qa.QaScreens.tap;
import static com.raltetix.news.qinghairb.qa.QaScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.base.BaseActivityTest;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.creation.fragment.CreationListFragment;
import com.raltetix.news.qinghairb.creation.views.CreationUserActivity;
import com.raltetix.news.qinghairb.creation.views.PublishCreationActivity;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;
import com.raltetix.news.qinghairb.qa.QaScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Member contributions (会员投稿) against the stand-in back end: one published from "my contributions" shows in
 * the list and can be withdrawn, and in a contributions column's tab, whose row opens it; one without a title is
 * refused and stays on its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContributeTest {
    /**
     * JUnit builds a new test instance for each test method, and with it a new BackendRule, so no
     * test reuses another's rule object.
     */
    @Rule
    public final BackendRule server = new BackendRule();
    private final QaScreens screens = new QaScreens();

    @Before
    public void setUp() throws Exception {
        // Runs before any logIn or start call in a test, so those act on reset QaScreens state.
        screens.reset();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * The records come back as a JSON array in text and are parsed again on each call; callers
     * index into the result, so get(0) on an empty store throws rather than returning null.
     */
    private JsonArray contributions() {
        return JsonParser.parseString(server.backend.records("contributions")).getAsJsonArray();
    }

    @Test
    public void aContributionPublishedShowsInTheListAndCanBeWithdrawn() throws Exception {
        // Logged out, this screen opens the login page instead, as the last test shows, so the
        // login comes before the start.
        screens.logIn("13800000001", "123456");
        // As the drawer's "我的投稿" opens it.
        CreationUserActivity mine = screens.start(CreationUserActivity.class, new Intent());
        // Looked up once and read again after the publish, when the counts must have moved from
        // zero to one.
        TextView stat = mine.findViewById(R.id.creation_stat);
        // The counts come in a reply of their own; one still on its way could land after the later ones.
        await(() -> mine.findViewById(R.id.creation_empty).getVisibility() == View.VISIBLE
                && stat.getText().toString().startsWith("投稿0篇"));

        // The publish screen is reached through the list screen's own button, so screens.next
        // finds the activity that tap started.
        tap(mine.findViewById(R.id.creation_publish));
        PublishCreationActivity publish = screens.next(mine, PublishCreationActivity.class);
        type(publish, R.id.creation_publish_title, "我家门前的小河");
        type(publish, R.id.creation_publish_content, "小河清清，鱼儿游来游去。");
        tap(publish.findViewById(R.id.creation_publish_commit));
        // The records are read only once the publish screen is finishing; reading them right after
        // the tap could find the store still empty.
        await(publish::isFinishing);
        // With exactly one record, get(0) on the next line is the contribution just sent.
        assertEquals(1, contributions().size());
        assertEquals("小河清清，鱼儿游来游去。", contributions().get(0).getAsJsonObject().get("content").getAsString());

        // The list is looked at only after the list screen has been paused and resumed, as when
        // the user comes back from the publish screen.
        screens.pauseAndResume(mine);
        RecyclerView list = mine.findViewById(R.id.creation_list);
        // row returns null until a row with that title is bound, so the await polls until the
        // list's reply has been shown.
        await(() -> row(mine, list, R.id.creation_item_title, "我家门前的小河") != null);
        await(() -> stat.getText().toString().startsWith("投稿1篇，已发布1篇"));

        // The row is looked up again because await yields no value; it is the same row the wait
        // found.
        View shown = row(mine, list, R.id.creation_item_title, "我家门前的小河");
        assertEquals("撤回", ((TextView) shown.findViewById(R.id.creation_item_action)).getText().toString());
        // Tapping the row's action, labelled for withdrawal, is what sends the withdrawal.
        tap(shown.findViewById(R.id.creation_item_action));
        // Withdrawal leaves the user's list empty and brings back the empty view checked on the
        // next line.
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.creation_empty).getVisibility());
        // The record is still there, since get(0) works, but its status is now 2: withdrawing
        // changes the record rather than deleting it.
        assertEquals(2, contributions().get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aContributionWithoutATitleIsRefused() throws Exception {
        screens.logIn("13800000001", "123456");
        // The publish screen is started directly here, with no list screen behind it.
        PublishCreationActivity publish = screens.start(PublishCreationActivity.class, new Intent());
        // Only the body is typed; the title field is left empty.
        type(publish, R.id.creation_publish_content, "只有正文");
        tap(publish.findViewById(R.id.creation_publish_commit));
        // The refusal shows as a toast, which await polls for through QaScreens.toast.
        await(() -> "请填写标题和内容".equals(QaScreens.toast()));
        // The screen stays open and nothing reaches the store, so the refusal happens before any
        // request is sent.
        assertFalse(publish.isFinishing());
        assertEquals(0, contributions().size());
        assertNotNull(publish.findViewById(R.id.creation_publish_title));
        // contains rather than equals allows for any text the field adds around what was typed;
        // the typed body is kept for the user to finish.
        assertTrue(((TextView) publish.findViewById(R.id.creation_publish_content)).getText().toString().contains("只有正文"));
    }

    @Test
    public void aPublishedContributionShowsInTheContributionsTabAndOpens() throws Exception {
        screens.logIn("13800000001", "123456");
        PublishCreationActivity publish = screens.start(PublishCreationActivity.class, new Intent());
        type(publish, R.id.creation_publish_title, "湟水河畔的傍晚");
        type(publish, R.id.creation_publish_content, "河边散步的人很多。");
        tap(publish.findViewById(R.id.creation_publish_commit));
        // Waiting for the publish screen to finish makes sure the record exists before the tab
        // loads its list.
        await(publish::isFinishing);

        // As NewsViewPagerFragment opens a 会员投稿 column's tab.
        NewColumn column = new NewColumn();
        column.columnName = "会员投稿";
        column.columnStyle = "会员投稿";
        Bundle arguments = new Bundle();
        // The arguments match those the tab gets from its column: a page type, the scroll flag, a
        // column id and the column itself under "NewColumn".
        arguments.putString("page_type", "2");
        arguments.putBoolean("isHomeScroll", true);
        arguments.putInt("cid", 140);
        arguments.putSerializable("NewColumn", column);
        CreationListFragment tab = new CreationListFragment();
        // The fragment is hosted in a test activity from BaseActivityTest with these arguments,
        // rather than inside the home pager.
        BaseActivityTest.ScreenActivity host = screens.host(BaseActivityTest.ScreenActivity.class, tab, arguments);
        await(() -> {
            // Laying the host out on every poll lets rows bound after a reply be measured and so
            // show up in texts.
            QaScreens.layOut(host);
            return QaScreens.texts(tab.getView()).contains("湟水河畔的傍晚");
        });

        // its row opens the article page, which shows it
        tap(row(host, tab.getView().findViewById(R.id.comment_list), R.id.creation_list_item_title, "湟水河畔的傍晚"));
        // The article page is the activity the row's tap started from the host.
        NewsDetailActivity page = screens.next(host, NewsDetailActivity.class);
        // The page is checked only after its web view has been given a URL to load, which follows
        // writing the article file read below.
        await(() -> shadowOf((WebView) page.findViewById(R.id.news_detail_webview)).getLastLoadedUrl() != null);
        // The article's file name is built from the stored record's fileID, so this reads the file
        // written for the contribution just published, in the detail template directory.
        String article = AppDirectory.readFile(new File(NewsDetailService.templateDir(),
                "article_" + contributions().get(0).getAsJsonObject().get("fileID").getAsString() + ".js"));
        // The article text is passed as the failure message, so a failed check prints what the
        // file did contain.
        assertTrue(article, article.contains("河边散步的人很多。"));
    }

    @Test
    public void aTabTappedWhileLoggedOutAsksForTheLoginAgain() throws Exception {
        // Not logged in, "我的投稿" opens the login; the user closes it without logging in.
        CreationUserActivity mine = screens.start(CreationUserActivity.class, new Intent());
        // getNextStartedActivity removes the intent it returns, so the call after the tab tap sees
        // only the login that the tap started.
        Intent login = shadowOf(mine).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // A tap on the drafts tab: the login is asked for again, no list is shown.
        tap(mine.findViewById(R.id.creation_tab_draft));
        Intent again = shadowOf(mine).getNextStartedActivity();
        // A null here means the tap on the drafts tab started no activity at all.
        assertNotNull("no login opened", again);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        // The drafts tab is not selected and the screen stays open, so the tap neither switched
        // lists nor closed the page.
        assertFalse(mine.findViewById(R.id.creation_tab_draft).isSelected());
        assertFalse(mine.isFinishing());
    }
}
