package com.raltetix.news.qinghairb.base;

/**
 * A question page of the Q&A (ask bar): comments on the question, plus the ask bar it belongs to.
 */
public abstract class AskBarBaseActivity extends CommentBaseActivity {

    /** The ask bar's id and title. */
    protected String aid;
    protected String askbarTitle;
}
