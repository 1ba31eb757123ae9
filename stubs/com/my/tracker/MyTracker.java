// Stand-in for the MyTracker SDK (com.my.tracker, not served by Maven Central): sends nothing; keeps
// the events, ad events and purchases it is given, so calls run and can be read back.
package com.my.tracker;

import android.content.Context;
import android.content.Intent;

import com.my.tracker.ads.AdEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyTracker {
    /** The intent extra a MyTracker deeplink comes in. */
    public static final String DEEPLINK_EXTRA = "mt_deeplink";

    private static final MyTrackerConfig config = new MyTrackerConfig();
    private static final MyTrackerParams params = new MyTrackerParams();
    private static final List<String> events = new ArrayList<>();
    private static final List<Map<String, String>> eventParams = new ArrayList<>();
    private static final List<AdEvent> adEvents = new ArrayList<>();
    private static final List<JSONObject> purchases = new ArrayList<>();
    private static boolean debugMode;
    private static String trackerId;
    private static AttributionListener attributionListener;

    private MyTracker() {
    }

    public interface AttributionListener {
        void onReceiveAttribution(MyTrackerAttribution attribution);
    }

    public static synchronized void initTracker(String id, Context context) {
        trackerId = id;
    }

    public static synchronized boolean isInitialized() {
        return trackerId != null;
    }

    public static synchronized void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static synchronized void setAttributionListener(AttributionListener listener) {
        attributionListener = listener;
    }

    /** Hands a deferred deeplink to the registered listener, as the service does after install. */
    public static void deliverAttribution(String deeplink) {
        AttributionListener listener;
        synchronized (MyTracker.class) {
            listener = attributionListener;
        }
        if (listener != null) {
            listener.onReceiveAttribution(new MyTrackerAttribution(deeplink));
        }
    }

    public static MyTrackerConfig getTrackerConfig() {
        return config;
    }

    public static MyTrackerParams getTrackerParams() {
        return params;
    }

    public static synchronized void trackEvent(String name, Map<String, String> eventParameters) {
        events.add(name);
        eventParams.add(eventParameters == null ? new HashMap<>() : new HashMap<>(eventParameters));
    }

    public static synchronized void trackAdEvent(AdEvent event) {
        adEvents.add(event);
    }

    public static synchronized void trackPurchaseEvent(JSONObject skuDetails, JSONObject purchaseData,
                                                       String dataSignature, Map<String, String> eventParameters) {
        purchases.add(purchaseData);
    }

    /** The deeplink the intent carries, or null. */
    public static String handleDeeplink(Intent intent) {
        return intent == null ? null : intent.getStringExtra(DEEPLINK_EXTRA);
    }

    /** Nothing is buffered for sending: events stay kept here. */
    public static void flush() {
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized List<Map<String, String>> getEventParams() {
        return new ArrayList<>(eventParams);
    }

    public static synchronized List<AdEvent> getAdEvents() {
        return new ArrayList<>(adEvents);
    }

    public static synchronized List<JSONObject> getPurchases() {
        return new ArrayList<>(purchases);
    }
}
