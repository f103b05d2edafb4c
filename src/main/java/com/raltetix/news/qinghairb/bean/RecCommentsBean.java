/*
 * Holds one recommended comment together with the fields needed to open its article: fileID,
 * columnID, articleType and title. It also carries the comment's content, author, praise count and
 * discussClosed flag. Values are filled straight into the fields; the getters only read them.
 */
package com.raltetix.news.qinghairb.bean;

import java.io.Serializable;

/**
 * A recommended comment of a subscribe list, with the article it belongs to.
 */
public class RecCommentsBean implements Serializable {
    public int fileID;
    public int columnID;
    public String title;
    public String content;
    public String userName;
    public int countPraise;
    public int articleType;
    public int discussClosed;

    public int getFileID() {
        return fileID;
    }

    public int getColumnID() {
        return columnID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getDiscussClosed() {
        return discussClosed;
    }
}
