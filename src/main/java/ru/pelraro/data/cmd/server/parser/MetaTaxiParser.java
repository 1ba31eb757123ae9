package ru.pelraro.data.cmd.server.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MetaTaxi;

/**
 * Reads the taxi meta a mail content keeps as raw JSON ("readable_address", "locale").
 */
public class MetaTaxiParser extends JSONParser<MetaTaxi> {

    @Override
    public MetaTaxi parseObject(JSONObject json) throws JSONException {
        return new MetaTaxi(json.getString("readable_address"), json.optString("locale", null));
    }

    /**
     * @return the taxi meta of the raw JSON, or null when there is none or it can't be read
     */
    public static MetaTaxi d(String rawMeta) {
        if (TextUtils.isEmpty(rawMeta)) {
            return null;
        }
        try {
            return new MetaTaxiParser().parseObject(new JSONObject(rawMeta));
        } catch (JSONException e) {
            return null;
        }
    }
}
