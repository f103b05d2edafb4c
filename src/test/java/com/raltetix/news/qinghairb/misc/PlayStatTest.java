/*
 * Calls the app's two play-statistic senders directly and then reads back the JSON text the
 * BackendRule server recorded for each kind. sendColumnStat is given no callback here, so the
 * audio test polls the columnStats records until the article id appears. The video test instead
 * waits for onSuccess, which it sees through a one-element array that the anonymous callback can
 * write to. The video event requires a logged-in user, so that test calls login first.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.login;
import static org.junit.Assert.assertEquals;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.presenter.AudioArticlePresenter;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play statistics the players send (an audio column's play, a video's progress) reach the stand-in back
 * end, signed as it checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStatTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void anAudioColumnPlayIsCounted() throws Exception {
        // Column id 114 and article id 1001 are the values later searched for as "cid" and "aid"
        // in the recorded JSON.
        new AudioArticlePresenter(ReaderApplication.getInstace()).sendColumnStat("114", "1001");
        await(() -> server.backend.records("columnStats").contains("\"aid\":\"1001\""));
        assertEquals(true, server.backend.records("columnStats").contains("\"cid\":\"114\""));
    }

    @Test
    public void aVideosProgressIsReported() throws Exception {
        login(1);
        boolean[] done = {false};
        EventReporter.getInstance().reportVideoEvent("1001", "0", "8", "1", "35", "120", new ResultCallback<EventResponse>() {
            @Override
            public void onError(EventResponse error) {
            }

            @Override
            public void onSuccess(EventResponse data) {
                done[0] = true;
            }

            @Override
            public void onStart() {
            }
        });
        await(() -> done[0]);
        // The records are read only after onSuccess has fired, so the event is already stored when
        // the text is searched.
        String events = server.backend.records("articleEvents");
        // The record text is passed as the failure message, so a missing field shows what was
        // actually sent.
        assertEquals(events, true, events.contains("\"videoProgress\":\"35\"") && events.contains("\"videoDuration\":\"120\""));
    }
}
