/*
 * Turns server JSON into a response with a list of infoBean entries, related articles, an info
 * object and success and msg fields, and offers static parsers for it. The list and single-item
 * parsers first unescape slashes, then try Gson, and on any exception fall back to fastjson,
 * ending in an empty result instead of throwing. objectFromData uses Gson alone.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.util.AttachmentUtil;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SocialDetailBean implements Serializable {

    public ArrayList<infoBean> noticeList;

    public boolean success;
    public String msg;

    public ArrayList<AudioArticleBean> relArticle;

    public RecSocialListBean info;

    /**
     * Plain Gson parse with no slash unescaping and no fallback, so malformed input throws to the
     * caller.
     */
    public static SocialDetailBean objectFromData(String str) {
        return new Gson().fromJson(str, SocialDetailBean.class);
    }

    public static ArrayList<infoBean> arrayInfoListFromData(String str){
        try{
            // The regex matches a backslash followed by a slash, so "a\/b" becomes "a/b".
            str=str.replaceAll("\\\\/", "/");
            Type listType = new TypeToken<ArrayList<infoBean>>(){}.getType();
            // The Gson result is returned without a null check; only the fastjson path below swaps
            // a null result for an empty list.
            return new Gson().fromJson(str, listType);
        }catch (Exception e){
            e.printStackTrace();
            try {
                // The fallback passes the text through AttachmentUtil.decode before fastjson
                // parses it.
                ArrayList<infoBean> infoList=(ArrayList<infoBean>)JSON.parseArray(AttachmentUtil.decode(str),infoBean.class);
                if(infoList == null){
                    return new ArrayList<infoBean>();
                } else {
                    return infoList;
                }
            }catch (Exception e1){
                e1.printStackTrace();
                return new ArrayList<infoBean>();
            }
        }
    }

    public static infoBean objectFromData2(String str) {
        try{
            str=str.replaceAll("\\\\/", "/");
            return new Gson().fromJson(str, infoBean.class);
        }catch (Exception e){
            e.printStackTrace();
            try {
                // Unlike the list parser, this fallback parses the text directly, without
                // AttachmentUtil.decode.
                return JSON.parseObject(str,infoBean.class);
            }catch (Exception e1){
                e1.printStackTrace();
                return new infoBean();
            }
        }
    }

    public static class infoBean implements Serializable {
        public String title;

        public String noticeID;
        public String aid;
        public String status;
        public String content;
        public String creatTime;

        private String ip;
        private String ipAddress;

        /**
         * The private ip fields have no setters, so Gson fills them by reflection; the location
         * text comes from the application instance.
         */
        public String getIpLocation() {
            return ReaderApplication.getInstace().getIpLocationStr(ipAddress,ip);
        }
    }
}
