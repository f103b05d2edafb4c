/*
 * Models a JSON response made of a message, a success flag, two integer fields and a list of
 * ListEntity records, built in one step by objectFromData through Gson. Parsing failures of any
 * kind are swallowed and become a null result, so every caller must check for null before reading
 * fields. Within each entry, the two user name getters turn an empty value into an empty string
 * and write it back into the field.
 */
package com.raltetix.news.qinghairb.memberCenter.beans;

import com.raltetix.news.qinghairb.util.StringUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MyComment implements Serializable {

    private String msg;

    /**
     * Boxed rather than primitive, so a field missing from the JSON stays null; unboxing
     * getSuccess() straight into a boolean would throw in that case.
     */
    private Boolean success;

    private Integer lastFileID;

    private Integer rowNumber;

    /**
     * Null when the response has no list key; otherwise Gson fills it with ListEntity objects in
     * the order of the JSON array.
     */
    private List<ListEntity> list;


    public static MyComment objectFromData(String str) {
        try {
            // Catches any Exception, including malformed JSON, and returns null instead of
            // throwing.
            return new Gson().fromJson(str, MyComment.class);
        } catch (Exception e) {
            return null;
        }

    }

    public Integer getLastFileID() {
        return lastFileID;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getRowNumber() {
        return rowNumber;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setLastFileID(Integer lastFileID) {
        this.lastFileID = lastFileID;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRowNumber(Integer rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * One record of the list. Every field is boxed or a String, so any key absent from the JSON
     * reads back as null, except the two user names, which their getters turn into empty strings.
     */
    public static class ListEntity implements Serializable {

    private Integer articleID;
    private String userName;
    private String userName1;
    private String faceUrl;
    private Integer commentID;
    private String content;
    private String createTime;
    private String topic;
    private Integer articleType;
    private Integer source;
    private Integer linkID;
    private String originalContent;
    private Integer userID;



        public Integer getArticleID() {
            return articleID;
        }

        public Integer getArticleType() {
            return articleType;
        }

        public Integer getCommentID() {
            return commentID;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public Integer getLinkID() {
            return linkID;
        }

        public String getOriginalContent() {
            return originalContent;
        }

        public Integer getSource() {
            return source;
        }

        public String getTopic() {
            return topic;
        }

        public Integer getUserID() {
            return userID;
        }

        public String getUserName() {
            // Rewrites the field itself, so after the first call the stored value is the empty
            // string and a later call returns it directly; e.g. a null name becomes "" here.
            if(StringUtils.isEmpty(userName) ) {
                userName = "";
            }
            return userName;
        }

        public String getUserName1() {
            // Same normalisation as getUserName, applied to the second name field independently.
            if(StringUtils.isEmpty(userName1)) {
                userName1 = "";
            }
            return userName1;
        }

        public void setArticleID(Integer articleID) {
            this.articleID = articleID;
        }

        public void setArticleType(Integer articleType) {
            this.articleType = articleType;
        }

        public void setCommentID(Integer commentID) {
            this.commentID = commentID;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setLinkID(Integer linkID) {
            this.linkID = linkID;
        }

        public void setOriginalContent(String originalContent) {
            this.originalContent = originalContent;
        }

        public void setSource(Integer source) {
            this.source = source;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setUserID(Integer userID) {
            this.userID = userID;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserName1(String userName1) {
            this.userName1 = userName1;
        }
    }
}
