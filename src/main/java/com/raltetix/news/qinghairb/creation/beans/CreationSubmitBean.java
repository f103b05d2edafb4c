/*
 * A plain field holder with no parsing. PublishCreationActivity sets only aid, title, content and
 * isDarft, so the other fields keep their defaults of 0, null or false.
 */
package com.raltetix.news.qinghairb.creation.beans;

import java.io.Serializable;

/**
 * A member contribution (会员投稿) as ContributePresenter.submitContribute posts it: its id (aid, 0 for a new one),
 * title and text, whether it is a draft, its pictures (big picture or three; pic1-3) and, for a video, the
 * uploaded video and cover addresses; linkID, an article it links to.
 */
public class CreationSubmitBean implements Serializable {
    public int aid;
    public String title;
    public String content;
    public int isDarft;
    public int bigPic;
    public int isThreeArticleImg;
    public String pic1;
    public String pic2;
    public String pic3;
    public int linkID;
    public boolean isVideoArticle;
    public String videoHttpPath;
    public String videoPicHttpPath;
}
