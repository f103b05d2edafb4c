/*
 * Opens a promotion's order page by handing the inherited sign-up web screen a link built from the
 * server base URL and the promotions_Idx extra.
 */
package com.raltetix.news.qinghairb.activity.shop;

import android.os.Bundle;

import com.raltetix.news.qinghairb.activity.active.SignUpWebActivity;
import com.raltetix.news.qinghairb.config.ServerConfig;

/**
 * The order page of an activity's promotion (extra promotions_Idx), reached from a "snap up" link of an
 * activity page: the CMS's order page, whose "pay" link (aheading://activitypay?...) places the order and
 * pays it as an activity sign-up does.
 */
public class ReOrderActivity extends SignUpWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The link is written into the intent before super.onCreate runs, so anything the parent
        // reads during creation already sees the order page. A missing promotions_Idx gives
        // ActivityId=0.
        getIntent().putExtra("INTENT_LINK_URL", ServerConfig.getInstance().getBaseUrl()
                + "/files/legacy/order.html?ActivityId=" + getIntent().getIntExtra("promotions_Idx", 0));
        super.onCreate(savedInstanceState);
    }
}
