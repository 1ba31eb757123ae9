package ru.pelraro.util.analytics.logger.radar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Turns events into upload batches: each batch is a JSON array of events ({"name": ..., and the
 * event's params}), and a batch holds as many events as fit in {@link #MAX_BATCH_LENGTH}
 * characters (an event longer than that goes alone).
 */
@LogConfig(logTag = "RadarSplitter", logLevel = Level.D)
public final class RadarSplitter {

    private static final Log LOG = Log.getLog(RadarSplitter.class);

    static final int MAX_BATCH_LENGTH = 64 * 1024;
    private static final String KEY_NAME = "name";

    private RadarSplitter() {
    }

    public static List<String> split(Collection<RadarEvent> events) {
        List<String> batches = new ArrayList<>();
        JSONArray batch = new JSONArray();
        // the brackets of the array
        int batchLength = 2;
        for (RadarEvent event : events) {
            JSONObject object;
            try {
                object = toJson(event);
            } catch (JSONException e) {
                LOG.w("Event " + event.getName() + " is dropped", e);
                continue;
            }
            String json = object.toString();
            // the comma before every event but the first
            int added = json.length() + (batch.length() > 0 ? 1 : 0);
            if (batch.length() > 0 && batchLength + added > MAX_BATCH_LENGTH) {
                batches.add(batch.toString());
                batch = new JSONArray();
                batchLength = 2;
                added = json.length();
            }
            batch.put(object);
            batchLength += added;
        }
        if (batch.length() > 0) {
            batches.add(batch.toString());
        }
        return batches;
    }

    private static JSONObject toJson(RadarEvent event) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(KEY_NAME, event.getName());
        Map<String, String> params = event.getParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                object.put(param.getKey(), param.getValue());
            }
        }
        return object;
    }
}
