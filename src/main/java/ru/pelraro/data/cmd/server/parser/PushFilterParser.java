/*
 * Builds a PushFilterEntity from each JSON object, using its required id and name plus the filter
 * type fixed at construction. The third constructor argument is always null.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class PushFilterParser extends JSONParser<PushFilterEntity> {
    private final PushFilter.Type type;

    public PushFilterParser(PushFilter.Type type) {
        this.type = type;
    }

    @Override
    public PushFilterEntity parseObject(JSONObject json) throws JSONException {
        return new PushFilterEntity(json.getLong("id"), type, null, json.getString("name"));
    }
}
