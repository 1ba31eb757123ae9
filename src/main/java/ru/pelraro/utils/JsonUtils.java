package ru.pelraro.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookups on server JSON that tolerate a missing object, a missing key and a JSON null (all give
 * the fallback), and the JSON form of the string lists kept in database columns.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    private static boolean hasValue(@Nullable JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    /**
     * Unlike JSONObject.optString, a JSON null gives the fallback, not the text "null".
     */
    public static String optString(@Nullable JSONObject json, String key, String fallback) {
        return hasValue(json, key) ? json.optString(key, fallback) : fallback;
    }

    public static long optLong(@Nullable JSONObject json, String key, long fallback) {
        return hasValue(json, key) ? json.optLong(key, fallback) : fallback;
    }

    public static double optNumber(@Nullable JSONObject json, String key, double fallback) {
        return hasValue(json, key) ? json.optDouble(key, fallback) : fallback;
    }

    @Nullable
    public static JSONArray optJSONArray(@Nullable JSONObject json, String key) {
        return hasValue(json, key) ? json.optJSONArray(key) : null;
    }

    /**
     * Copies every key of source into target; on a clash the value of source wins.
     */
    public static void merge(JSONObject target, JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }

    public static String toJson(Collection<?> values) {
        return new JSONArray(values).toString();
    }

    public static String toJsonString(List<String> values) {
        return toJson(values);
    }

    public static String listToJsonString(List<String> values) {
        return toJson(values);
    }

    /**
     * Empty or malformed text gives the strings read so far (an empty list at worst); never
     * throws.
     */
    @NonNull
    public static List<String> jsonStringToList(@Nullable String json) {
        List<String> values = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return values;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Reads a flat JSON object; every value is taken as its string form.
     */
    public static Map<String, String> parseMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
