/*
 * Holds a user relation list response and parses its list entries, each a listBean of ids, counts,
 * nickname and face URL kept as strings.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import com.raltetix.news.qinghairb.util.AttachmentUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SocialUserListBean implements Serializable{

    public boolean success;

    public String msg;

    public String type;

    public ArrayList<listBean> list;

    public static ArrayList<listBean> arrayInfoListFromData(String str){
        try{
            // Escaped slashes are unescaped before AttachmentUtil.decode runs, and Gson then
            // parses the decoded text; any exception yields an empty list.
            str=str.replaceAll("\\\\/", "/");
            Type listType = new TypeToken<ArrayList<listBean>>(){}.getType();
            str = AttachmentUtil.decode(str);
            return new Gson().fromJson(str, listType);
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static class listBean implements Serializable {

        public String id;
        public String relateUid;
        public String relateType;
        public String followNum;
        public String faceUrl;
        public String postNum;
        public String getPraiseNum;
        public String fansNum;
        public String relateTime;
        public String nickName;

        /**
         * Stays false when the JSON has no isEachFollow key.
         */
        public boolean isEachFollow = false;
    }
}
