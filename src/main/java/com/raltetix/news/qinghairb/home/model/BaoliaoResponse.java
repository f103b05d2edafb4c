/*
 * Holds the two fields Gson fills from the post's reply; the form treats anything it can't parse
 * as no success.
 */
package com.raltetix.news.qinghairb.home.model;

import java.io.Serializable;

/** The result of posting a tip-off, as the presenters hand it to the form (JSON): success, and the server's msg. */
public class BaoliaoResponse implements Serializable {
    public boolean success;
    public String msg;
}
