package ru.pelraro.data.cmd.server.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses JSON objects of one kind into T; an array is parsed object by object, skipping the
 * objects this parser cannot parse.
 */
public abstract class JSONParser<T> {

    public abstract T parseObject(JSONObject json) throws JSONException;

    /**
     * Whether the object is of the kind this parser reads; every object by default.
     */
    protected boolean canParse(JSONObject json) {
        return true;
    }

    public List<T> parseArray(JSONArray array) throws JSONException {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            if (canParse(json)) {
                result.add(parseObject(json));
            }
        }
        return result;
    }
}
