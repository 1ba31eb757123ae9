package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

/**
 * Reports an ads tracking request that came back with no result: the url, the command (group)
 * that sent it, and whether it was cancelled. The report goes to the asserters only where the
 * configuration lists this region, else to the log.
 */
public class TrackAdvertisingUrlNullAsserter {

    private static final String REGION = "TrackAdvertisingUrlNullResult";

    private final Context context;

    public TrackAdvertisingUrlNullAsserter(Context context) {
        this.context = context;
    }

    /**
     * Called with the url of a request whose result was null.
     */
    public void assertResultNotNull(String url, String group, boolean isCancelled) {
        reportNullResult(url, group, isCancelled);
    }

    public void reportNullResult(String url, String group, boolean isCancelled) {
        Map<String, String> properties = new HashMap<>();
        properties.put("url", String.valueOf(url));
        properties.put("group", group);
        properties.put("cancelled", String.valueOf(isCancelled));
        Assertions.createAsserterIfEnabled(context, REGION)
                .report("Null result of ads tracking request in " + group, Descriptions.properties(properties));
    }
}
