/*
 * Static helpers that build an Intent for PublishCreationActivity carrying the contributeType and
 * isSubList extras, and start it from the given activity.
 */
package com.raltetix.news.qinghairb.creation.views;

import android.app.Activity;
import android.content.Intent;

/**
 * Where the contributions list's buttons lead: the publish page (with its contribute type), or, for a
 * user whose subscription account has not settled in yet, the publish page in subscription-list mode.
 */
public class ContributeStyles {

    /** Opens the publish page for contribute type {@code type}; isSubList publishes as the subscription account. */
    public static void openContribute(Activity activity, String type, boolean isSubList) {
        Intent intent = new Intent(activity, PublishCreationActivity.class);
        intent.putExtra("contributeType", type);
        intent.putExtra("isSubList", isSubList);
        // Started without a request code, so no result comes back to the calling activity.
        activity.startActivity(intent);
    }

    /** Opens the subscription account's publishing (the "去入驻" button). */
    public static void openSubscribe(Activity activity) {
        openContribute(activity, "3", true);
    }
}
