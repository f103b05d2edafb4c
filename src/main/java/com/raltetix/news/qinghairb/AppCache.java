/*
 * Static fields hold the pending payment's order and activity details between starting the WeChat
 * payment and handling its result.
 */
package com.raltetix.news.qinghairb;

/**
 * The activity order being paid through WeChat, kept until the payment result comes back.
 */
public class AppCache {
    public static String payOrderId;
    public static String payFlag;
    public static String payActivityName;
    public static String payActivityDescription;
    public static String payImageUrl;
    public static String payFineUrl;
    public static int payActionId;
}
