/*
 * Builds an AdsStatistic from a JSON object's "url" and "type", with the type mapped through
 * ActionType.from.
 */
package ru.pelraro.data.cmd.server.ad.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.JSONParser;
import ru.pelraro.data.entities.ad.AdsStatistic;

public class AdsStatisticParser extends JSONParser<AdsStatistic> {

    @Override
    public AdsStatistic parseObject(JSONObject json) throws JSONException {
        AdsStatistic adsStatistic = new AdsStatistic();
        // Both keys are required, because getString throws JSONException when either is missing.
        String url = json.getString("url");
        AdsStatistic.ActionType actionType = AdsStatistic.ActionType.from(json.getString("type"));
        adsStatistic.setActionType(actionType);
        adsStatistic.setUrl(url);
        return adsStatistic;
    }
}
