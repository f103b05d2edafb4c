/*
 * Forwards events to the shared Analytics singleton after turning the caller's property text into
 * a JSONObject. It keeps no state, so one instance can serve any screen and start() need not run
 * before reportEvent.
 */
package com.raltetix.news.qinghairb.welcome.presenter;

import com.raltetix.news.qinghairb.common.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics ("maidian") reporter the screens call for page views, clicks, likes, collects and
 * shares: each event goes to Analytics with its properties.
 */
public class WelcomePresenter implements BasePresenter {

    /**
     * Records the event name with its properties, given as JSON text; text that does not parse
     * (the callers write a trailing comma) is kept whole under "raw".
     */
    public void reportEvent(String name, String properties) {
        JSONObject json;
        try {
            json = new JSONObject(properties);
        } catch (JSONException e) {
            // Text that fails to parse still produces an event, with an object holding only that
            // text.
            json = new JSONObject();
            try {
                // put declares JSONException, but a String value under a fixed name does not raise
                // it here.
                json.put("raw", properties);
            } catch (JSONException ignored) {
            }
        }
        // Reached on both paths, so a malformed payload never drops the event.
        Analytics.getInstance().trackEvent(name, json);
    }

    /** Nothing to load before the first event. */
    @Override
    public void start() {
    }
}
