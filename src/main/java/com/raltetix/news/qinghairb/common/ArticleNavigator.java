/*
 * Turns a short video's related item into the list-row map that ArticleJumper takes, then calls
 * the ArticleJumper entry for that item's kind. Plain, link, document and picture articles go to
 * openArticle, photo sets to openImageArticle, videos to openVideoArticle, and topics and adverts
 * to openSpecial. Every row has the same five keys, filled from the bean by item();
 * openArticleDetail instead builds its row from loose arguments, and openMediaFile passes its
 * fields to openActivity one by one.
 */
package com.raltetix.news.qinghairb.common;

import android.content.Context;

import com.raltetix.news.qinghairb.smallVideo.bean.SmallRelatedVideoBean;

import java.util.HashMap;

/**
 * Opens an article of a short video's related list, by the kind of article it is, through ArticleJumper
 * (which takes list rows: the related article's id, column, title, picture and type).
 */
public class ArticleNavigator {

    /** A plain article (type 0) by its id and column. */
    public static void openArticleDetail(Context context, String title, String fileId, String columnId, String pic1) {
        // A fresh row is built on every call, and its articleType is always "0" whatever kind of
        // article the caller has.
        HashMap<String, String> item = new HashMap<>();
        item.put("fileID", fileId);
        item.put("columnID", columnId);
        item.put("title", title);
        item.put("pic1", pic1);
        item.put("articleType", "0");
        ArticleJumper.openArticle(context, item, 0, null);
    }

    /** A link article (type 2): its page. */
    public static void openLinkArticle(Context context, SmallRelatedVideoBean bean) {
        ArticleJumper.openArticle(context, item(bean), 0, null);
    }

    /** A photo set (type 1). */
    public static void openTopicArticle(Context context, SmallRelatedVideoBean bean) {
        ArticleJumper.openImageArticle(context, item(bean), 0, null);
    }

    /** A video article (type 3). */
    public static void openVideoArticle(Context context, SmallRelatedVideoBean bean) {
        ArticleJumper.openVideoArticle(context, item(bean), null);
    }

    /** A special topic or an advert (types 4 and 8). */
    public static void openBulletinArticle(Context context, SmallRelatedVideoBean bean) {
        // The bean's own type goes along as text, so a topic reaches openSpecial as "4" and an
        // advert as "8", and the two stay apart.
        ArticleJumper.openSpecial(context, item(bean), String.valueOf(bean.getArticleType()), null);
    }

    /** A document article (type 6): its page. */
    public static void openPdfArticle(Context context, SmallRelatedVideoBean bean) {
        ArticleJumper.openArticle(context, item(bean), 0, null);
    }

    /** A standard article with pictures (type 7). */
    public static void openSlideArticle(Context context, SmallRelatedVideoBean bean) {
        ArticleJumper.openArticle(context, item(bean), 0, null);
    }

    /** An activity (type 20): the activity of fileId, with the related article's id and picture. */
    public static void openMediaFile(Context context, String fileId, int articleType, String id, String channelId,
                                     String keyword, String pic, String url) {
        // Unlike the other methods, no row map is built here: ArticleJumper.openActivity takes its
        // fields one by one, with position 0 and a null last argument.
        ArticleJumper.openActivity(context, fileId, 0, id, channelId, keyword, pic, null);
    }

    /** The related article as a list row. */
    private static HashMap<String, String> item(SmallRelatedVideoBean bean) {
        HashMap<String, String> item = new HashMap<>();
        // The related id (relId) is stored as fileID. Numeric fields become text through
        // String.valueOf, so a column id of 12 is stored as "12".
        item.put("fileID", String.valueOf(bean.getRelId()));
        item.put("columnID", String.valueOf(bean.getColumnID()));
        item.put("title", bean.getTitle());
        item.put("pic1", bean.getPic1());
        item.put("articleType", String.valueOf(bean.getArticleType()));
        return item;
    }
}
