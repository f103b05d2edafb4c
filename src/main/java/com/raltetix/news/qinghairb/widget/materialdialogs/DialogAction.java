/*
 * Tells a SingleButtonCallback which button was clicked.
 */
package com.raltetix.news.qinghairb.widget.materialdialogs;

/**
 * The buttons of a {@link MaterialDialog}.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
