package ru.pelraro.utils.json.modifier;

import org.json.JSONObject;

/**
 * Brings a configuration JSON into the form it is stored in on disk, which is the form the
 * configuration parser reads back (the top-level "config", "segment", "segments", "config_v" and
 * "cond_s" keys). The server's answer already has that form, so the object is kept as it is; the
 * caller writes it out compact through JSONObject.toString().
 */
public class JsonFormatModifier {

    public JSONObject modify(JSONObject json) {
        return json;
    }
}
