/*
 * Extends the comment screen so that the outcome of each posted comment is also broadcast on the
 * default EventBus. Other lists on the page can then refresh without holding a reference to the
 * activity. It also carries the ask bar's identity and an inner helper that closes the keyboard
 * for whichever view has focus.
 */
package com.raltetix.news.qinghairb.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raltetix.news.qinghairb.comment.bean.CommentMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * A question page of the Q&A (ask bar): comments on the question, plus the ask bar it belongs to. A comment
 * posted on the page is announced as a CommentMsg, which the page's comment lists reload on.
 */
public abstract class AskBarBaseActivity extends CommentBaseActivity {

    /** The ask bar's id and title. */
    protected String aid;
    protected String askbarTitle;
    /** Hides the soft keyboard of the page. */
    protected final SoftInputManager softInputManagerAskBar = new SoftInputManager();

    @Override
    public void isCommitCommentSucess(String content, String msg, boolean success, int noAudit) {
        super.isCommitCommentSucess(content, msg, success, noAudit);
        // Posted after the base handling has run, and even when the commit failed, so subscribers
        // get both the message and the success flag.
        EventBus.getDefault().post(new CommentMsg(msg, success));
    }

    public class SoftInputManager {
        public void hideSoftInput() {
            // With no focused view there is no window token to pass and no keyboard to close, so
            // nothing is done.
            View focus = getCurrentFocus();
            if (focus != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
