/*
 * A Robolectric shadow for ResultReceiver.send that posts onReceiveResult to the receiver's own
 * handler. Results sent from a worker thread therefore reach the views on that handler's looper.
 */
package com.raltetix.news.qinghairb.misc;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * ResultReceiver.send as Android does it: on the receiver's handler when it has one (Robolectric's own shadow
 * calls onReceiveResult at once on the sending thread, so a service's worker thread would touch the views).
 */
@Implements(ResultReceiver.class)
public class HandlerResultReceiverShadow {
    @RealObject
    private ResultReceiver receiver;

    @Implementation
    protected void send(final int resultCode, final Bundle resultData) {
        // onReceiveResult is protected, so it is called by reflection with its declared parameter
        // types.
        Runnable deliver = () -> ReflectionHelpers.callInstanceMethod(ResultReceiver.class, receiver, "onReceiveResult",
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
        // mHandler is the handler the receiver was built with.
        Handler handler = ReflectionHelpers.getField(receiver, "mHandler");
        if (handler != null) {
            handler.post(deliver);
        } else {
            // With no handler, the result is delivered at once on the sending thread.
            deliver.run();
        }
    }
}
