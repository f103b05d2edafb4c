/*
 * Gives a stable random id per installation, made and saved the first time it is asked for.
 */
package com.raltetix.news.qinghairb.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id this installation sends as deviceID: made once at random and kept in the app's
 * preferences.
 */
public class DeviceIdHelper {
    private final SharedPreferences prefs;

    public DeviceIdHelper(Context context) {
        prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public synchronized String getDeviceId() {
        // The key is absent until the first save, so null here means no id has been made yet.
        String id = prefs.getString("device_id", null);
        if (id == null) {
            // A random UUID without hyphens: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply() updates the in-memory preferences at once, so the next read returns this
            // same id even before the disk write ends.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
