/*
 * Plain advert data with public fields and no methods; being Serializable lets it travel in
 * Intents and Bundles.
 */
package com.raltetix.news.qinghairb.bean;

import java.io.Serializable;

/**
 * An advert shown in a list or a detail page.
 */
public class AdvBean implements Serializable {
    public String title;
    public String imgUrl;
    public String adSubscript;
    public String contentUrl;
    public String sharePic;
    public int adLinkType;
    public int adArticleType;
    public int articleID;
    public int articleLinkID;
}
