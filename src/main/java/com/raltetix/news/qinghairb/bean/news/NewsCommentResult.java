/*
 * Holds a comment post answer. Result is a String, so success is tested with
 * "true".equals(getResult()), not a boolean check.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;

/**
 * The answer of the web-page CMS to posting a comment ("true" on success), with the score earned.
 */
public class NewsCommentResult implements Serializable {
    public String Result;
    public String Message;
    public int Integral;

    public String getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public int getIntegral() {
        return Integral;
    }
}
