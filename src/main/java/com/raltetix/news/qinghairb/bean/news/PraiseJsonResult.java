/*
 * Holds a praise answer with its message and earned score. Result has no getter and is read as the
 * public field.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;

/**
 * The answer of the web-page CMS to praising an article, with the score it earned.
 */
public class PraiseJsonResult implements Serializable {
    public boolean Result;
    public String Message;
    public int Integral;

    public String getMessage() {
        return Message;
    }

    public int getIntegral() {
        return Integral;
    }
}
