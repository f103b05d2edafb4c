/*
 * Holds one comment or reply: id, author, text and creation time. CreateTime is kept as the
 * server's string.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;

/**
 * One comment (or reply) of the web-page CMS.
 */
public class LayerComment implements Serializable {
    public int Idx;
    public String UserName;
    public String Content;
    public String CreateTime;

    public int getIdx() {
        return Idx;
    }
}
