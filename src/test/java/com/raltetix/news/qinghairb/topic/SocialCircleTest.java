/*
 * Drives the social circle screens against BackendRule's back end, and checks both what they show
 * and what the back end stored. TopicScreens supplies the shared moves (starting screens, logging
 * in, typing, tapping, picking media, waiting) and is reset before and closed after each test.
 * Tests either open the hub fragment in a bare AppCompatActivity or start the circle, post and
 * user activities with their extras. They then read stored records back as JSON through record.
 * The Config gives every test a 2000dp-tall screen and the ShadowNumericAddress shadow.
 */
package com.raltetix.news.qinghairb.topic;

import static com.raltetix.news.qinghairb.topic.TopicScreens.await;
import static com.raltetix.news.qinghairb.topic.TopicScreens.awaitUploader;
import static com.raltetix.news.qinghairb.topic.TopicScreens.layOut;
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.qa.ShadowNumericAddress;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.socialHub.SocialDetailsActivity;
import com.raltetix.news.qinghairb.socialHub.SocialDynamicActivity;
import com.raltetix.news.qinghairb.socialHub.SocialHubPagerFragment;
import com.raltetix.news.qinghairb.socialHub.SocialUserActivity;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The social circle (社圈) against the stand-in back end: the tab with its circles and post waterfall, a
 * circle with its posts, writing a post with a picture, creating a circle, a post's page and deleting
 * one's own, following a user and joining a circle, and a circle's notices; then the rules they rest on
 * (log in first, only one's own post, one like each, an unknown circle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = ShadowNumericAddress.class)
public class SocialCircleTest {
    /**
     * Each test's back end. Tests read its records, stop it to make calls fail, and use its url to
     * check upload addresses.
     */
    @Rule
    public final BackendRule server = new BackendRule();
    /**
     * Starts and tracks the screens each test uses; tearDown closes them through it.
     */
    private final TopicScreens screens = new TopicScreens();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so that TopicScreens begins each one through its reset.
        screens.reset();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** NewsViewPagerFragment's page for a "社圈" column: the fragment with the column in its arguments. */
    private SocialHubPagerFragment openHub() throws Exception {
        // Builds the arguments a column pager would give: column 133 with style 社圈, isHomeScroll
        // true, and the id and name again under their own keys. The hub is added to the host's
        // content with commitNow, so getView() is already non-null below.
        AppCompatActivity host = screens.start(AppCompatActivity.class, new Intent());
        NewColumn column = new NewColumn();
        column.columnID = 133;
        column.columnName = "社圈";
        column.columnStyle = "社圈";
        Bundle arguments = new Bundle();
        arguments.putBoolean("isHomeScroll", true);
        arguments.putInt("thisAttID", column.columnID);
        arguments.putSerializable("column", column);
        arguments.putString("theParentColumnName", column.columnName);
        SocialHubPagerFragment hub = new SocialHubPagerFragment();
        hub.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        RecyclerView posts = hub.getView().findViewById(R.id.social_hub_posts);
        RecyclerView circles = hub.getView().findViewById(R.id.social_hub_circles);
        // Three posts, three circles and three category tabs are what the seed data yields.
        // Waiting for all three counts keeps later row lookups from racing the loads.
        await(() -> posts.getAdapter().getItemCount() == 3 && circles.getAdapter().getItemCount() == 3
                && ((LinearLayout) hub.getView().findViewById(R.id.social_hub_categories)).getChildCount() == 3);
        // Layout comes only after the data is in, so the adapters' rows exist as views for the
        // texts and row helpers.
        layOut(host);
        return hub;
    }

    /**
     * aid is the circle id passed as a string extra. The wait needs both the expected post count
     * and a non-empty title, because each arrives separately. Callers pass the count their
     * circle's seed has, for example 1 for circle "1".
     */
    private SocialDetailsActivity openCircle(String aid, int posts) throws Exception {
        SocialDetailsActivity circle = screens.start(SocialDetailsActivity.class, new Intent().putExtra("aid", aid));
        RecyclerView list = circle.findViewById(R.id.social_detail_posts);
        TextView title = circle.findViewById(R.id.social_detail_title);
        await(() -> list.getAdapter().getItemCount() == posts && title.getText().length() > 0);
        layOut(circle);
        return circle;
    }

    /**
     * Parses server.backend.records(list) as a JSON array and returns the first object whose
     * field, read as a string, equals value. Numeric fields come back as strings through
     * getAsString, so an id of 3 matches "3". It returns null when nothing matches, which the
     * deletion checks rely on.
     */
    private JsonObject record(String list, String field, String value) {
        for (JsonElement e : JsonParser.parseString(server.backend.records(list)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Works only when the latest dialog is a framework AlertDialog. Here which is a
     * DialogInterface button constant such as BUTTON_POSITIVE.
     */
    private static void tapDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getButton(which));
    }

    @Test
    public void theTabShowsCirclesByCategoryAndThePostWaterfall() throws Exception {
        SocialHubPagerFragment hub = openHub();
        View root = hub.getView();
        assertTrue(texts(root.findViewById(R.id.social_hub_rec_circles)).containsAll(java.util.Arrays.asList("高原摄影", "环湖骑行")));
        assertTrue(texts(root.findViewById(R.id.social_hub_circles)).contains("西宁周末"));
        assertTrue(texts(root.findViewById(R.id.social_hub_posts)).containsAll(java.util.Arrays.asList("日月山的清晨。", "环湖第一天，顺风。", "周末的莫家街很热闹。")));

        // The category "出行": its two circles.
        LinearLayout tabs = root.findViewById(R.id.social_hub_categories);
        // The third category tab (index 2) is "出行". Tapping it reloads the circle list, which
        // drops from three circles to two.
        assertEquals("出行", ((TextView) tabs.getChildAt(2)).getText().toString());
        tap(tabs.getChildAt(2));
        RecyclerView circles = root.findViewById(R.id.social_hub_circles);
        await(() -> circles.getAdapter().getItemCount() == 2);
        // The list's rows changed, so the layout is redone before its texts are read.
        layOut(hub.getActivity());
        assertFalse(texts(circles).contains("高原摄影"));

        // A circle opens its page.
        tap(row(hub.getActivity(), circles, R.id.social_circle_title, "环湖骑行"));
        // Opening a circle starts SocialDetailsActivity with the circle's id as the string extra
        // aid, "2" for 环湖骑行.
        Intent opened = shadowOf(hub.getActivity()).getNextStartedActivity();
        assertEquals(SocialDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("aid"));
    }

    @Test
    public void aPostCreatedShowsInItsCirclesWaterfall() throws Exception {
        // Publishing while logged out only opens the login page (see theRulesOfTheCircle), so each
        // writing test logs in first.
        screens.logIn("13800000001", "123456");
        SocialDetailsActivity circle = openCircle("1", 1);
        assertEquals("高原摄影", ((TextView) circle.findViewById(R.id.social_detail_title)).getText().toString());
        type(circle, R.id.social_detail_post_content, "今天的云很低");
        tap(circle.findViewById(R.id.social_detail_add_picture));
        // Answers the picker with an 80 by 60 picture, and the stored image's width is checked
        // against that 80 below.
        pickPicture(circle, 80, 60);
        tap(circle.findViewById(R.id.social_detail_publish));
        RecyclerView posts = circle.findViewById(R.id.social_detail_posts);
        // Circle "1" starts with one post, so a count of two means the new post was published and
        // reloaded into the list.
        await(() -> posts.getAdapter().getItemCount() == 2);
        assertNotNull(row(circle, posts, R.id.title, "今天的云很低"));

        // attachmentType "1" marks a picture post. The image url must point under the back end's
        // files/upload/, which shows the picture went through the upload before the post was
        // saved.
        JsonObject stored = record("posts", "content", "今天的云很低");
        assertEquals("1", stored.get("aid").getAsString());
        assertEquals("1", stored.get("attachmentType").getAsString());
        JsonObject image = stored.getAsJsonObject("attachements").getAsJsonArray("images").get(0).getAsJsonObject();
        assertTrue(image.get("url").getAsString().startsWith(server.backend.url + "files/upload/"));
        assertEquals("80", image.get("width").getAsString());
    }

    // A picture that cannot be decoded (a damaged file picked as one) goes out as it is, and the picture after it
    // is still compressed and posted.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostWithAnUndecodablePictureStillPostsEachPicture() throws Exception {
        screens.logIn("13800000001", "123456");
        SocialDetailsActivity circle = openCircle("1", 1);
        type(circle, R.id.social_detail_post_content, "两张照片");
        tap(circle.findViewById(R.id.social_detail_add_picture));
        File damaged = File.createTempFile("damaged", ".jpg");
        Files.write(damaged.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        // The pick request is answered directly with the file's uri instead of through
        // pickPicture, so the app receives a file that no image decoder can read.
        shadowOf(circle).receiveResult(shadowOf(circle).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(damaged)));
        tap(circle.findViewById(R.id.social_detail_add_picture));
        pickPicture(circle, 80, 60);
        tap(circle.findViewById(R.id.social_detail_publish));
        RecyclerView posts = circle.findViewById(R.id.social_detail_posts);
        await(() -> posts.getAdapter().getItemCount() == 2);
        JsonObject stored = record("posts", "content", "两张照片");
        // Two images means the undecodable file was sent as it was and the 80 by 60 picture after
        // it was still processed.
        assertEquals(2, stored.getAsJsonObject("attachements").getAsJsonArray("images").size());
    }

    @Test
    public void aPostTakesACategoryAnAreaThePlaceAndAVideo() throws Exception {
        screens.logIn("13800000001", "123456");
        SocialDetailsActivity circle = openCircle("1", 1);
        TextView category = circle.findViewById(R.id.social_detail_post_category);
        TextView area = circle.findViewById(R.id.social_detail_post_area);
        EditText content = circle.findViewById(R.id.social_detail_post_content);
        // The category and area pickers and the content hint appear only once the page has loaded
        // them, so the test waits before typing.
        await(() -> category.getVisibility() == View.VISIBLE && area.getVisibility() == View.VISIBLE
                && "请文明发言。".equals(String.valueOf(content.getHint())));
        type(circle, R.id.social_detail_post_content, "湖边的一段视频");
        type(circle, R.id.social_detail_post_place, "二郎剑景区");
        tap(category);
        // The first category item is stored as categoryID 1. The second area item shows 海东市 and is
        // stored as areaID 2.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        tap(area);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("海东市", area.getText().toString());
        tap(circle.findViewById(R.id.social_detail_add_video));
        pickVideo(circle);
        tap(circle.findViewById(R.id.social_detail_publish));
        RecyclerView posts = circle.findViewById(R.id.social_detail_posts);
        await(() -> posts.getAdapter().getItemCount() == 2);

        JsonObject stored = record("posts", "content", "湖边的一段视频");
        assertEquals(1, stored.get("categoryID").getAsInt());
        assertEquals(2, stored.get("areaID").getAsInt());
        assertEquals("二郎剑景区", stored.get("takePhotoPosition").getAsString());
        // attachmentType "2" marks a video post, whose upload address sits in
        // attachements.videoInfo.url.
        assertEquals("2", stored.get("attachmentType").getAsString());
        String url = stored.getAsJsonObject("attachements").getAsJsonObject("videoInfo").get("url").getAsString();
        assertTrue(url, url.startsWith(server.backend.url + "files/upload/"));
    }

    /** The upload failures the app tells of (OssUploader.notifyUploadFail), as home's notice shows them. */
    public static class FailureNotices {
        final List<String> texts = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onNotice(EventMessages.HiddenTextEvent event) {
            texts.add(event.text);
        }
    }

    // Uploads that fail are told and end: a video's, a circle's opened without the upload settings, and pictures
    // that cannot be uploaded, whose post then fails and gives its button back.
    @Test
    public void failedUploadsAreToldAndEnd() throws Exception {
        screens.logIn("13800000001", "123456");
        SocialDetailsActivity circle = openCircle("1", 1);
        type(circle, R.id.social_detail_post_content, "传不上去的视频");
        tap(circle.findViewById(R.id.social_detail_add_video));
        pickVideo(circle);
        // Waits until the page's uploader is ready, so that stopping the back end afterwards fails
        // the upload itself rather than its setup.
        awaitUploader(circle);
        FailureNotices notices = new FailureNotices();
        // Registered before the back end stops, so every notice is counted. The finally block
        // unregisters it, so that later tests do not feed it.
        EventBus.getDefault().register(notices);
        try {
            server.backend.stop();
            tap(circle.findViewById(R.id.social_detail_publish));
            await(() -> notified("上传失败"));
            // After the failed video upload the reminder must report no upload in progress.
            assertFalse(ReminderManager3.getInstance().isUploading());

            // A circle page opened while the back end is down lacks its upload settings, and that
            // failure is the first notice.
            SocialDetailsActivity offline = screens.start(SocialDetailsActivity.class, new Intent().putExtra("aid", "1"));
            await(() -> notices.texts.size() == 1);
            type(offline, R.id.social_detail_post_content, "传不上去的照片");
            tap(offline.findViewById(R.id.social_detail_add_picture));
            pickPicture(offline, 80, 60);
            View publish = offline.findViewById(R.id.social_detail_publish);
            tap(publish);
            // The failed picture post is the second notice, and the publish button must come back
            // enabled so the next attempt can start.
            await(() -> notices.texts.size() == 2 && publish.isEnabled());
            tap(offline.findViewById(R.id.social_detail_add_video));
            pickVideo(offline);
            tap(publish);
            // With the settings still missing, a video post fails as the third notice.
            await(() -> notices.texts.size() == 3);
        } finally {
            EventBus.getDefault().unregister(notices);
        }
    }

    @Test
    public void aNewCircleIsCreatedFromTheTab() throws Exception {
        screens.logIn("13800000001", "123456");
        SocialHubPagerFragment hub = openHub();
        tap(hub.getView().findViewById(R.id.social_hub_create_circle));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.social_create_title)).setText("湟鱼观察");
        ((EditText) form.findViewById(R.id.social_create_desc)).setText("看湟鱼洄游。");
        // The positive button submits the form. The circle list then reloads from three circles to
        // four.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        RecyclerView circles = hub.getView().findViewById(R.id.social_hub_circles);
        await(() -> circles.getAdapter().getItemCount() == 4);
        layOut(hub.getActivity());
        assertTrue(texts(circles).contains("湟鱼观察"));
        JsonObject stored = record("circles", "title", "湟鱼观察");
        // The stored creator uid is "1", the account logged in above; the description comes from
        // the form's second field.
        assertEquals("1", stored.get("uid").getAsString());
        assertEquals("看湟鱼洄游。", stored.get("description").getAsString());
    }

    @Test
    public void deletingOnesPostRemovesIt() throws Exception {
        screens.logIn("13800000001", "123456");
        // Circle "3" holds one post, written by the logged-in account. Only then does its page
        // show the delete button that the wait checks for.
        SocialDetailsActivity circle = openCircle("3", 1);
        RecyclerView posts = circle.findViewById(R.id.social_detail_posts);
        tap(row(circle, posts, R.id.title, "周末的莫家街很热闹"));
        SocialDynamicActivity post = screens.next(circle, SocialDynamicActivity.class);
        TextView content = post.findViewById(R.id.social_dynamic_content);
        await(() -> content.getText().toString().contains("周末的莫家街很热闹") && post.findViewById(R.id.social_dynamic_delete).getVisibility() == View.VISIBLE);
        assertEquals("青海读者", ((TextView) post.findViewById(R.id.social_dynamic_name)).getText().toString());

        tap(post.findViewById(R.id.social_dynamic_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        await(post::isFinishing);
        // Once the post screen finishes, the record with id 3 must be gone from the back end.
        assertNull(record("posts", "id", "3"));

        // Back on the circle, the waterfall no longer has it.
        screens.pauseAndResume(circle);
        await(() -> posts.getAdapter().getItemCount() == 0 && circle.findViewById(R.id.social_detail_posts_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followingAUserShowsInTheFollowListAndJoiningACircle() throws Exception {
        screens.logIn("13800000001", "123456");
        SocialHubPagerFragment hub = openHub();
        RecyclerView posts = hub.getView().findViewById(R.id.social_hub_posts);
        // The tap lands on the author's icon inside the post row, not on the row itself, and it
        // opens that user's page.
        tap(row(hub.getActivity(), posts, R.id.title, "日月山的清晨").findViewById(R.id.user_icon));
        SocialUserActivity author = screens.next(hub.getActivity(), SocialUserActivity.class);
        TextView follow = author.findViewById(R.id.social_user_follow);
        await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("高原记者", ((TextView) author.findViewById(R.id.social_user_name)).getText().toString());

        tap(follow);
        // 高原记者 already follows 青海读者, so they now follow each other.
        await(() -> "互相关注".equals(follow.getText().toString()));
        assertNotNull(record("userFollows", "from", "1"));

        // My page as the drawer opens it; its follow list.
        SocialUserActivity mine = screens.start(SocialUserActivity.class, new Intent().putExtra("originUid", "1").putExtra("listType", 4));
        assertEquals(View.GONE, mine.findViewById(R.id.social_user_follow).getVisibility());
        tap(mine.findViewById(R.id.social_user_tab_follows));
        RecyclerView follows = mine.findViewById(R.id.social_user_relations);
        await(() -> follows.getAdapter().getItemCount() == 1);
        assertNotNull(row(mine, follows, R.id.social_user_item_name, "高原记者"));

        // Joining a circle.
        SocialDetailsActivity circle = openCircle("1", 1);
        TextView join = circle.findViewById(R.id.social_detail_join);
        assertEquals("加入圈子", join.getText().toString());
        tap(join);
        await(() -> "已加入".equals(join.getText().toString()));
        // Joining stores a member record whose aid and uid are both "1", in exactly this field
        // order, since the check is on the record text.
        assertTrue(server.backend.records("circleMembers").contains("{\"aid\":\"1\",\"uid\":\"1\"}"));
    }

    @Test
    public void aCirclesCreatorAddsAndDeletesNoticesOthersReadThem() throws Exception {
        // This second account creates circle "1", so its page shows the creator's notice buttons.
        screens.logIn("13800000002", "654321");
        SocialDetailsActivity circle = openCircle("1", 1);
        LinearLayout notices = circle.findViewById(R.id.social_detail_notices);
        assertEquals(1, notices.getChildCount());
        // Tapping a notice shows its content in an AlertDialog. The dialog comes after the tap, so
        // the test waits for it to be showing.
        tap(notices.getChildAt(0));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本月主题：高原花海，欢迎投稿。"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(circle.findViewById(R.id.social_detail_add_notice));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.social_create_title)).setText("周末外拍集合");
        ((EditText) form.findViewById(R.id.social_create_desc)).setText("周六早八点，湖边集合。");
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> notices.getChildCount() == 2);
        // A new notice is placed first in the list, ahead of the seeded one.
        assertEquals("周末外拍集合", ((TextView) notices.getChildAt(0)).getText().toString());
        JsonObject stored = record("circleNotices", "title", "周末外拍集合");
        assertEquals("周六早八点，湖边集合。", stored.get("content").getAsString());

        // A long press offers the delete dialog. Idling the looper makes it show before its delete
        // view is looked up.
        assertTrue(notices.getChildAt(0).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        await(() -> notices.getChildCount() == 1);
        assertNull(record("circleNotices", "title", "周末外拍集合"));
    }

    @Test
    public void theCreatorEditsANotice() throws Exception {
        screens.logIn("13800000002", "654321");
        SocialDetailsActivity circle = openCircle("1", 1);
        LinearLayout notices = circle.findViewById(R.id.social_detail_notices);
        tap(notices.getChildAt(0));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The neutral button of the notice dialog opens the edit form, prefilled with the notice's
        // title.
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
        EditText title = ShadowDialog.getLatestDialog().findViewById(R.id.social_create_title);
        assertEquals("六月摄影月赛", title.getText().toString());
        title.setText("六月摄影月赛（延期一周）");
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> "六月摄影月赛（延期一周）".equals(((TextView) notices.getChildAt(0)).getText().toString()));
        assertEquals(1, notices.getChildCount());
        // Only the title changed: the stored content of notice 1 keeps its seeded text.
        assertEquals("本月主题：高原花海，欢迎投稿。", record("circleNotices", "noticeID", "1").get("content").getAsString());
    }

    @Test
    public void aPostLikedOnceShowsOneMoreLike() throws Exception {
        screens.logIn("13800000001", "123456");
        SocialDetailsActivity circle = openCircle("2", 1);
        tap(row(circle, circle.findViewById(R.id.social_detail_posts), R.id.title, "环湖第一天"));
        SocialDynamicActivity post = screens.next(circle, SocialDynamicActivity.class);
        TextView likes = post.findViewById(R.id.social_dynamic_like_count);
        // The post starts with no likes. The back end's countPraise must reach 1 before the screen
        // shows 1.
        await(() -> "0".equals(likes.getText().toString()));
        tap(likes);
        await(() -> record("posts", "id", "2").get("countPraise").getAsInt() == 1);
        await(() -> "1".equals(likes.getText().toString()));
    }

    @Test
    public void theRulesOfTheCircle() throws Exception {
        // Logged out, writing a post opens the login page.
        SocialDetailsActivity circle = openCircle("2", 1);
        type(circle, R.id.social_detail_post_content, "路过");
        tap(circle.findViewById(R.id.social_detail_publish));
        // Logged out, publish starts LoginActivity and stores nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        assertNull(record("posts", "content", "路过"));

        // Only one's own post may be deleted, and only one's own circle has the creator's buttons.
        screens.logIn("13800000001", "123456");
        // A one-element array lets the anonymous callback record its outcome for the wait below.
        final String[] result = new String[1];
        // Post "2" belongs to another account, so the presenter's delete has to end in onError and
        // leave the record in place.
        new SocialCirclePresenter2(circle).deleteSocialPost("2", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                result[0] = "deleted";
            }

            @Override
            public void onError(String error) {
                result[0] = "refused";
            }
        });
        await(() -> result[0] != null);
        assertEquals("refused", result[0]);
        assertNotNull(record("posts", "id", "2"));
        // Circle "2" is not this account's, so its delete button stays hidden.
        assertEquals(View.GONE, circle.findViewById(R.id.social_detail_delete).getVisibility());

        // One like each.
        SocialDynamicActivity post = screens.start(SocialDynamicActivity.class, new Intent().putExtra("id", "2"));
        TextView likes = post.findViewById(R.id.social_dynamic_like_count);
        await(() -> "0".equals(likes.getText().toString()));
        tap(likes);
        await(() -> record("posts", "id", "2").get("countPraise").getAsInt() == 1);
        await(() -> !"0".equals(likes.getText().toString()));
        // A second like, through the icon, only shows the 您已经赞过了 toast, and countPraise stays at
        // 1.
        tap(post.findViewById(R.id.social_dynamic_like_icon));
        assertEquals("您已经赞过了", TopicScreens.toast());
        assertEquals(1, record("posts", "id", "2").get("countPraise").getAsInt());

        // An unknown circle says so.
        SocialDetailsActivity unknown = screens.start(SocialDetailsActivity.class, new Intent().putExtra("aid", "99"));
        TextView title = unknown.findViewById(R.id.social_detail_title);
        await(() -> title.getText().length() > 0);
        // For circle "99", which has no record, the title shows the load failure text instead of a
        // name.
        assertEquals("加载失败，请稍后重试", title.getText().toString());
    }
}
