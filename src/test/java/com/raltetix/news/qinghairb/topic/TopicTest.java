/*
 * Drives the Topic+ screens under Robolectric and checks each outcome twice: on screen, and in the
 * records the backend kept, which are read as JSON through server.backend.records. Every test
 * starts from TopicScreens.reset, then logs in through the real login page where it needs to. It
 * then opens screens either with the intents the app builds or by building them directly, and it
 * waits through await. await idles the main looper until a condition holds, for up to 20 s. The
 * openTopic helpers chain in a fixed order: open the column list, wait for its rows, tap a row,
 * then build the screen that row started. Some tests stop server.backend partway through to make
 * the later calls fail.
 */
package com.raltetix.news.qinghairb.topic;

import static com.raltetix.news.qinghairb.topic.TopicScreens.await;
import static com.raltetix.news.qinghairb.topic.TopicScreens.awaitUploader;
import static com.raltetix.news.qinghairb.topic.TopicScreens.notified;
import static com.raltetix.news.qinghairb.topic.TopicScreens.pickPicture;
import static com.raltetix.news.qinghairb.topic.TopicScreens.pickVideo;
import static com.raltetix.news.qinghairb.topic.TopicScreens.row;
import static com.raltetix.news.qinghairb.topic.TopicScreens.tap;
import static com.raltetix.news.qinghairb.topic.TopicScreens.texts;
import static com.raltetix.news.qinghairb.topic.TopicScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.qa.ShadowNumericAddress;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3;
import com.raltetix.news.qinghairb.topicPlus.ui.MyTopicPlusHomeActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDetailActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Topic+ against the stand-in back end: a column's topics, a topic with its discussions, taking part
 * with text and a picture, liking a discussion, a discussion's page and "my topics"; then the rules they
 * rest on (log in first, one like each, an unknown topic, no server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = ShadowNumericAddress.class)
public class TopicTest {
    /**
     * server.backend supplies the base url, the stored records, addRecord for extra seed data, and
     * stop for the failure cases.
     */
    @Rule
    public final BackendRule server = new BackendRule();
    /**
     * JUnit creates a new instance of the test class for each test method, so this list of opened
     * screens never carries over from one test to the next.
     */
    private final TopicScreens screens = new TopicScreens();

    @Before
    public void setUp() throws Exception {
        // Clears any sticky events and logs out. theRulesOfTakingPart and
        // anUnknownTopicOrNoServerShowsTheFailure depend on starting logged out.
        screens.reset();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys every screen the test opened, then logs out again.
        screens.closeAll();
    }

    /** The "话题+" column of the column grid (ViewPagerGridView opens it so). */
    private TopicPlusColumnListActivity openTopicColumn() throws Exception {
        NewColumn column = new NewColumn();
        column.columnID = 121;
        column.columnName = "话题+";
        column.columnStyle = "话题+";
        TopicPlusColumnListActivity list = screens.start(TopicPlusColumnListActivity.class,
                new Intent().putExtra("isAddTopImage", true).putExtra("column", column));
        RecyclerView topics = list.findViewById(R.id.topic_list_rv);
        // Rows exist only once the adapter is set and holds both topics of column 121. If a row
        // were read before then, row() would return null and tap would throw.
        await(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 2);
        return list;
    }

    /** Topic 12 as its row in the topic column opens it. */
    private TopicDetailActivity openTopic() throws Exception {
        // Topic 12 starts with 2 discussions; aDiscussionPublishedWithAPictureShowsUnderItsTopic
        // expects 3 after publishing.
        return openTopic("家门口的好风景", 2);
    }

    /** A topic as its row in the topic column opens it, once it shows its count of discussions. */
    private TopicDetailActivity openTopic(String title, int count) throws Exception {
        TopicPlusColumnListActivity list = openTopicColumn();
        // row lays the list out first so that its child views exist. tap moves the clock forward 2
        // s so the app does not drop the click as too close to the previous one.
        tap(row(list, list.findViewById(R.id.topic_list_rv), R.id.topic_item_title, title));
        // next asserts that the tap started TopicDetailActivity, and builds it from that same
        // intent, so the topic comes from the extras the row supplied.
        TopicDetailActivity topic = screens.next(list, TopicDetailActivity.class);
        RecyclerView discussions = topic.findViewById(R.id.topic_discuss_rv);
        // count is the number of discussion rows the backend reply should bind. Reading rows
        // before that would see an empty or partial list.
        await(() -> discussions.getAdapter().getItemCount() == count);
        return topic;
    }

    /**
     * Parses the backend's topicDiscusses records as a JSON array and returns the first one whose
     * content matches exactly. It returns null when none matches, which the tests use to prove
     * that nothing was posted or that a record was replaced.
     */
    private JsonObject discussion(String content) {
        for (JsonElement e : JsonParser.parseString(server.backend.records("topicDiscusses")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aDiscussionPublishedWithAPictureShowsUnderItsTopic() throws Exception {
        // Publishing needs a logged-in user. theRulesOfTakingPart shows that a logged-out commit
        // opens the login page instead.
        screens.logIn("13800000001", "123456");
        TopicDetailActivity topic = openTopic();
        assertTrue(texts(topic.findViewById(R.id.topic_detail_title)).contains("家门口的好风景"));
        RecyclerView discussions = topic.findViewById(R.id.topic_discuss_rv);
        assertNotNull(row(topic, discussions, R.id.moreTv2, "青海湖边的油菜花开了"));

        type(topic, R.id.topic_publish_content, "湖边的日落");
        tap(topic.findViewById(R.id.topic_publish_add_picture));
        // Answers the picker that the add-picture tap opened with a 64 x 48 PNG file.
        pickPicture(topic, 64, 48);
        assertEquals("已选 1 张图片", ((TextView) topic.findViewById(R.id.topic_publish_pictures)).getText().toString());
        tap(topic.findViewById(R.id.topic_publish_commit));
        // The 2 seeded discussions of topic 12 plus the new one make 3.
        await(() -> discussions.getAdapter().getItemCount() == 3);

        // Shown under the topic, after the pinned one, with its picture; stored with the uploaded picture.
        View shown = row(topic, discussions, R.id.moreTv2, "湖边的日落");
        assertNotNull(shown);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.img_topic_discuss_one_pic).getVisibility());
        JsonObject stored = discussion("湖边的日落");
        assertEquals("12", stored.get("topicID").getAsString());
        // uid 1 is the user who logged in above with 13800000001.
        assertEquals("1", stored.get("uid").getAsString());
        JsonArray pics = stored.getAsJsonObject("attUrls").getAsJsonArray("pics");
        assertEquals(1, pics.size());
        String url = pics.get(0).getAsJsonObject().get("url").getAsString();
        // The stored URL lies under the backend's files/upload/ path and returns 200. This shows
        // the picture was uploaded to the backend, not merely named in the record.
        assertTrue(url, url.startsWith(server.backend.url + "files/upload/"));
        HttpURLConnection picture = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, picture.getResponseCode());
        // After a successful publish, the form's text field is emptied.
        assertEquals("", ((TextView) topic.findViewById(R.id.topic_publish_content)).getText().toString());
    }

    @Test
    public void myOwnDiscussionIsEditedWithAVideo() throws Exception {
        screens.logIn("13800000001", "123456");
        // Topic 13 starts with a single discussion, which belongs to the logged-in user.
        TopicDetailActivity topic = openTopic("我的读书时光", 1);
        RecyclerView discussions = topic.findViewById(R.id.topic_discuss_rv);

        // A long press on my discussion puts it in the form; a video goes with the new text.
        assertTrue(row(topic, discussions, R.id.moreTv, "最近在读").performLongClick());
        assertEquals("最近在读《青海湖》，推荐给大家。", ((TextView) topic.findViewById(R.id.topic_publish_content)).getText().toString());
        type(topic, R.id.topic_publish_content, "重读《青海湖》，配一段视频。");
        tap(topic.findViewById(R.id.topic_publish_add_video));
        pickVideo(topic);
        // The video goes through the OSS client, which the uploader builds only after the upload
        // settings arrive. Waiting here means the commit finds the client in place.
        awaitUploader(topic);
        tap(topic.findViewById(R.id.topic_publish_commit));
        // Waits for both the stored record and the shown row, because the list is refreshed from
        // the backend after the save.
        await(() -> discussion("重读《青海湖》，配一段视频。") != null && row(topic, discussions, R.id.moreTv, "重读《青海湖》") != null);

        JsonObject stored = discussion("重读《青海湖》，配一段视频。");
        // The edit keeps discussID 3. The next assertion shows that the old text is gone, so the
        // record was replaced rather than duplicated.
        assertEquals(3, stored.get("discussID").getAsInt());
        assertNull(discussion("最近在读《青海湖》，推荐给大家。"));
        String url = stored.getAsJsonObject("attUrls").getAsJsonArray("videos").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.startsWith(server.backend.url + "files/upload/"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void aVideoThatCannotBeUploadedIsToldAndEnds() throws Exception {
        screens.logIn("13800000001", "123456");
        TopicDetailActivity topic = openTopic();
        type(topic, R.id.topic_publish_content, "传不上去的视频");
        tap(topic.findViewById(R.id.topic_publish_add_video));
        pickVideo(topic);
        awaitUploader(topic);
        // The backend is stopped only after the uploader is ready, so what fails is the upload
        // itself and not the fetching of upload settings.
        server.backend.stop();
        tap(topic.findViewById(R.id.topic_publish_commit));
        await(() -> notified("上传失败"));
        // After the failure, the reminder manager must no longer report an upload in progress.
        assertFalse(ReminderManager3.getInstance().isUploading());
    }

    @Test
    public void aTextOnlyEditKeepsTheVideoAndABlankedFormPublishesANewDiscussion() throws Exception {
        String video = server.backend.url + "files/audio/tone-a.wav";
        // Seeds discussion 4 on topic 13, owned by uid 1, with one video URL. The test later
        // compares only that URL.
        server.backend.addRecord("topicDiscusses", "{\"discussID\":4,\"topicID\":13,\"uid\":1,\"content\":\"读书会的视频。\",\"praiseCount\":0,"
                + "\"commentCount\":0,\"isTop\":0,\"publishStatus\":\"1\",\"attUrls\":{\"videos\":[{\"url\":\"" + video + "\"}]}}");
        screens.logIn("13800000001", "123456");
        // Topic 13 now shows 2 rows: discussion 3 from the seed and the added discussion 4.
        TopicDetailActivity topic = openTopic("我的读书时光", 2);
        RecyclerView discussions = topic.findViewById(R.id.topic_discuss_rv);

        // A new text only: the discussion keeps its video.
        assertTrue(row(topic, discussions, R.id.moreTv, "读书会的视频").performLongClick());
        type(topic, R.id.topic_publish_content, "读书会的视频，欢迎来看。");
        tap(topic.findViewById(R.id.topic_publish_commit));
        await(() -> row(topic, discussions, R.id.moreTv, "欢迎来看") != null);
        JsonObject edited = discussion("读书会的视频，欢迎来看。");
        // An edit that changes only the text leaves the existing video URL in the stored record.
        assertEquals(video, edited.getAsJsonObject("attUrls").getAsJsonArray("videos").get(0).getAsJsonObject().get("url").getAsString());

        // Blanked, the form leaves the edit: what is typed next is a new discussion.
        assertTrue(row(topic, discussions, R.id.moreTv, "欢迎来看").performLongClick());
        // Typing blank content (two spaces) makes the form leave edit mode, so the text typed on
        // the next line becomes a new discussion.
        type(topic, R.id.topic_publish_content, "  ");
        type(topic, R.id.topic_publish_content, "新的一条读书笔记。");
        tap(topic.findViewById(R.id.topic_publish_commit));
        await(() -> row(topic, discussions, R.id.moreTv, "新的一条读书笔记") != null);
        // The new discussion gets id 5, the next one after the added 4. The edited record stays
        // exactly as it was.
        assertEquals(5, discussion("新的一条读书笔记。").get("discussID").getAsInt());
        assertEquals(edited, discussion("读书会的视频，欢迎来看。"));
    }

    @Test
    public void aLikeOfADiscussionIsCounted() throws Exception {
        screens.logIn("13800000001", "123456");
        TopicDetailActivity topic = openTopic();
        RecyclerView discussions = topic.findViewById(R.id.topic_discuss_rv);
        View evening = row(topic, discussions, R.id.moreTv, "傍晚的湟水河");
        // While praiseCount is 0, the like count is hidden (GONE) rather than showing 0.
        assertEquals(View.GONE, evening.findViewById(R.id.tv_topic_discuss_great_count).getVisibility());

        // more_img opens the row's menu, and like_tv inside that menu sends the like.
        tap(evening.findViewById(R.id.more_img));
        assertEquals(View.VISIBLE, evening.findViewById(R.id.more_dialog_layout).getVisibility());
        tap(evening.findViewById(R.id.like_tv));
        // The first wait is for the backend record. The second wait finds the row again on every
        // poll, because the list may rebind and replace the view held earlier.
        await(() -> discussion("傍晚的湟水河，风很轻。").get("praiseCount").getAsInt() == 1);
        await(() -> {
            View row = row(topic, discussions, R.id.moreTv, "傍晚的湟水河");
            TextView count = row.findViewById(R.id.tv_topic_discuss_great_count);
            return count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString());
        });
        // The like record in topicPraises mentions user 1.
        assertTrue(server.backend.records("topicPraises").contains("u1"));
    }

    @Test
    public void myTopicsListMyDiscussionsFollowedTopicsAndComments() throws Exception {
        screens.logIn("13800000001", "123456");
        // As the user centre's "我的话题" opens it.
        MyTopicPlusHomeActivity mine = screens.start(MyTopicPlusHomeActivity.class, new Intent()
                .putExtra("myTopicTitle", "我的话题").putExtra("mctype", 1));
        RecyclerView list = mine.findViewById(R.id.my_topic_list);
        // The default tab lists the user's own discussions, and the seed has exactly one.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(row(mine, list, R.id.my_topic_item_content, "最近在读《青海湖》"));

        // Each tab reloads the same RecyclerView. The praise tab shows my_topic_empty because this
        // user has liked nothing yet.
        tap(mine.findViewById(R.id.my_topic_tab_follow));
        await(() -> row(mine, list, R.id.my_topic_item_title, "我的读书时光") != null);
        tap(mine.findViewById(R.id.my_topic_tab_comment));
        await(() -> row(mine, list, R.id.my_topic_item_content, "真美，周末就去！") != null);
        tap(mine.findViewById(R.id.my_topic_tab_praise));
        await(() -> mine.findViewById(R.id.my_topic_empty).getVisibility() == View.VISIBLE);

        // A discussion of mine opens its page.
        tap(mine.findViewById(R.id.my_topic_tab_discuss));
        await(() -> row(mine, list, R.id.my_topic_item_content, "最近在读") != null);
        tap(row(mine, list, R.id.my_topic_item_content, "最近在读"));
        TopicDiscussDetailFragmentActivity page = screens.next(mine, TopicDiscussDetailFragmentActivity.class);
        TextView content = page.findViewById(R.id.topic_discuss_content);
        await(() -> content.getText().toString().startsWith("最近在读《青海湖》"));
        // The page wraps the topic title in # marks and shows the author name of user 1.
        assertEquals("#我的读书时光#", ((TextView) page.findViewById(R.id.topic_discuss_topic)).getText().toString());
        assertEquals("青海读者", ((TextView) page.findViewById(R.id.topic_discuss_name)).getText().toString());
    }

    @Test
    public void theRulesOfTakingPart() throws Exception {
        // Logged out, taking part opens the login page and nothing is posted.
        TopicDetailActivity topic = openTopic();
        type(topic, R.id.topic_publish_content, "没登录也想说");
        tap(topic.findViewById(R.id.topic_publish_commit));
        // A commit while logged out starts LoginActivity. The next assertion confirms that nothing
        // reached the backend.
        assertEquals(LoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, discussion("没登录也想说"));

        // Logged in, an empty discussion is not sent.
        screens.logIn("13800000001", "123456");
        type(topic, R.id.topic_publish_content, "  ");
        tap(topic.findViewById(R.id.topic_publish_commit));
        assertEquals("请输入讨论内容或添加图片", TopicScreens.toast());
        // The blank text is refused before any request is sent: the backend still holds its 3
        // seeded discussions, 2 on topic 12 and 1 on topic 13.
        assertEquals(3, JsonParser.parseString(server.backend.records("topicDiscusses")).getAsJsonArray().size());

        // One like each: the discussion's page refuses a second one.
        Activity first = screens.start(TopicDiscussDetailFragmentActivity.class, new Intent().putExtra("discussID", 2).putExtra("topicTitle", "家门口的好风景"));
        TextView likes = first.findViewById(R.id.topic_discuss_like);
        await(() -> "0 赞".equals(likes.getText().toString()));
        tap(likes);
        await(() -> "1 赞".equals(likes.getText().toString()));
        tap(likes);
        // The second tap is refused with a toast, and the stored praiseCount stays at 1.
        assertEquals("您已经赞过了", TopicScreens.toast());
        assertEquals(1, discussion("傍晚的湟水河，风很轻。").get("praiseCount").getAsInt());
    }

    @Test
    public void anUnknownTopicOrNoServerShowsTheFailure() throws Exception {
        // Topic 999 is not among the backend's records, so the detail screen shows its error text.
        TopicDetailActivity unknown = screens.start(TopicDetailActivity.class, new Intent().putExtra("news_id", 999).putExtra("topicTitle", "话题"));
        TextView error = unknown.findViewById(R.id.topic_detail_error);
        await(() -> error.getVisibility() == View.VISIBLE && "话题不存在".equals(error.getText().toString()));

        // With the backend stopped, the column list's request fails: the list shows its empty view
        // with the failure text and has no rows.
        server.backend.stop();
        NewColumn column = new NewColumn();
        column.columnID = 121;
        column.columnName = "话题+";
        TopicPlusColumnListActivity list = screens.start(TopicPlusColumnListActivity.class, new Intent().putExtra("column", column));
        TextView empty = list.findViewById(R.id.topic_list_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请稍后重试", empty.getText().toString());
        assertFalse(((RecyclerView) list.findViewById(R.id.topic_list_rv)).getAdapter().getItemCount() > 0);
    }
}
