/*
 * Drives the Q&A+, 问政 and 政情 screens through Robolectric. Each test logs in through the shared
 * QaScreens helper and hosts a column fragment in a bare AppCompatActivity, with the arguments
 * home would pass. It then waits until the back end's replies fill the fragment's RecyclerViews,
 * taps rows, and checks both the shown text and what BackendRule's backend recorded. openAskBar
 * and openPolitical bring each screen to the loaded state the tests start from, and ask drives the
 * input dialog. Reading a record string before and after an action, and finding it unchanged,
 * shows that nothing was sent.
 */
package com.raltetix.news.qinghairb.qa;

import static com.raltetix.news.qinghairb.qa.QaScreens.await;
import static com.raltetix.news.qinghairb.qa.QaScreens.row;
import static com.raltetix.news.qinghairb.qa.QaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalTabFragment;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Q&A+ (问答+) against the stand-in back end: a column's ask bars, asking a question in one, which then shows in
 * the ask bar; the rule that an empty question is not sent. 问政: a column's departments and asks, asking a
 * department. 政情: a column's leaders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class QaTest {
    /**
     * Gives each test its own back end; its backend field is read through records, keyed by names
     * such as askbarQuestions and politicalAsks, and the result is checked as a string.
     */
    @Rule
    public final BackendRule server = new BackendRule();
    /**
     * One helper instance per test, reset in setUp and closed in tearDown, so every screen it
     * hosts during a test is paired with that cleanup.
     */
    private final QaScreens screens = new QaScreens();

    @Before
    public void setUp() throws Exception {
        screens.reset();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The "问答+" column as home's tab (NewsViewPagerFragment), then its ask bar 民生问答. */
    private AskBarPlusDetailActivity openAskBar() throws Exception {
        // The column goes in under "column" together with isHomeScroll, as home passes it; the
        // seed must give column 120 two ask bars for the wait below.
        NewColumn column = new NewColumn();
        column.columnID = 120;
        column.columnName = "问答+";
        column.columnStyle = "问答+";
        Bundle arguments = new Bundle();
        arguments.putBoolean("isHomeScroll", true);
        arguments.putSerializable("column", column);
        AppCompatActivity columnPage = screens.host(AppCompatActivity.class, new AskBarPlusColumnListFragment(), arguments);
        RecyclerView askBars = columnPage.findViewById(R.id.askbar_list_rv);
        // The adapter can still be null while the load is pending, so it is checked before
        // getItemCount; the count must be exactly 2.
        await(() -> askBars.getAdapter() != null && askBars.getAdapter().getItemCount() == 2);
        tap(row(columnPage, askBars, R.id.askbar_item_title, "民生问答"));
        // next gets the page whose tap started the screen and the expected class, and returns the
        // detail activity that tap opened.
        AskBarPlusDetailActivity askBar = screens.next(columnPage, AskBarPlusDetailActivity.class);
        RecyclerView questions = askBar.findViewById(R.id.askbar_detail_questions);
        TextView title = askBar.findViewById(R.id.askbar_detail_title);
        // The question list (at least two rows) and the title can arrive separately, so the wait
        // needs both before the title is compared with the tapped bar's name.
        await(() -> questions.getAdapter().getItemCount() >= 2 && title.getText().length() > 0);
        assertEquals("民生问答", title.getText().toString());
        return askBar;
    }

    /** Types text in the ask input the ask button opens and sends it. */
    private void ask(AskBarPlusDetailActivity askBar, String text) {
        tap(askBar.findViewById(R.id.askbar_detail_ask));
        // The ask input is a Dialog, not a screen, so it is read back as ShadowDialog's most
        // recent one.
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull("no ask input", input);
        ((EditText) input.findViewById(R.id.comment_input_text)).setText(text);
        // Sending goes through the dialog's own send button, so whatever check it runs on send
        // applies, as anEmptyQuestionIsNotSent relies on.
        tap(input.findViewById(R.id.comment_input_send));
    }

    @Test
    public void aQuestionAskedShowsInItsAskBar() throws Exception {
        screens.logIn("13800000001", "123456");
        AskBarPlusDetailActivity askBar = openAskBar();
        RecyclerView questions = askBar.findViewById(R.id.askbar_detail_questions);
        // Taken after the load, so the later wait expects exactly one new row, e.g. 2 becoming 3.
        int before = questions.getAdapter().getItemCount();
        TextView follow = askBar.findViewById(R.id.askbar_detail_follow);
        // The seed's user does not yet follow this bar, so the tap must turn 关注 into 已关注 once the
        // back end answers.
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        await(() -> "已关注".equals(follow.getText().toString()));
        ask(askBar, "老年卡在哪里办理？");
        await(() -> questions.getAdapter().getItemCount() == before + 1);
        View shown = row(askBar, questions, R.id.askbar_question_content, "老年卡在哪里办理？");
        assertNotNull(shown);
        // A question just asked has no answer, so its row must read 待回答.
        assertEquals("待回答", ((TextView) shown.findViewById(R.id.askbar_question_answer)).getText().toString());
        // The back end is checked as well, so a row added only on screen would not pass.
        assertTrue(server.backend.records("askbarQuestions").contains("老年卡在哪里办理？"));
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        screens.logIn("13800000001", "123456");
        AskBarPlusDetailActivity askBar = openAskBar();
        // Snapshot of what is stored before the attempt; an equal string afterwards shows nothing
        // reached the back end.
        String stored = server.backend.records("askbarQuestions");
        // Spaces only: the rule under test treats this as an empty question.
        ask(askBar, "   ");
        assertEquals("请输入问题内容", QaScreens.toast());
        // After the rejection the input must still be open, so the typed text is not lost.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(stored, server.backend.records("askbarQuestions"));
    }

    /** The "问政" column as home's tab (TradeViewPagerFragment). */
    private AppCompatActivity openPolitical() throws Exception {
        // The id, name and isMyPolitical flag go in alongside the column object, as home's tab
        // passes them.
        NewColumn column = new NewColumn();
        column.columnID = 126;
        column.columnName = "问政";
        column.columnStyle = "问政";
        Bundle arguments = new Bundle();
        arguments.putInt("thisAttID", 126);
        arguments.putString("columnName", "问政");
        arguments.putBoolean("isMyPolitical", false);
        arguments.putSerializable("column", column);
        AppCompatActivity page = screens.host(AppCompatActivity.class, new AskPoliticalFragment(), arguments);
        RecyclerView groups = page.findViewById(R.id.political_groups_rv);
        RecyclerView asks = page.findViewById(R.id.political_list_rv);
        TextView stat = page.findViewById(R.id.political_stat);
        // Waits for all three loads, which fill in independently: four departments, two asks and a
        // non-empty statistics line.
        await(() -> groups.getAdapter().getItemCount() == 4 && asks.getAdapter().getItemCount() == 2
                && stat.getText().length() > 0);
        return page;
    }

    @Test
    public void thePoliticalColumnListsDepartmentsAndTakesAnAsk() throws Exception {
        screens.logIn("13800000001", "123456");
        AppCompatActivity page = openPolitical();
        RecyclerView groups = page.findViewById(R.id.political_groups_rv);
        RecyclerView asks = page.findViewById(R.id.political_list_rv);
        assertNotNull(row(page, groups, R.id.political_group_name, "卫生健康委"));
        View replied = row(page, asks, R.id.political_item_title, "城东区公交线路能否加密班次");
        assertEquals("已回复", ((TextView) replied.findViewById(R.id.political_item_status)).getText().toString());
        // The statistics match the seeded asks: two in all, one of them replied.
        assertEquals("共2条问政，已回复1条", ((TextView) page.findViewById(R.id.political_stat)).getText().toString());

        // A department's asks; then an ask to it.
        tap(row(page, groups, R.id.political_group_name, "教育厅"));
        await(() -> asks.getAdapter().getItemCount() == 1);
        assertNotNull(row(page, asks, R.id.political_item_title, "学校周边交通安全问题"));
        QaScreens.type(page, R.id.political_ask_title, "幼儿园学位紧张");
        QaScreens.type(page, R.id.political_ask_content, "小区附近的公办幼儿园报名人数太多。");
        tap(page.findViewById(R.id.political_ask_commit));
        // The new ask joins the filtered list (1 becomes 2), shown as 待回复 and tagged with the
        // selected department.
        await(() -> asks.getAdapter().getItemCount() == 2);
        View asked = row(page, asks, R.id.political_item_title, "幼儿园学位紧张");
        assertEquals("待回复", ((TextView) asked.findViewById(R.id.political_item_status)).getText().toString());
        assertTrue(((TextView) asked.findViewById(R.id.political_item_group)).getText().toString().startsWith("教育厅"));
        assertTrue(server.backend.records("politicalAsks").contains("小区附近的公办幼儿园报名人数太多。"));
    }

    @Test
    public void anAskNeedsADepartmentATitleAndText() throws Exception {
        screens.logIn("13800000001", "123456");
        AppCompatActivity page = openPolitical();
        String stored = server.backend.records("politicalAsks");
        // First attempt with a title and text but no department selected.
        QaScreens.type(page, R.id.political_ask_title, "没选部门");
        QaScreens.type(page, R.id.political_ask_content, "内容");
        tap(page.findViewById(R.id.political_ask_commit));
        await(() -> "请选择问政部门".equals(QaScreens.toast()));

        // Now a department is chosen but the title is cleared; the content typed before is left as
        // it was, so only the title rule can fail.
        tap(row(page, page.findViewById(R.id.political_groups_rv), R.id.political_group_name, "教育厅"));
        QaScreens.type(page, R.id.political_ask_title, "");
        tap(page.findViewById(R.id.political_ask_commit));
        await(() -> "请填写问政标题和内容".equals(QaScreens.toast()));
        // Neither rejected attempt changed what is stored.
        assertEquals(stored, server.backend.records("politicalAsks"));
    }

    @Test
    public void thePoliticsTabShowsTheColumnsLeaders() throws Exception {
        // As HomeActivity opens a 政情 column of the bottom bar.
        Bundle arguments = new Bundle();
        // No log-in and no column object here: the fragment gets column id 118, its parent's name
        // and the level-one flag.
        arguments.putBoolean("isHomeScroll", true);
        arguments.putInt("thisAttID", 118);
        arguments.putString("theParentColumnName", "政情");
        arguments.putBoolean("isLv1Column", true);
        AppCompatActivity page = screens.host(AppCompatActivity.class, new HomePoliticalTabFragment(), arguments);
        RecyclerView leaders = page.findViewById(R.id.political_leaders_rv);
        // Exactly two leaders are expected; 张明's row must show the job 省长.
        await(() -> leaders.getAdapter().getItemCount() == 2);
        View first = row(page, leaders, R.id.tv_home_poli_name, "张明");
        assertEquals("省长", ((TextView) first.findViewById(R.id.tv_home_poli_job)).getText().toString());
    }
}
