/*
 * Simulates connectivity changes by setting the shadow ConnectivityManager's active network and
 * broadcasting CONNECTIVITY_ACTION, then checks that NetStateReceiver's listeners and the
 * application's Wi-Fi and picture flags follow the change. Each test first starts
 * ActivityDetailActivity so the receiver is registered, then adds its listener. The listener
 * records every callback as a string in heard, and the tests read the last entry. Listeners are
 * held statically by NetStateReceiver, so the first test removes its listener in finally to keep
 * it out of later tests.
 */
package com.raltetix.news.qinghairb.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.ui.ActivityDetailActivity;
import com.raltetix.news.qinghairb.network.NetStateReceiver;
import com.raltetix.news.qinghairb.network.NetworkStateListener;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Network changes, as the system broadcasts them, reach the app's listeners and its picture setting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    private final List<String> heard = new ArrayList<>();
    private final NetworkStateListener listener = new NetworkStateListener() {
        @Override
        public void onConnected(NetworkUtils.NetType type) {
            // NetType's text is appended, so a Wi-Fi connection is recorded as "connected WIFI",
            // the string the first test compares against.
            heard.add("connected " + type);
        }

        @Override
        public void onDisconnected() {
            heard.add("disconnected");
        }
    };

    private static void network(NetworkInfo info) {
        ReaderApplication app = ReaderApplication.getInstace();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is only queued on the main looper; idling the looper delivers it to the
        // receiver before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLostConnectionReachesTheListeners() {
        // A screen of the app registers the receiver, as every screen does when it starts.
        Robolectric.buildActivity(ActivityDetailActivity.class, new Intent().putExtra("activityID", "3001")).setup();
        assertTrue(ReaderApplication.getInstace().isRegisterNetworkFlag);
        NetStateReceiver.addListener(listener);
        try {
            network(null);
            assertEquals("disconnected", heard.get(heard.size() - 1));
            assertFalse(NetStateReceiver.isConnected());
            assertFalse(ReaderApplication.getInstace().isWiFi);
            assertFalse(ReaderApplication.getInstace().isAgreeWifiLoadPic);

            // A connected TYPE_WIFI network turns isAgreeWifiLoadPic back to true, so the picture
            // setting follows the network type in both directions.
            network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.CONNECTED));
            assertEquals("connected WIFI", heard.get(heard.size() - 1));
            assertTrue(NetStateReceiver.isConnected());
            assertTrue(ReaderApplication.getInstace().isAgreeWifiLoadPic);
        } finally {
            NetStateReceiver.removeListener(listener);
        }
    }

    @Test
    public void aRemovedListenerHearsNothing() {
        Robolectric.buildActivity(ActivityDetailActivity.class, new Intent().putExtra("activityID", "3001")).setup();
        NetStateReceiver.addListener(listener);
        // The listener is removed straight after it is added, so although the broadcast below is
        // still delivered, heard must stay empty.
        NetStateReceiver.removeListener(listener);
        network(null);
        assertTrue(heard.isEmpty());
    }
}
