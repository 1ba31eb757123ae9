/*
 * Converts helper data between three forms: lists of DTOHelper from storage, SparseArrays of
 * Helper keyed by index, and JSON. The JSON is an object keyed by login whose values are objects
 * keyed by the decimal index, each holding state, time, show_count and close_count. For example,
 * {"u":{"5":{"state":true,"time":10,"show_count":2,"close_count":0}}} becomes a map with key u
 * holding one Helper at index 5, and toJsonString writes such a map back into the same shape.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperSerializer {

    public static Helper toHelper(DTOHelper helper) {
        return new Helper(helper.getState(), helper.getTime(), helper.getShowCount(), helper.getCloseCount());
    }

    /**
     * If two DTOs share an index, the later one in the list overwrites the earlier one. An empty
     * list gives an empty array.
     */
    public static SparseArray<Helper> toSparseArray(List<DTOHelper> dtoHelpers) {
        final SparseArray<Helper> result = new SparseArray<>();
        for (DTOHelper helper : dtoHelpers) {
            result.put(helper.getIndex(), toHelper(helper));
        }
        return result;
    }

    public static Map<String, SparseArray<Helper>> mapFromJsonString(String json) throws JSONException {
        // Throws JSONException when the string is not a JSON object.
        return mapFromJson(new JSONObject(json));
    }

    private static Helper helperFromJson(JSONObject helper) throws JSONException {
        // Each getter throws JSONException if its key is missing or cannot be converted, so one
        // bad helper fails the whole parse.
        return new Helper(helper.getBoolean("state"), helper.getLong("time"),
                helper.getInt("show_count"), helper.getInt("close_count"));
    }

    private static SparseArray<Helper> sparseArrayFromJson(JSONObject helpers) throws JSONException {
        final SparseArray<Helper> result = new SparseArray<>();
        for (Iterator<String> it = helpers.keys(); it.hasNext();) {
            final String key = it.next();
            // A key that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException, which is not a JSONException.
            result.put(Integer.parseInt(key), helperFromJson(helpers.getJSONObject(key)));
        }
        return result;
    }

    private static Map<String, SparseArray<Helper>> mapFromJson(JSONObject json) throws JSONException {
        final Map<String, SparseArray<Helper>> result = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext();) {
            final String key = it.next();
            result.put(key, sparseArrayFromJson(json.getJSONObject(key)));
        }
        return result;
    }

    private static JSONObject sparseArrayToJson(SparseArray<Helper> array) throws JSONException {
        final JSONObject result = new JSONObject();
        for (int i = 0; i < array.size(); i++) {
            // keyAt and valueAt walk the array in ascending key order, so indexes are written
            // smallest first.
            result.put(Integer.toString(array.keyAt(i)), helperToJson(array.valueAt(i)));
        }
        return result;
    }

    private static JSONObject mapToJson(Map<String, SparseArray<Helper>> map) throws JSONException {
        final JSONObject result = new JSONObject();
        for (Map.Entry<String, SparseArray<Helper>> entry : map.entrySet()) {
            result.put(entry.getKey(), sparseArrayToJson(entry.getValue()));
        }
        return result;
    }

    private static JSONObject helperToJson(Helper helper) throws JSONException {
        final JSONObject result = new JSONObject();
        result.put("state", helper.getState());
        result.put("time", helper.getTime());
        result.put("show_count", helper.getShowCount());
        result.put("close_count", helper.getCloseCount());
        return result;
    }

    public static String toJsonString(Map<String, SparseArray<Helper>> helpers) throws JSONException {
        // Produces the compact form of the JSON that mapFromJsonString reads.
        return mapToJson(helpers).toString();
    }
}
