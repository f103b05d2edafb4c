// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask, the 1-argument pay of the old SDK). No payment
// is made here: pay() answers unpaid (status 6001, cancelled), in the SDK's result format
// "resultStatus={..};memo={..};result={..}". Only a test may set another answer, with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={6001};memo={unpaid};result={}";

    private static String result = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's pay; called off the main thread. */
    public String pay(String orderInfo) {
        // The order info is ignored and no Alipay screen opens, unlike the SDK.
        return result;
    }

    /** For tests only: the answer the following pay() calls give; null restores "unpaid". */
    public static void setResultForTest(String answer) {
        result = answer != null ? answer : UNPAID;
    }
}
