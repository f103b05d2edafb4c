/*
 * Drives the tip-off form, its "my tip-offs" list and the edit form opened from that list through
 * Robolectric, against the back end BackendRule runs, and reads that back end's "tipOffs" records
 * to check what was sent. openForm starts the form and waits for its notice, change goes from any
 * form to the list and opens a row's edit form, and tipOff finds a stored record by its exact
 * content. Tests that need records the app cannot create add them to the back end before logging
 * in. The paging test stops the back end, starts a new one on the same port and adds its records
 * again, to check that a failed next page is loaded once the list reaches its end again.
 */
package com.raltetix.news.qinghairb.tipoff;

import static com.raltetix.news.qinghairb.qa.QaScreens.await;
import static com.raltetix.news.qinghairb.qa.QaScreens.pickPicture;
import static com.raltetix.news.qinghairb.qa.QaScreens.row;
import static com.raltetix.news.qinghairb.qa.QaScreens.tap;
import static com.raltetix.news.qinghairb.qa.QaScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.baoliao.ui.BaoLiaoActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.ui.HomeBaoliaoFragment;
import com.raltetix.news.qinghairb.qa.QaScreens;
import com.raltetix.news.qinghairb.qa.ShadowNumericAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import backend.Backend;

/**
 * Tip-offs (报料) against the stand-in back end: a tip-off with text and a picture, the picture put in the
 * back end's OSS store, then shown in "my tip-offs"; one under a category of the column, then changed from "my
 * tip-offs", which closes the edit; a change of the text only, which keeps the rest; one sent to a reporter chosen
 * on the form, a choice the cleared form drops; the rule that a tip-off without text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = ShadowNumericAddress.class)
public class TipOffTest {
    /**
     * JUnit makes a new rule for each test; the paging test replaces server.backend during the
     * test, so the helpers always read whichever back end the field holds at the time.
     */
    @Rule
    public final BackendRule server = new BackendRule();
    private final QaScreens screens = new QaScreens();

    @Before
    public void setUp() throws Exception {
        screens.reset();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The tip-off page as the drawer opens it, once its upload settings and notice have come. */
    private BaoLiaoActivity openForm() throws Exception {
        BaoLiaoActivity form = screens.start(BaoLiaoActivity.class, new Intent().putExtra("isHomeLeft", true));
        TextView notice = form.findViewById(R.id.baoliao_roll_msg);
        // The notice becomes visible only once the form's settings and notice have arrived, so
        // every test that opens the form waits for them here.
        await(() -> notice.getVisibility() == View.VISIBLE);
        // Every caller also checks the notice text, so a change to the back end's notice fails all
        // of these tests at this point.
        assertEquals("欢迎报料，一经采用将有稿酬。", notice.getText().toString());
        return form;
    }

    /** "我的报料" from the form, and a tap on the row showing text: the form to change that tip-off, once its notice has come. */
    private BaoLiaoActivity change(Activity form, String text) throws Exception {
        tap(form.findViewById(R.id.baoliao_my_tipoffs));
        BaoLiaoActivity mine = screens.next(form, BaoLiaoActivity.class);
        RecyclerView list = mine.findViewById(R.id.baoliao_list_rv);
        // The text only has to be part of a row's content: callers pass just the start of it, such
        // as a street name.
        await(() -> row(mine, list, R.id.baoliao_item_content, text) != null);
        // The row is fetched again because await gives no value back; it is the row the wait
        // found.
        tap(row(mine, list, R.id.baoliao_item_content, text));
        BaoLiaoActivity edit = screens.next(mine, BaoLiaoActivity.class);
        // The edit form loads its notice as the first form does, so the same visibility check
        // tells that it is ready.
        await(() -> edit.findViewById(R.id.baoliao_roll_msg).getVisibility() == View.VISIBLE);
        return edit;
    }

    /**
     * Scans every record and returns the first whose content equals the text exactly, or null;
     * after an edit, the old text therefore no longer matches.
     */
    private JsonObject tipOff(String content) {
        for (JsonElement e : JsonParser.parseString(server.backend.records("tipOffs")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aTipOffWithAPictureIsStoredAndShowsInMyTipOffs() throws Exception {
        screens.logIn("13800000001", "123456");
        BaoLiaoActivity form = openForm();
        type(form, R.id.baoliao_topic, "河边有垃圾");
        type(form, R.id.baoliao_content, "湟水河边堆了很多垃圾，没人清理。");
        tap(form.findViewById(R.id.baoliao_add_picture));
        // Picks a picture 64 by 48 pixels for the form; the counter on the next line then reads
        // one picture chosen.
        pickPicture(form, 64, 48);
        assertEquals("已选 1 张图片", ((TextView) form.findViewById(R.id.baoliao_pictures)).getText().toString());
        tap(form.findViewById(R.id.baoliao_commit));
        // The form's submit is asynchronous, so the record is polled for rather than read once
        // after the tap.
        await(() -> tipOff("湟水河边堆了很多垃圾，没人清理。") != null);

        JsonObject stored = tipOff("湟水河边堆了很多垃圾，没人清理。");
        // "1" is the uid the back end gives the account logged in above.
        assertEquals("1", stored.get("uid").getAsString());
        assertEquals("河边有垃圾", stored.get("topic").getAsString());
        // The attachment field holds JSON as a string inside the record, so it is parsed a second
        // time to reach the list of pictures.
        JsonObject files = JsonParser.parseString(stored.get("attachment").getAsString()).getAsJsonObject();
        assertEquals(1, files.getAsJsonArray("pics").size());
        String url = files.getAsJsonArray("pics").get(0).getAsString();
        // The url is also the failure message, so a wrong address shows what was stored.
        assertTrue(url, url.startsWith(server.backend.url + "files/upload/"));
        // Fetching the stored url from the back end and getting 200 shows that the upload was
        // really kept, not just named in the record.
        HttpURLConnection picture = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, picture.getResponseCode());
        // The form's text is cleared after a successful send; waiting for that also makes sure the
        // send has finished before the list is opened.
        await(() -> "".equals(((TextView) form.findViewById(R.id.baoliao_content)).getText().toString()));

        // "我的报料": the tip-off with its picture.
        tap(form.findViewById(R.id.baoliao_my_tipoffs));
        BaoLiaoActivity mine = screens.next(form, BaoLiaoActivity.class);
        RecyclerView list = mine.findViewById(R.id.baoliao_list_rv);
        // The adapter can still be missing while the list waits for its reply, so it is checked
        // for null before its count.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View shown = row(mine, list, R.id.baoliao_item_content, "湟水河边堆了很多垃圾");
        assertNotNull(shown);
        assertEquals("河边有垃圾", ((TextView) shown.findViewById(R.id.baoliao_item_topic)).getText().toString());
        assertEquals("待处理", ((TextView) shown.findViewById(R.id.baoliao_item_status)).getText().toString());
        View pic = shown.findViewById(R.id.baoliao_item_pic);
        assertEquals(View.VISIBLE, pic.getVisibility());
        // The picture view's content description holds the picture's URL, which lets the test tell
        // which picture the row shows.
        assertEquals(url, pic.getContentDescription().toString());
    }

    @Test
    public void aTipOffWithoutTextIsNotSent() throws Exception {
        screens.logIn("13800000001", "123456");
        BaoLiaoActivity form = openForm();
        type(form, R.id.baoliao_topic, "只有标题");
        // Only spaces are typed, so the text is blank rather than empty.
        type(form, R.id.baoliao_content, "  ");
        tap(form.findViewById(R.id.baoliao_commit));
        // The toast is read right after the tap, with no await, so the blank text is refused on
        // the tap itself.
        assertEquals("请输入报料内容", QaScreens.toast());
        // The count stays at the one record the store holds at the start, so nothing was added.
        assertEquals(1, JsonParser.parseString(server.backend.records("tipOffs")).getAsJsonArray().size());
        // No record with empty content exists either, so the blank text was not sent trimmed.
        assertNull(tipOff(""));
    }

    @Test
    public void aTipOffTakesItsCategoryAndIsChangedFromMyTipOffsWhichClosesTheEdit() throws Exception {
        screens.logIn("13800000001", "123456");
        // As HomeActivity opens a 报料 column of the bottom bar: its sub-columns are the categories.
        NewColumn column = new NewColumn();
        // Column 113 with style and name "报料" is what the fragment gets from the bottom bar; its
        // sub-columns, served by the back end, become the two categories.
        column.columnID = 113;
        column.columnName = "报料";
        column.columnStyle = "报料";
        Bundle arguments = new Bundle();
        arguments.putBoolean("isHomeScroll", true);
        arguments.putInt("thisAttID", 113);
        arguments.putString("theParentColumnName", "报料");
        arguments.putSerializable("column", column);
        // A plain AppCompatActivity hosts the fragment, so the form here is that host rather than
        // a BaoLiaoActivity.
        AppCompatActivity form = screens.host(AppCompatActivity.class, new HomeBaoliaoFragment(), arguments);
        RadioGroup categories = form.findViewById(R.id.baoliao_classify);
        // Both categories and the notice must have arrived before a category can be tapped and the
        // form sent.
        await(() -> categories.getChildCount() == 2 && form.findViewById(R.id.baoliao_roll_msg).getVisibility() == View.VISIBLE);
        // Taps the second category; its ID is the classifyID checked after sending.
        tap(categories.getChildAt(1));
        type(form, R.id.baoliao_topic, "公交站牌破损");
        type(form, R.id.baoliao_content, "五四大街的公交站牌被撞坏了。");
        tap(form.findViewById(R.id.baoliao_commit));
        await(() -> tipOff("五四大街的公交站牌被撞坏了。") != null);
        assertEquals("1132", tipOff("五四大街的公交站牌被撞坏了。").get("classifyID").getAsString());
        // The host stays open after sending, unlike the edit form below, which closes once its
        // change is saved.
        assertFalse(form.isFinishing());

        // "我的报料": a tap on it opens it in the form, to change it.
        BaoLiaoActivity edit = change(form, "五四大街");
        TextView content = edit.findViewById(R.id.baoliao_content);
        assertEquals("五四大街的公交站牌被撞坏了。", content.getText().toString());
        type(edit, R.id.baoliao_content, "五四大街的公交站牌被撞坏了，已有两天。");
        tap(edit.findViewById(R.id.baoliao_commit));
        await(() -> tipOff("五四大街的公交站牌被撞坏了，已有两天。") != null);
        // The old content is gone and the new one found, so the edit changed the stored tip-off
        // rather than adding a second one.
        assertNull(tipOff("五四大街的公交站牌被撞坏了。"));
        // The category chosen on the first send is kept through the edit, though the edit form was
        // never given it.
        assertEquals("1132", tipOff("五四大街的公交站牌被撞坏了，已有两天。").get("classifyID").getAsString());
        // The change done, the edit screen closes: nothing more is sent as a change of that tip-off.
        await(edit::isFinishing);
    }

    @Test
    public void aChangeOfTheTextKeepsThePhonePicturesLocationAndReporter() throws Exception {
        // A picture the back end already serves under files/img, so the record points at a file
        // that exists.
        String picture = server.backend.url + "files/img/red.png";
        // One of the user's own, with a phone other than the account's, a picture, a location and a reporter.
        server.backend.addRecord("tipOffs", "{'id':2,'uid':'1','userName':'青海读者','phone':'13900000009','topic':'井盖丢失',"
                + "'content':'南山路的井盖丢了。','attachment':'{\"pics\":[\"" + picture + "\"]}','classifyID':'0',"
                + "'reporterID':'2','reporterName':'高原记者','location':'西宁市城中区南山路','longitude':'101.78','latitude':'36.61',"
                + "'createTime':'2024-06-03 10:00:00','status':0,'replies':[]}");
        // The record is added before logging in, so the first load of "my tip-offs" already holds
        // it.
        screens.logIn("13800000001", "123456");
        BaoLiaoActivity form = openForm();
        BaoLiaoActivity edit = change(form, "南山路");
        type(edit, R.id.baoliao_content, "南山路的井盖丢了，夜里很危险。");
        tap(edit.findViewById(R.id.baoliao_commit));
        await(() -> tipOff("南山路的井盖丢了，夜里很危险。") != null);

        JsonObject stored = tipOff("南山路的井盖丢了，夜里很危险。");
        // The stored phone is still the record's own, not the account's, so the edit sent back
        // what it loaded rather than the user's phone.
        assertEquals("13900000009", stored.get("phone").getAsString());
        JsonObject files = JsonParser.parseString(stored.get("attachment").getAsString()).getAsJsonObject();
        // The pictures are compared as the whole serialized array, so an extra or missing picture
        // fails as surely as a changed URL.
        assertEquals("[\"" + picture + "\"]", files.getAsJsonArray("pics").toString());
        assertEquals("西宁市城中区南山路", stored.get("location").getAsString());
        assertEquals("2", stored.get("reporterID").getAsString());
        assertEquals("高原记者", stored.get("reporterName").getAsString());
    }

    @Test
    public void aTipOffGoesToTheReporterChosenAndTheClearedFormDropsTheChoice() throws Exception {
        // Turns on the switch that makes the form offer reporters; without it the reporter group
        // would get no buttons.
        server.backend.setTipOffSwitch("isToUserReporter", 1);
        screens.logIn("13800000001", "123456");
        BaoLiaoActivity form = openForm();
        RadioGroup reporters = form.findViewById(R.id.baoliao_reporters);
        // The reporters come in a reply of their own after the form opens, so their count is
        // awaited.
        await(() -> reporters.getChildCount() == 2);
        assertEquals("[高原记者, 湟水记者]", QaScreens.texts(reporters).toString());
        // The choice has no click handler of its own (the form reads the group's checked button), so no tap().
        reporters.getChildAt(1).performClick();
        type(form, R.id.baoliao_content, "湟水河有人电鱼。");
        tap(form.findViewById(R.id.baoliao_commit));
        await(() -> tipOff("湟水河有人电鱼。") != null);
        // The stored ID and name are the second reporter's, the one clicked above.
        assertEquals("5", tipOff("湟水河有人电鱼。").get("reporterID").getAsString());
        assertEquals("湟水记者", tipOff("湟水河有人电鱼。").get("reporterName").getAsString());
        // The form cleared, no reporter stays chosen for the next tip-off.
        await(() -> "".equals(((TextView) form.findViewById(R.id.baoliao_content)).getText().toString()));
        // NO_ID from getCheckedRadioButtonId means no reporter button is checked after the form is
        // cleared.
        assertEquals(View.NO_ID, reporters.getCheckedRadioButtonId());
    }

    /** The user's own tip-offs 1 to n (n the newest), of several lines each: a page of them is more than a screen. */
    private void addMyTipOffs(int n) {
        for (int i = 1; i <= n; i++) {
            server.backend.addRecord("tipOffs", "{'id':" + (100 + i) + ",'uid':'1','topic':'路面破损','content':'我的报料第" + i
                    + "条\\n五四西路\\n路面坑洼\\n雨天积水','attachment':'','createTime':'2024-06-03 10:00:00','status':0,'replies':[]}");
        }
    }

    @Test
    public void aNextPageThatFailedShowsWhenTheListIsScrolledToItsEndAgain() throws Exception {
        addMyTipOffs(25);
        screens.logIn("13800000001", "123456");
        BaoLiaoActivity form = openForm();
        tap(form.findViewById(R.id.baoliao_my_tipoffs));
        BaoLiaoActivity mine = screens.next(form, BaoLiaoActivity.class);
        RecyclerView list = mine.findViewById(R.id.baoliao_list_rv);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // The first page brings 20 of the 25, so the other five can only come with a second page.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

        // The server is out of reach: scrolled to its end, the list's next page fails.
        int port = URI.create(server.backend.url).getPort();
        server.backend.stop();
        // Scrolling to 19, the last loaded row, asks for the next page while nothing is listening,
        // which fails with the toast awaited below.
        list.scrollToPosition(19);
        await(() -> "加载失败，请稍后重试".equals(QaScreens.toast()));

        // It is back (on its address): scrolled up and to the end again, the list shows the other five.
        server.backend = Backend.start(port);
        // The new back end is given the same 25 records, so the second page it serves holds the
        // five the first page left out.
        addMyTipOffs(25);
        // The list goes back to the top and the wait makes sure it got there, so the next scroll
        // to 19 reaches the end afresh rather than staying where it already was.
        list.scrollToPosition(0);
        await(() -> rows.findFirstVisibleItemPosition() == 0);
        list.scrollToPosition(19);
        // 25 rows means the five rows of the second page were added after the 20 already shown.
        await(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        // Row 1, the oldest, is looked for at the end of the list, among the rows only the second
        // page brings.
        await(() -> row(mine, list, R.id.baoliao_item_content, "我的报料第1条") != null);
    }
}
