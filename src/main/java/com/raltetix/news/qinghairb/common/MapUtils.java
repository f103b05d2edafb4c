/*
 * Lenient helpers that turn loosely typed map values into strings and ints without throwing, and
 * flatten a bean into a string map through Gson's JSON tree.
 */
package com.raltetix.news.qinghairb.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 从 Map 里按键取值，以及把实体类转成字符串 Map。
 */
public class MapUtils {

    /** The value as text; "" when the key is absent or null. */
    public static String getString(Map<String, ?> map, String key) {
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        // String.valueOf keeps non-string values readable, e.g. an Integer 5 gives "5".
        return value == null ? "" : String.valueOf(value);
    }

    /** The value as a whole number; 0 when it is absent or not a number. */
    public static int getInt(Map<String, ?> map, String key) {
        if (map == null) {
            return 0;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return 0;
        }
        try {
            // Parsing as a double first accepts decimal text, cut toward zero: "3.9" gives 3 and "
            // -2.5 " gives -2; a value beyond int range is clamped by the cast.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Each field of a bean as text under its JSON name; nested objects and lists as JSON. */
    public static HashMap<String, String> toMap(Object bean) {
        HashMap<String, String> map = new HashMap<>();
        if (bean == null) {
            return map;
        }
        // getAsJsonObject throws for a bean that serializes to a primitive or an array; Gson
        // leaves null fields out of the tree by default, so they are not in the map.
        JsonObject json = new Gson().toJsonTree(bean).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                // getAsString gives the primitive's plain text, e.g. an int 1 gives "1" and a
                // boolean gives "true".
                map.put(entry.getKey(), value.getAsString());
            } else if (!value.isJsonNull()) {
                map.put(entry.getKey(), value.toString());
            }
        }
        return map;
    }
}
