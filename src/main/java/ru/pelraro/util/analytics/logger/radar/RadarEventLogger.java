/*
 * Event logger that acts only on radar events: logRadarEvent turns the key and parameters into a
 * RadarEvent and buffers it, and endSession flushes the buffer to the persistent store; the other
 * logging calls and startSession do nothing.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;

public class RadarEventLogger implements EventLogger {

	private final RadarEventCollection collection;

	public RadarEventLogger(Context context) {
		collection = new RadarEventCollection(RadarEventStoreImpl.getInstance(context.getApplicationContext()), Locator.locate(context, RequestArbiter.class));

	}

	@Override
	public void startSession(Context context) {
		// do nothing
	}

	@Override
	public void endSession(Context context) {
		collection.flush();
	}

	@Override
	public void logEvent(String eventKey, Map<String, String> params) {
		// do nothing
	}

	@Override
	public void logEvent(String eventKey, Map<String, String> params, Map<String, String> userSensitiveParams) {
		// do nothing
	}

	@Override
	public void logRadarEvent(String eventKey, Map<String, String> params) {
		collection.addEvent(createEvent(eventKey, params));
	}

	private RadarEvent createEvent(String eventKey, Map<String, String> params) {
		// params must be non-null and is changed in place: a non-empty "account" value is taken
		// out of the map, while an empty one stays in it and also becomes the event's account.
		String account = params.get("account");
		if (!TextUtils.isEmpty(account)) {
			params.remove("account");
		}
		this.addEventTime(params);
		return new RadarEvent(eventKey, account, params);
	}

	private void addEventTime(Map<String, String> params) {
		// Stamps the creation time in epoch milliseconds, overwriting any "event_time" the caller
		// passed.
		params.put("event_time", String.valueOf(System.currentTimeMillis()));
	}
}
