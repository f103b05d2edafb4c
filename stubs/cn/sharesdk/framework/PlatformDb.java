// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the stored account of a platform (always empty
// here, since nothing signs in).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        // Always null in this stub, since nothing fills the map.
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    void clear() {
        values.clear();
    }
}
