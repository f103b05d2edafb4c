/*
 * Takes a user through the Q&A+ flow with QaScreens. The user logs in through the real login page,
 * opens an ask bar, taps a question's row, then posts a comment through the input dialog. Every
 * screen is started through screens, so tearDown can close them all and clear the login; setUp
 * clears sticky events and any login first. The tall window qualifier together with
 * QaScreens.layOut lets the lists lay out enough rows to find the one wanted. Each reply is
 * awaited by polling, with the screen laid out again before its texts are read.
 */
package com.raltetix.news.qinghairb.qa;

import static com.raltetix.news.qinghairb.qa.QaScreens.await;
import static com.raltetix.news.qinghairb.qa.QaScreens.row;
import static com.raltetix.news.qinghairb.qa.QaScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailActivity;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusQuestionDetailActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A Q&A+ question's page against the stand-in back end: opened from its ask bar, it shows the question and its
 * answer; a comment posted there is stored and comes back in its comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class QaQuestionTest {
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

    /** The ask bar 民生问答 as its row in the "问答+" column opens it (AskBarPlusDetailActivity). */
    private AskBarPlusDetailActivity openAskBar() {
        // The ask bar's id and title are given as extras, as its column row would pass them.
        AskBarPlusDetailActivity askBar = screens.start(AskBarPlusDetailActivity.class, new Intent()
                .putExtra("news_id", 13).putExtra("news_title", "民生问答"));
        return askBar;
    }

    /** The whole screen's texts, laid out. */
    private static java.util.List<String> screenTexts(android.app.Activity activity) {
        QaScreens.layOut(activity);
        return QaScreens.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void aQuestionsPageShowsItsAnswerAndTakesAComment() throws Exception {
        screens.logIn("13800000001", "123456");
        AskBarPlusDetailActivity askBar = openAskBar();
        RecyclerView questions = askBar.findViewById(R.id.askbar_detail_questions);
        // row lays the screen out on every poll, so rows bound after the reply become children of
        // the list and can be found.
        await(() -> row(askBar, questions, R.id.askbar_question_content, "社区养老服务怎么申请？") != null);
        // The row is looked up again instead of being kept from the poll, so the tap goes to the
        // row as it is now laid out.
        tap(row(askBar, questions, R.id.askbar_question_content, "社区养老服务怎么申请？"));
        AskBarPlusQuestionDetailActivity question = screens.next(askBar, AskBarPlusQuestionDetailActivity.class);
        await(() -> screenTexts(question).contains("携带身份证到所在社区服务中心填写申请表即可。"));
        assertTrue(screenTexts(question).contains("社区养老服务怎么申请？"));

        tap(question.findViewById(R.id.edt_askbar_plus_input_comment));
        // Tapping the input field opens a separate input dialog, and the latest dialog is taken to
        // be that dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_input_text)).setText("谢谢解答，很清楚。");
        tap(input.findViewById(R.id.comment_input_send));
        // The comment is checked in the server's records before the page is looked at, so a
        // failure shows whether the post or the reload went wrong.
        await(() -> server.backend.records("comments").contains("谢谢解答，很清楚。"));
        // Back on the page (as after the input closes), the comment is in the question's comments.
        screens.pauseAndResume(question);
        // The wait is polled because the comments reload after resume arrives asynchronously.
        await(() -> screenTexts(question).contains("谢谢解答，很清楚。"));
    }
}
