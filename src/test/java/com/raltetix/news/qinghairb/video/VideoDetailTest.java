/*
 * Opens VideoDetailsActivity the way a list does and checks what it shows once the back end
 * answers. open() builds a row, hands it to ArticleJumper.openVideoArticle on a plain host, checks
 * the started intent's target and builds the activity from that intent, keeping the controller in
 * screen so a test can drive the lifecycle. The tests then wait on the main looper for the title,
 * the related list, playback, the status-bar spacer, liking, and the error views for a missing
 * article and for a stopped server. setUp clears the cached login data and makes all media
 * playable before each test.
 */
package com.raltetix.news.qinghairb.video;

import static com.raltetix.news.qinghairb.video.VideoScreens.await;
import static com.raltetix.news.qinghairb.video.VideoScreens.find;
import static com.raltetix.news.qinghairb.video.VideoScreens.listHost;
import static com.raltetix.news.qinghairb.video.VideoScreens.mediaPlays;
import static com.raltetix.news.qinghairb.video.VideoScreens.row;
import static com.raltetix.news.qinghairb.video.VideoScreens.tap;
import static com.raltetix.news.qinghairb.video.VideoScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.videoPlayer.bean.VideoDetailResponse;
import com.raltetix.news.qinghairb.videoPlayer.ui.VideoDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A video article: opened from its list row it plays its video and shows its title, related videos and likes. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Clears user data cached by an earlier test, so that a like made in one test cannot
        // change what the next one shows.
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
        mediaPlays();
    }

    /**
     * Set only by open(); the lifecycle calls in the first test rely on open() having run.
     */
    private ActivityController<VideoDetailsActivity> screen;

    private VideoDetailsActivity open(int fileID, String title) {
        Activity list = listHost();
        // Column 101 and article type "3" match the video articles the tests add with addRecord;
        // link id "0" and the null last argument go through unchanged.
        ArticleJumper.openVideoArticle(list, row(fileID, 101, title, "3", "0"), null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the first test can pause, stop and destroy it.
        screen = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        return screen.get();
    }

    private static AliyunVodPlayerView player(Activity page) {
        // Searches depth-first under player_layout and gives null while no player view has been
        // added yet, which is why the waits check for null first.
        return find(page.findViewById(R.id.player_layout), AliyunVodPlayerView.class);
    }

    @Test
    public void aVideoRowOpensItsDetailPlayingWithTitleAndRelated() throws Exception {
        VideoDetailsActivity page = open(1004, "视频稿件");
        TextView title = page.findViewById(R.id.videoplayer_title);
        // The title is filled only from the detail reply, so every test waits for it before
        // checking anything else.
        await(() -> "视频稿件".equals(title.getText().toString()));

        // the related videos the back end keeps for it
        ListView related = page.findViewById(R.id.listview_related);
        assertTrue(related.isShown());
        ListAdapter rows = related.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("视频栏目稿件", ((VideoDetailResponse.RelatedEntity) rows.getItem(0)).getTitle());
        assertEquals("视频栏目第二条", ((VideoDetailResponse.RelatedEntity) rows.getItem(1)).getTitle());
        // The adapter's count alone does not prove the rows are drawn; texts() finds only shown
        // views.
        assertFalse(texts(related, "视频栏目第二条").isEmpty());

        // its video plays
        await(() -> player(page) != null && player(page).isPlaying());
        assertEquals(server.backend.url + "files/video/1004.wav", player(page).getUrlSource().getUri());

        // leaving the page stops it
        AliyunVodPlayerView playing = player(page);
        // Runs the teardown in lifecycle order: pause, then stop, then destroy.
        screen.pause().stop().destroy();
        assertFalse(playing.isPlaying());
    }

    @Test
    public void aVideoArticleAddedLaterOpensWithoutRelated() throws Exception {
        // The record is added before open(), so the detail request finds article 1194; it carries
        // a pic1 cover, unlike 1195 below.
        server.backend.addRecord("articles", "{\"fileID\":1194,\"columnID\":101,\"title\":\"新到的视频\",\"articleType\":\"3\","
                + "\"pic1\":\"" + server.backend.url + "files/img/blue.png\",\"countClick\":0,\"countPraise\":0,\"countDiscuss\":0,"
                + "\"publishTime\":\"2024-06-01 08:00:00\",\"content\":\"<p>简介。</p>\","
                + "\"contentUrl\":\"" + server.backend.url + "api/getOSSArticle?aid=1194\"}");
        VideoDetailsActivity page = open(1194, "新到的视频");
        TextView title = page.findViewById(R.id.videoplayer_title);
        await(() -> "新到的视频".equals(title.getText().toString()));
        // Having no related videos hides the list but is not treated as an error.
        assertFalse(page.findViewById(R.id.listview_related).isShown());
        assertFalse(page.findViewById(R.id.layout_error).isShown());
    }

    @Test
    public void aVideoWithoutACoverPictureStillShowsItsTitle() throws Exception {
        // The same kind of record as 1194, but with no pic1 field at all.
        server.backend.addRecord("articles", "{\"fileID\":1195,\"columnID\":101,\"title\":\"没有封面的视频\",\"articleType\":\"3\","
                + "\"countClick\":0,\"countPraise\":0,\"countDiscuss\":0,"
                + "\"publishTime\":\"2024-06-01 08:00:00\",\"content\":\"<p>简介。</p>\","
                + "\"contentUrl\":\"" + server.backend.url + "api/getOSSArticle?aid=1195\"}");
        VideoDetailsActivity page = open(1195, "没有封面的视频");
        TextView title = page.findViewById(R.id.videoplayer_title);
        await(() -> "没有封面的视频".equals(title.getText().toString()));
        assertFalse(page.findViewById(R.id.layout_error).isShown());
    }

    @Test
    public void thePlayerAndTitleLieUnderTheStatusBar() throws Exception {
        VideoDetailsActivity page = open(1004, "视频稿件");
        TextView title = page.findViewById(R.id.videoplayer_title);
        await(() -> "视频稿件".equals(title.getText().toString()));
        // The spacer view is given exactly the status bar's height, which pushes the player and
        // the title down below the bar.
        assertEquals(ReaderApplication.getInstace().staBarHeight, page.findViewById(R.id.v_comment_content).getHeight());
        // getGlobalVisibleRect returns true only when some part of the view lies on screen.
        assertTrue(page.findViewById(R.id.player_layout).getGlobalVisibleRect(new Rect()));
        assertTrue(title.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aLikeCountsOnce() throws Exception {
        VideoDetailsActivity page = open(1004, "视频稿件");
        TextView likes = page.findViewById(R.id.like_count);
        // Article 1004 starts with 3 praises, so a single counted like shows 4.
        await(() -> "3".equals(likes.getText().toString()));

        tap(page.findViewById(R.id.img_great_nor));
        await(() -> "4".equals(likes.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.img_cancel_great).isShown());
        // Checks that the praise also reached the back end as an articleEvents record, not only
        // the screen.
        assertTrue(server.backend.records("articleEvents").contains("\"kind\":\"praise\""));

        // once liked, the page says so instead of liking again (a moment later: quick repeats are dropped)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(page.findViewById(R.id.img_cancel_great));
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        // The second tap neither sends another praise nor raises the count beyond 4.
        assertEquals("4", likes.getText().toString());
    }

    @Test
    public void anArticleTheServerNoLongerHasSaysItIsDeleted() throws Exception {
        // No article 1999 exists on the back end, so the detail reply reports it as missing.
        VideoDetailsActivity page = open(1999, "不存在");
        TextView error = page.findViewById(R.id.view_error_tv);
        await(() -> page.findViewById(R.id.layout_error).isShown());
        assertEquals("该稿件已被删除", error.getText().toString());
        assertTrue(page.findViewById(R.id.nodata_layout).isShown());
        // The row's title is not shown in place of the detail; the title view stays empty.
        assertEquals("", ((TextView) page.findViewById(R.id.videoplayer_title)).getText().toString());
    }

    @Test
    public void aFailedRequestShowsTheError() throws Exception {
        // Stopping the server before open() makes every request of the page fail.
        server.backend.stop();
        VideoDetailsActivity page = open(1004, "视频稿件");
        await(() -> page.findViewById(R.id.layout_error).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.scrollview).getVisibility());
        // The player may never be created when the request fails, hence either null or not playing
        // is accepted.
        assertTrue(player(page) == null || !player(page).isPlaying());
    }
}
