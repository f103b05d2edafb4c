/*
 * Holds the collect answer: a boolean Result plus a Message to show the user.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;

/**
 * The answer of the web-page CMS to collecting or un-collecting an article.
 */
public class CollectResult implements Serializable {
    public boolean Result;
    public String Message;

    public boolean getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }
}
