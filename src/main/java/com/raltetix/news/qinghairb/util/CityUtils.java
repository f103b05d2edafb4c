/*
 * Gets the device position on request and turns it into province, city, district and address
 * names. These are kept in static fields shared by every instance and saved as JSON in
 * CacheManager. The first instance created in a process loads that JSON, so the getters return the
 * last known place before any new fix. requestLocation asks LocationManager for one update on the
 * main looper; resolve then geocodes on a new thread, updates the fields and cache under the class
 * lock, and posts the callback to the main thread.
 */
package com.raltetix.news.qinghairb.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.raltetix.news.qinghairb.core.cache.CacheManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取得经纬度并解析出省、市、区和地址。最近一次的结果记在缓存里，之后启动时可直接用；
 * 需要新的位置时 requestLocation()，结果到达后回调 setLocationCallback 设置的监听(主线程)。
 * 调用方先确认已有定位权限。
 */
public class CityUtils {

    public interface LocationCallback {
        void onLocated();
    }

    private static final String CACHE_KEY = "city_location";

    private static double latitude;
    private static double longitude;
    private static String province = "";
    private static String city = "";
    private static String district = "";
    private static String address = "";
    /**
     * True once a place is known from the cache or from a fix; the place names may still be empty
     * when geocoding found nothing.
     */
    private static boolean located;
    /**
     * Makes loadCached do its work only for the first instance in the process.
     */
    private static boolean loaded;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationCallback callback;

    public CityUtils(Context context) {
        // Only the application context is kept, so neither the instance nor its worker thread
        // holds on to an activity.
        this.context = context.getApplicationContext();
        loadCached(this.context);
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static String getProvince() {
        return province;
    }

    public static String getCity() {
        return city;
    }

    public static String getDistrict() {
        return district;
    }

    public static String getAddress() {
        return address;
    }

    /** A location is known, from this run or an earlier one. */
    public boolean hasCachedLocation() {
        return located;
    }

    /** Called once a location arrives; at once if one is already known. */
    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
        if (located && callback != null) {
            // Posted rather than called directly, so the callback always runs on the main thread
            // and only after setLocationCallback has returned.
            mainHandler.post(callback::onLocated);
        }
    }

    /** Asks the system for the current location (network first, else GPS). */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Network is preferred when both providers are on; with neither enabled no request is made
        // and the callback is not called.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            return;
        }
        try {
            // Delivers at most one fix, so each new position needs another requestLocation call.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    resolve(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no location permission: nothing to report
        }
    }

    /** Looks up the place names for the location off the main thread, then reports it. */
    private void resolve(final Location location) {
        new Thread(() -> {
            String[] names = {"", "", "", ""};
            try {
                // Geocoder lookups can block, which is why this runs on a worker thread; only the
                // first match is used.
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    names[0] = nonNull(a.getAdminArea());
                    names[1] = nonNull(a.getLocality());
                    names[2] = nonNull(a.getSubLocality());
                    names[3] = nonNull(a.getAddressLine(0));
                }
            } catch (Exception e) {
                // no place names: the coordinates are still reported
            }
            // Fields and cache are written together under the class lock, the same lock loadCached
            // holds, so a load and a save never interleave.
            synchronized (CityUtils.class) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                province = names[0];
                city = names[1];
                district = names[2];
                address = names[3];
                located = true;
                save(context);
            }
            // The callback read here is whichever one is set when the post runs, not the one set
            // when the request was made.
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onLocated();
                }
            });
        }).start();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static synchronized void loadCached(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        String json = CacheManager.getInstance(context).getAsString(CACHE_KEY);
        if (json == null) {
            return;
        }
        try {
            JSONObject o = new JSONObject(json);
            // getDouble throws if lat or lon is missing, which sends the whole entry to the catch
            // and removes it from the cache; the names use optString and default to empty.
            latitude = o.getDouble("lat");
            longitude = o.getDouble("lon");
            province = o.optString("province");
            city = o.optString("city");
            district = o.optString("district");
            address = o.optString("address");
            located = true;
        } catch (Exception e) {
            CacheManager.getInstance(context).remove(CACHE_KEY);
        }
    }

    private static void save(Context context) {
        try {
            JSONObject o = new JSONObject();
            o.put("lat", latitude);
            o.put("lon", longitude);
            o.put("province", province);
            o.put("city", city);
            o.put("district", district);
            o.put("address", address);
            CacheManager.getInstance(context).put(CACHE_KEY, o.toString());
        } catch (Exception ignored) {
        }
    }
}
