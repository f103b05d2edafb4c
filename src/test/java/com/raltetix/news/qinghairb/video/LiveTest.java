/*
 * Opens a live item's timeline screen from a list host through ArticleJumper.openLive and checks
 * what it shows against the back end. The tests wait with await for asynchronous loads. They move
 * the back end's clock to make a new post appear or a token expire. The timeline's RecyclerView is
 * checked by its item count and by the texts in its rows. One test drives LivingPresenter alone
 * through a ResultCallback, and another stops the back end to reach the error state.
 */
package com.raltetix.news.qinghairb.video;

import static com.raltetix.news.qinghairb.video.VideoScreens.await;
import static com.raltetix.news.qinghairb.video.VideoScreens.listHost;
import static com.raltetix.news.qinghairb.video.VideoScreens.next;
import static com.raltetix.news.qinghairb.video.VideoScreens.row;
import static com.raltetix.news.qinghairb.video.VideoScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.DetailLivingActivity;
import com.raltetix.news.qinghairb.newsdetail.live.LivingPresenter;
import com.raltetix.news.qinghairb.newsdetail.model.LiveExtParamsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live (直播) item opens its timeline, newest post first; a post made later shows after a refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Each call starts a fresh list host and opens the live item built from ids 1011 and 4001, the
     * same ids the presenter test passes. It then returns the detail screen that the jump started.
     */
    private DetailLivingActivity open() {
        Activity list = listHost();
        ArticleJumper.openLive(list, row(1011, 101, "直播稿件", "21", "4001"), null);
        return next(list, DetailLivingActivity.class);
    }

    @Test
    public void aLiveShowsItsPostsAndANewOneAfterARefresh() throws Exception {
        DetailLivingActivity page = open();
        View screen = page.getWindow().getDecorView();
        RecyclerView timeline = page.findViewById(R.id.see_detail_living_list2);
        await(() -> !texts(screen, "请看现场视频").isEmpty());
        // Five entries are shown before the clock moves, and the later post is not yet among them.
        assertEquals(5, timeline.getAdapter().getItemCount());
        assertTrue(texts(screen, "最新：活动进入第二个环节").isEmpty());
        await(() -> page.findViewById(R.id.listview_top).isShown());
        assertEquals("直播中", ((TextView) page.findViewById(R.id.listview_top)).getText().toString());

        // a minute later the live has a new post: pulled down, the timeline shows it on top
        server.backend.advanceClock(61);
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh triggers the pull-down reload. Waiting for the new text covers the
        // asynchronous fetch.
        await(() -> !texts(screen, "最新：活动进入第二个环节").isEmpty());
        assertEquals(6, timeline.getAdapter().getItemCount());
        // Child 0 is the topmost row on screen, so the new post sits first. The count went from 5
        // to 6, one entry more than before.
        assertTrue(texts(timeline.getChildAt(0), "最新：活动进入第二个环节").size() == 1);
    }

    @Test
    public void aOnePicturePostWithoutALinkShowsItsPictureWithoutALinkBar() throws Exception {
        // A post for live 4001 with one picture and an empty picLinks list. It is added before the
        // page opens, so the first load already carries it.
        server.backend.addRecord("livePosts", "{\"fileID\":5007,\"liveID\":4001,\"userType\":1,\"userName\":\"主持人\","
                + "\"customizeLiveSource\":\"\",\"faceUrl\":\"\",\"content\":\"<p>一张现场图片。</p>\",\"publishTime\":\"2024-05-10 08:50:00\","
                + "\"attachments\":{\"pics\":[\"" + server.backend.url + "files/img/red.png\"],\"picLinks\":[],\"videos\":[],\"videoPics\":[]}}");
        DetailLivingActivity page = open();
        RecyclerView timeline = page.findViewById(R.id.see_detail_living_list2);
        await(() -> !texts(timeline, "一张现场图片").isEmpty());
        View post = texts(timeline, "一张现场图片").get(0);
        // Climbs from the matched text view up to the row that is a direct child of the list. The
        // lookups below then search only this post's views.
        while (post.getParent() != timeline) {
            post = (View) post.getParent();
        }
        assertTrue(post.findViewById(R.id.living_list_item_pic1).isShown());
        assertFalse(post.findViewById(R.id.bottom_link_layout).isShown());
    }

    // The live page's presenter asks for the live's state; when the server has let the app's token run out
    // meanwhile, it asks again with a new one.
    @Test
    public void aLivesStateIsAskedAgainWithANewTokenWhenTheOldOneRanOut() throws Exception {
        // The one-slot array lets the callback store its answer where the await below can poll it.
        LiveExtParamsBean[] state = new LiveExtParamsBean[1];
        ResultCallback<LiveExtParamsBean> answer = new ResultCallback<LiveExtParamsBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LiveExtParamsBean data) {
                state[0] = data;
            }

            @Override
            public void onError(LiveExtParamsBean error) {
            }
        };
        // No view is given, so the presenter is driven only through its callback.
        LivingPresenter presenter = new LivingPresenter(null);
        presenter.requestLiveExtParams(true, "4001", "1011", answer);
        await(() -> state[0] != null);

        // The server's token lifetime passes; the app still holds the token.
        server.backend.advanceClock(7200);
        // Cleared so that the next await waits for the second answer, not the first one still
        // held.
        state[0] = null;
        presenter.requestLiveExtParams(true, "4001", "1011", answer);
        await(() -> state[0] != null);
        // Only onSuccess sets state, so getting any answer means the request sent with the new
        // token succeeded. 1 is the liveStatus that reply carries.
        assertEquals(1, state[0].liveStatus);
    }

    @Test
    public void aLiveThatCannotLoadSaysSo() throws Exception {
        // The back end is stopped before the page opens, so its first load fails and the error
        // layout shows the network-error text.
        server.backend.stop();
        DetailLivingActivity page = open();
        await(() -> page.findViewById(R.id.layout_error).isShown());
        assertEquals(page.getString(R.string.check_net_error),
                ((TextView) page.findViewById(R.id.view_error_tv)).getText().toString());
    }
}
