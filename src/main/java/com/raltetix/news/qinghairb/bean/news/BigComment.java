/*
 * Pairs a top comment with its reply layers. Both use the LayerComment shape.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of the web-page CMS with the replies layered under it.
 */
public class BigComment implements Serializable {
    public LayerComment Comment;
    public List<LayerComment> Layers;
}
