/*
 * Builds a three-row menu. readArguments takes the unread counts, and initView writes them into
 * the reply and message rows and wires each row to the screen it counts. The payments row takes
 * its label from the loaded configuration, not from resources. Nothing is fetched in initData, so
 * the counts are the ones passed in at launch and do not change while the screen is open.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.memberCenter.ui.MyMemberCenterActivity;
import com.raltetix.news.qinghairb.pay.ui.MyPayCommentActivityK;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The interaction centre (互动中心): the replies to the user's comments and the system messages, each
 * with its unread count from the user centre ("interaction"), opening the list it counts; and the user's
 * payments (appreciations).
 */
public class MyInteractionActivity extends BaseActivity {

    /**
     * Starts as an empty entity so initView can read counts even when the extra is missing or of
     * another type.
     */
    private AccountBaseInfo.InteractionEntity interaction = new AccountBaseInfo.InteractionEntity();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_interaction;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.users_interaction);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void readArguments(Bundle extras) {
        // Only an InteractionEntity replaces the default. Any other value is ignored.
        Object value = extras.getSerializable("interaction");
        if (value instanceof AccountBaseInfo.InteractionEntity) {
            interaction = (AccountBaseInfo.InteractionEntity) value;
        }
    }

    @Override
    protected void initView() {
        setupToolbar();
        TextView replies = findViewById(R.id.tv_interaction_comment_reply);
        TextView messages = findViewById(R.id.tv_interaction_messages);
        // Each count fills the placeholder of its string resource through getString's format
        // arguments.
        replies.setText(getString(R.string.users_interaction_replies, interaction.getCommentReply()));
        messages.setText(getString(R.string.users_interaction_messages, interaction.getUnRedMsgReply()));
        // Opens the member centre in its comment mode, selected by the MEMBER_CENTRE_TYPE extra.
        replies.setOnClickListener(v -> startActivity(new Intent(this, MyMemberCenterActivity.class)
                .putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT)));
        // The messages page is the messages area's (named, as ArticleJumper opens other areas' pages).
        messages.setOnClickListener(v -> startActivity(new Intent().setClassName(this, getPackageName() + ".systemMsg.SystemMsgActivity")));
        TextView payments = findViewById(R.id.tv_interaction_my_pay);
        // The label comes from the configuration's user-centre settings, so it follows the server
        // config rather than the app's strings.
        payments.setText(readApp.configBean.UserCenterSetting.UserLeftSetting.interaction_my_pay);
        payments.setOnClickListener(v -> startActivity(new Intent(this, MyPayCommentActivityK.class)));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
