package com.raltetix.news.qinghairb.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

/**
 * Opens what a list row, a banner, a grid cell or a link points at: one method per kind of target.
 * The article rows are the maps the lists hold (fileID, columnID, title, articleType, linkID,
 * contentUrl, sharePic ...). Screens are named by class, so a screen of an area not built yet opens
 * once it is there (until then the tap says the page can't be opened).
 */
public class ArticleJumper {

    private static final String TAG = "ArticleJumper";
    private static final String PKG = "com.raltetix.news.qinghairb.";

    static final String NEWS_DETAIL = "newsdetail.NewsDetailService$NewsDetailActivity";
    static final String IMAGE_ARTICLE = "newsdetail.ImageViewActivity";
    static final String LINK_PAGE = "newsdetail.LinkAndAdvDetailService$LinkNewsDetailActivity";
    static final String SPECIAL = "newsdetail.NewsSpecialActivity";
    static final String COMMENT = "comment.ui.CommentActivity";
    static final String VIDEO_DETAIL = "videoPlayer.ui.VideoDetailsActivity";
    static final String LIVE = "newsdetail.DetailLivingActivity";
    static final String ACTIVITY_DETAIL = "activites.ui.ActivityDetailActivity";
    static final String DISCUSS = "topicPlus.ui.TopicDiscussDetailFragmentActivity";
    static final String QUESTION = "askbarPlus.ui.AskBarPlusQuestionDetailActivity";
    static final String COLUMN_LIST = "home.ui.newsFragments.NewsColumnListActivity";
    static final String SERVICE_COLUMN = "home.ui.service.ServiceComonActivityK";
    static final String SUB_DETAIL = "subscribe.ui.SubDetailActivityK";
    static final String SUB_LIST = "subscribe.ui.SubListActivityK";
    static final String USER_BLOCK = "systemMsg.UserBlockActivity";
    static final String CAST_DIALOG = "tvcast.ui.CastDialogActivity";
    static final String PUBLISH_CREATION = "creation.views.PublishCreationActivity";
    static final String AUDIO_DIALOG = "audio.ui.AudioDialogActivity";

    /** Column styles ServiceComonActivityK shows as a page of their own. */
    private static final String[] SERVICE_STYLES = {"话题+", "服务", "直播", "政情", "服务分类", "问答+"};

    /** Types 0 and 7: the article page. */
    public static void openArticle(Context context, HashMap<String, String> item, int position, Column column) {
        Bundle bundle = articleExtras(item, column);
        bundle.putInt("position", position);
        start(context, NEWS_DETAIL, bundle);
    }

    /** Type 1: the photo-set article. */
    public static void openImageArticle(Context context, HashMap<String, String> item, int position, Column column) {
        Bundle bundle = articleExtras(item, column);
        bundle.putInt("position", position);
        start(context, IMAGE_ARTICLE, bundle);
    }

    /** Type 3: the video article. */
    public static void openVideoArticle(Context context, HashMap<String, String> item, Column column) {
        Bundle bundle = articleExtras(item, column);
        bundle.putString("pic1", MapUtils.getString(item, "pic1"));
        bundle.putString("share_pic", MapUtils.getString(item, "sharePic"));
        bundle.putString("countClick", MapUtils.getString(item, "countClick"));
        bundle.putString("publishTime", MapUtils.getString(item, "publishTime"));
        start(context, VIDEO_DETAIL, bundle);
    }

    /** Type 2 (专栏): the column the row links to (linkID), as a news list page. */
    public static void openColumnArticle(Context context, HashMap<String, String> item, Column column) {
        Column target = new Column();
        target.columnId = MapUtils.getInt(item, "linkID");
        target.columnName = MapUtils.getString(item, "title");
        target.fullNodeName = MapUtils.getString(item, "columnFullColumn");
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", target);
        start(context, COLUMN_LIST, bundle);
    }

    /**
     * Types 4 and 8: type 8 (an ad) opens its contentUrl as a web page; type 4 (专题) opens the
     * special-topic page of the column it links to (linkID).
     */
    public static void openSpecial(Context context, HashMap<String, String> item, String articleType, Column column) {
        if ("8".equals(articleType)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", MapUtils.getString(item, "contentUrl"));
            bundle.putString("columnName", MapUtils.getString(item, "title"));
            bundle.putString("sharePic", MapUtils.getString(item, "sharePic"));
            openWebPage(context, bundle);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("linkID", MapUtils.getString(item, "linkID"));
        bundle.putString("specialTitle", MapUtils.getString(item, "title"));
        bundle.putString("fileID", MapUtils.getString(item, "fileID"));
        bundle.putString("titleImageUrl", MapUtils.getString(item, "sharePic"));
        if (column != null) {
            bundle.putSerializable("Column", column);
        }
        start(context, SPECIAL, bundle);
    }

    /** Type 6 (订阅): the subscription column the row links to (linkID). */
    public static void openSubscribeArticle(Context context, HashMap<String, String> item, Column column) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", MapUtils.getString(item, "linkID"));
        bundle.putString("news_title", MapUtils.getString(item, "title"));
        bundle.putString("columnFullName", MapUtils.getString(item, "title"));
        bundle.putString("logourl", MapUtils.getString(item, "logourl"));
        bundle.putString("isUserSubscribe", item.containsKey("isUserSubscribe") ? item.get("isUserSubscribe") : "0");
        start(context, SUB_DETAIL, bundle);
    }

    /** Type 20: an activity (活动). */
    public static void openActivity(Context context, String fileId, int listType, String activityId, String from,
                                    String columnName, String sharePic, Column column) {
        Bundle bundle = new Bundle();
        bundle.putString("fileID", fileId);
        bundle.putInt("activeListType", listType);
        bundle.putString("activityID", activityId);
        bundle.putString("from", from);
        bundle.putString("columnName", columnName);
        bundle.putString("sharePic", sharePic);
        if (column != null) {
            bundle.putSerializable("Column", column);
        }
        start(context, ACTIVITY_DETAIL, bundle);
    }

    /** Type 21: a live (直播); linkID is the live's id. */
    public static void openLive(Context context, HashMap<String, String> item, Column column) {
        Bundle bundle = articleExtras(item, column);
        bundle.putInt("linkID", MapUtils.getInt(item, "linkID"));
        bundle.putString("livingStatus", MapUtils.getString(item, "livingStatus"));
        bundle.putString("sharePic", MapUtils.getString(item, "sharePic"));
        start(context, LIVE, bundle);
    }

    /** Type 16: a topic discussion. */
    public static void openDiscuss(Context context, String sharePic, int fileId, int discussClosed, String title,
                                   String content, int position, boolean isCreation) {
        Bundle bundle = new Bundle();
        bundle.putString("sharePic", sharePic);
        bundle.putInt("articleID", fileId);
        bundle.putInt("discussClosed", discussClosed);
        bundle.putString("topicTitle", title);
        bundle.putString("content", content);
        bundle.putInt("position", position);
        bundle.putBoolean("isCreationArticle", isCreation);
        start(context, DISCUSS, bundle);
    }

    /** A type 4 row with a question start time: the ask (问答+) question. */
    public static void openQuestion(Context context, HashMap<String, String> item) {
        int qid = MapUtils.getInt(item, "linkID");
        Bundle bundle = new Bundle();
        bundle.putString("askbar_title", MapUtils.getString(item, "title"));
        bundle.putString("askbar_question_qid", String.valueOf(qid > 0 ? qid : MapUtils.getInt(item, "fileID")));
        start(context, QUESTION, bundle);
    }

    /**
     * A web page: "url" and "columnName" (the title), optionally "title", "hideTitle", "isShowShare"
     * and "sharePic".
     */
    public static void openWebPage(Context context, Bundle bundle) {
        start(context, LINK_PAGE, bundle);
    }

    /** The comments of an article row. */
    public static void openComment(Context context, HashMap<String, String> item) {
        Bundle bundle = new Bundle();
        bundle.putInt("newsid", MapUtils.getInt(item, "fileID"));
        bundle.putString("topic", MapUtils.getString(item, "title"));
        bundle.putInt("sourceType", 0);
        bundle.putInt("articleType", MapUtils.getInt(item, "articleType"));
        bundle.putString("columnFullName", MapUtils.getString(item, "columnFullColumn"));
        start(context, COMMENT, bundle);
    }

    /**
     * A column as a page of its own: the styles ServiceComonActivityK hosts (话题+, 服务, 直播, 政情,
     * 服务分类, 问答+) there, every other column as a news list page.
     */
    public static void openColumn(Context context, NewColumn column) {
        Bundle bundle = new Bundle();
        bundle.putString("columnName", column.columnName);
        for (String style : SERVICE_STYLES) {
            if (style.equals(column.columnStyle)) {
                bundle.putString("style", style);
                bundle.putSerializable("column", column);
                bundle.putInt("topicDetailType", column.topicDetailType);
                start(context, SERVICE_COLUMN, bundle);
                return;
            }
        }
        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
        start(context, COLUMN_LIST, bundle);
    }

    /** A subscription column (订阅号) from a recommendation or ranking cell. */
    public static void openSubscribeColumn(Activity activity, Context context, String columnId, String columnName,
                                           String logoUrl, ImageView logo, String isUserSubscribe) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", columnId);
        bundle.putString("news_title", columnName);
        bundle.putString("columnFullName", columnName);
        bundle.putString("logourl", logoUrl);
        bundle.putString("isUserSubscribe", StringUtils.isEmpty(isUserSubscribe) ? "0" : isUserSubscribe);
        start(activity != null ? activity : context, SUB_DETAIL, bundle);
    }

    /** A ranking list (榜单) of subscription columns or articles. */
    public static void openRanking(Context context, String columnId, String recName, String rankId) {
        Column column = new Column();
        try {
            column.columnId = Integer.parseInt(columnId);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "ranking column " + columnId);
        }
        column.columnName = recName;
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        bundle.putString("columnID", columnId);
        bundle.putString("recName", recName);
        bundle.putString("rankID", rankId);
        start(context, SUB_LIST, bundle);
    }

    /**
     * A column advert (the floating button, a column's dialog advert): adLinkType 2 opens the linked
     * article, any other its contentUrl as a web page.
     */
    public static void openAdvDetail(Activity activity, com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean.ListBean advert) {
        if (advert.getAdLinkType() == 2 && advert.getArticleID() > 0) {
            HashMap<String, String> item = new HashMap<>();
            item.put("fileID", String.valueOf(advert.getArticleID()));
            item.put("columnID", String.valueOf(advert.getColumnID()));
            item.put("title", advert.getTitle());
            item.put("articleType", String.valueOf(advert.getArticleType()));
            openArticle(activity, item, 0, null);
        } else if (!StringUtils.isEmpty(advert.getContentUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", advert.getContentUrl());
            bundle.putString("columnName", advert.getTitle());
            openWebPage(activity, bundle);
        }
    }

    /**
     * A column's advert (its dialog or floating button): adLinkType 1 opens its contentUrl, 2 the
     * article it links to (by that article's type), 4 the contribution page.
     */
    public static void openAdv(Activity activity, ColumenAdvBean.ListBean adv) {
        int linkType = adv.getAdLinkType();
        if (linkType == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("url", adv.getContentUrl());
            bundle.putString("columnName", adv.getTitle());
            openWebPage(activity, bundle);
        } else if (linkType == 2) {
            HashMap<String, String> item = new HashMap<>();
            item.put("fileID", String.valueOf(adv.getArticleID()));
            item.put("columnID", String.valueOf(adv.getColumnID()));
            item.put("title", adv.getTitle());
            String type = String.valueOf(adv.getArticleType());
            item.put("articleType", type);
            if ("1".equals(type)) {
                openImageArticle(activity, item, 0, null);
            } else if ("3".equals(type)) {
                openVideoArticle(activity, item, null);
            } else {
                openArticle(activity, item, 0, null);
            }
        } else if (linkType == 4) {
            start(activity, PUBLISH_CREATION, null);
        }
    }

    /** The blocked-users page. */
    public static void openBlockPage(Activity activity) {
        start(activity, USER_BLOCK, null);
    }

    /** The audio player on the playing audio article (from its notification). */
    public static void openAudioArticle(Context context, com.raltetix.news.qinghairb.audio.bean.AudioArticleBean article) {
        if (article == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("columnID", String.valueOf(article.columnID));
        bundle.putInt("playingID", article.fileID);
        start(context, AUDIO_DIALOG, bundle);
    }

    /** The TV/radio programme dialog (from its notification). */
    public static void openCastDialog(Context context) {
        start(context, CAST_DIALOG, null);
    }

    /** The extras every article screen reads: news_id, column_id, news_title, article_type, Column. */
    private static Bundle articleExtras(HashMap<String, String> item, Column column) {
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInt(item, "fileID"));
        bundle.putInt("column_id", MapUtils.getInt(item, "columnID"));
        bundle.putString("news_title", MapUtils.getString(item, "title"));
        bundle.putString("article_type", MapUtils.getString(item, "articleType"));
        bundle.putString("column_url", MapUtils.getString(item, "contentUrl"));
        bundle.putString("columnFullName", MapUtils.getString(item, "columnFullColumn"));
        bundle.putSerializable("news", item);
        if (column != null) {
            bundle.putSerializable("Column", column);
        }
        return bundle;
    }

    private static void start(Context context, String screen, Bundle extras) {
        Intent intent = new Intent().setClassName(context, PKG + screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "no screen " + screen);
            ToastUtils.show("暂时无法打开该页面");
        }
    }
}
