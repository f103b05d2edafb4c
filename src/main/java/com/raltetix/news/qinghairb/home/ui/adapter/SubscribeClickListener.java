/*
 * Handles the subscribe button on a recommended-subscription row. It first checks login and phone
 * binding, and any failing check opens a LoginDialog. Otherwise it asks RequestManager for an app
 * token, with a SubscribeRequest as the callback. That callback signs and posts the change, then
 * hands the reply to SubscribeResponseCallback. The adapter, holder and list kept here are reached
 * by that callback through its request to redraw the button and update the bean.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;
import java.util.List;

class SubscribeClickListener implements View.OnClickListener {
    final RecSubColumn.RecSubsBean subsBean;
    final NewsAdapter adapter;
    final NewsAdapter.ViewHolderOneSubRec holder;
    /**
     * The list is raw. The response callback casts its items to RecSubColumn.RecSubsBean and flips
     * their subscribed flag by index.
     */
    final List list;

    SubscribeClickListener(NewsAdapter adapter, RecSubColumn.RecSubsBean recSubsBean,
                           NewsAdapter.ViewHolderOneSubRec viewHolderOneSubRec, List list) {
        this.adapter=adapter;
        this.subsBean=recSubsBean;
        this.holder=viewHolderOneSubRec;
        this.list=list;
    }

    @Override
    public void onClick(View v) {
        Intent loginIntent = new Intent();
        // Not logged in: a plain login dialog is shown and nothing is sent.
        if (!AppConfig.isLogin) {
            new LoginDialog(adapter.activity, adapter.context, null);
        } else {
            Account account = ReaderApplication.getInstace().getAccountInfo();
            // a phone number has to be bound before subscribing
            if (account != null && account.getuType() > 0 && StringUtils.isEmpty(account.getMobile())
                    && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone)
            {
                // These flags open the dialog to bind a new phone, not to change an existing one.
                Bundle bundle=new Bundle();
                bundle.putBoolean("isBingPhone",true);
                bundle.putBoolean("isChangePhone",false);
                new LoginDialog(adapter.activity, adapter.context, bundle,true);
            } else if (account == null) {
                new LoginDialog(adapter.activity, adapter.context, null);
            } else {
                // This branch is reached only with a stored account, so getUid can be called.
                String uid = String.valueOf(account.getUid());
                String cid = String.valueOf(subsBean.getColumnID());
                // "1" asks to subscribe and "0" to unsubscribe. For example, a bean with
                // isIsSubscribed true sends "0".
                String type = "1";
                if (subsBean.isIsSubscribed())
                    type = "0";
                // The returned params are not used here; SubscribeRequest fetches its own set when
                // signing.
                CommonUtils.getCommonParams();
                HashMap extras = new HashMap();
                try {
                    // Failures starting the token fetch are only printed, and the button keeps its
                    // current look.
                    RequestManager.getInstance().fetchAppToken(new SubscribeRequest(SubscribeClickListener.this, uid, cid, type, extras));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
