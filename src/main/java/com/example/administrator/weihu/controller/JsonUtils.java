/*
 * Thin wrappers over org.json's opt methods, plus a parse that turns bad text into an empty
 * object.
 */
package com.example.administrator.weihu.controller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the backend's answers without throwing: a missing key gives 0, "", false, or an empty
 * object or array.
 */
public class JsonUtils {

    public static int getInt(JSONObject object, String key) {
        // A numeric string such as "12" is coerced to 12; any other value gives 0.
        return object.optInt(key);
    }

    public static String getString(JSONObject object, String key) {
        // isNull covers both a missing key and an explicit JSON null, which optString would
        // otherwise turn into the text "null".
        return object.isNull(key) ? "" : object.optString(key);
    }

    public static boolean getBoolean(JSONObject object, String key) {
        return object.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        JSONObject value = object.optJSONObject(key);
        // The empty object returned for a missing key is new on each call and is not attached to
        // the parent.
        return value != null ? value : new JSONObject();
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        JSONArray value = object.optJSONArray(key);
        return value != null ? value : new JSONArray();
    }

    public static JSONObject parseObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Malformed text gives an empty object, so callers then read only defaults from it.
            return new JSONObject();
        }
    }
}
