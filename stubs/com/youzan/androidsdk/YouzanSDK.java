// Stand-in for the Youzan shop SDK (com.youzan.androidsdk.YouzanSDK): no shop session exists here, so a
// logout has nothing to end.
package com.youzan.androidsdk;

import android.content.Context;

public final class YouzanSDK {

    private YouzanSDK() {
    }

    public static void userLogout(Context context) {
    }
}
