/*
 * Builds request parameters for posting a comment and routes the user toward the comment screen.
 * openCommentPage picks one of three outcomes. It shows a login dialog when nobody is logged in
 * and the configuration forbids anonymous comments. It shows a phone-binding dialog when the
 * account type is above zero, the mobile is empty and binding is mandatory. Otherwise it starts
 * CommentActivity with the article's details in its extras.
 */
package com.raltetix.news.qinghairb.comment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

/**
 * 打开评论页面
 */

public class CommentNavigator {

    /**
     * Returns a raw HashMap of string values. Numbers are turned into text, so articleId 42
     * becomes "42", and topic goes through StringUtils.normalize first.
     */
    public static HashMap buildCommentParams(Context context, int postId, int articleId, String topic, String content, int nodeId, int articleSource, String userId, String userName) {
        HashMap commentParams = new HashMap();

        commentParams.put("sid", "YOUR_SITE_ID");
        commentParams.put("rootID", articleId + "");
        // A positive postId makes this a reply to that comment, so 57 gives parentID "57". Zero or
        // a negative value gives "-1".
        if (postId > 0) {
            commentParams.put("parentID", String.valueOf(postId));
        } else {
            commentParams.put("parentID", "-1");
        }
        commentParams.put("sourceType", nodeId + "");
        commentParams.put("articleType", articleSource + "");
        commentParams.put("topic", StringUtils.normalize(topic));
        commentParams.put("content", content);
        commentParams.put("userID", userId);
        commentParams.put("userName", userName);
        return commentParams;
    }

    /**
     * 跳至评论页面
     *
     * @param nodeName     栏目名称
     * @param isInputPopup 自动弹出键盘
     * @param articleId    文章id
     * @param articleTitle 文章标题
     * @param nodeId       栏目id
     * @param articleType  文章类别
     */
    public static void openCommentPage(Activity activity,boolean isInputPopup, ReaderApplication application, Context context, Account mUser, String articleId, String articleTitle, String nodeName, int nodeId, int articleType) {
        Intent intent = new Intent();

        if (!AppConfig.isLogin && !application.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRedirectLogin", true);
            bundle.putBoolean("isdetail", true);
            // The context is cast to Activity, so in this branch it must be an Activity or a
            // ClassCastException is thrown.
            LoginDialog loginDialog = new LoginDialog((Activity) context, context, bundle);
        } else {
            // A null mUser skips the phone check and falls through to opening the comment screen.
            if(mUser!=null && mUser.getuType()>0 && StringUtils.isEmpty(mUser.getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isBingPhone",true);
                bundle1.putBoolean("isChangePhone",false);
                LoginDialog loginDialog = new LoginDialog(activity,context, bundle1,true);
            }else{
                intent.setClass(context, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInput", isInputPopup);
                // newsid is put only when the id is non-null, non-empty, not the text "null" in
                // any letter case, and parses as an int. For example, "123" gives 123, while "abc"
                // fails the parse and the key is left out.
                if (articleId != null && !articleId.equalsIgnoreCase("null") && !"".equals(articleId)) {
                    try {
                        bundle.putInt("newsid", Integer.parseInt(articleId));
                    } catch (Exception exp) {
                    }
                }
                bundle.putString("topic", articleTitle);
                bundle.putInt("sourceType", nodeId);
                bundle.putString("columnFullName", nodeName);//栏目名称

                try {
                    bundle.putInt("articleType", articleType);
                } catch (Exception exp) {
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
