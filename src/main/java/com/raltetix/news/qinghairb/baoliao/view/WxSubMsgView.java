/*
 * Single callback that returns a subscription request's outcome as plain text.
 */
package com.raltetix.news.qinghairb.baoliao.view;

/**
 * Hears the reply of a WeChat subscription (wxSubMsg/sendWxSubMsg): the server's reply, or the error text.
 */
public interface WxSubMsgView {
    void sendWxSubMsgResult(String result);
}
