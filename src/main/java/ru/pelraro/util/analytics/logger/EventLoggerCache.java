/*
 * Keeps recent analytics and radar events in memory, in two LruCaches, so callers can inspect them
 * through snapshots. Each event is stored under a key built from its name, a counter from 1 to 100
 * and the hash of its params. This lets a repeat with the same name and hash take the next free
 * counter. When all 100 counters are taken, the event is not stored. clear empties both caches,
 * and the session calls do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.util.LruCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "EventLoggerCache", logLevel = Level.D)
public class EventLoggerCache implements EventLogger {

    private static final Log LOG = Log.getLog(EventLoggerCache.class);

    /**
     * LruCache counts entries by default, so these hold up to 8000 events and 2000 radar events,
     * evicting the least recently used.
     */
    private final LruCache<LogEventKey, LogEventParams> eventCache = new LruCache<>(8000);
    private final LruCache<LogEventKey, Map<String, String>> radarCache = new LruCache<>(2000);

    public void clear() {
        eventCache.evictAll();
        radarCache.evictAll();
        LOG.i("Event logger cache cleared");
    }

    public Map<LogEventKey, LogEventParams> getEventSnapshot() {
        return eventCache.snapshot();
    }

    public Map<LogEventKey, Map<String,String>> getRadarSnapshot() {
        return radarCache.snapshot();
    }

    @Override
    public void startSession(Context context) {

    }

    @Override
    public void endSession(Context context) {

    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        logEvent(name, params, Collections.<String, String>emptyMap());
    }

    @Override
    public void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive) {
        int paramsHashCode;
        // Without sensitive params, the hash covers params alone. Otherwise it covers a merged map
        // in which sensitive values override shared keys. Map.hashCode does not depend on entry
        // order, so a LinkedHashMap and a HashMap with equal contents hash the same.
        if (paramsSensitive.isEmpty()) {
            paramsHashCode = params.hashCode();
        } else {
            Map<String, String> event = new LinkedHashMap<>();
            event.putAll(params);
            event.putAll(paramsSensitive);
            paramsHashCode = event.hashCode();
        }
        // Example: logging the same name and params three times takes counters 1, 2 and 3. A
        // fourth distinct call with a different hash starts again at 1.
        LogEventKey freeKey = findFreeKey(eventCache, name, paramsHashCode);
        if (freeKey != null) {
            eventCache.put(freeKey, new LogEventParams(params, paramsSensitive));
        }
    }

    @Override
    public void logRadarEvent(String name, Map<String, String> params) {
        // The free key is looked up in radarCache, so identical radar events get separate counters.
        LogEventKey freeKey = findFreeRadarKey(name, params.hashCode());
        if (freeKey != null) {
            radarCache.put(freeKey, params);
        }
    }

    private LogEventKey findFreeRadarKey(String name, int hash) {
        // Tries counters 1 to 100 and returns the first key that has no cached value, or null when
        // every one is taken. Each probe that hits is a get, so it also marks that entry as
        // recently used.
        for (int i = 1;i <= 100; i++) {
            LogEventKey key = new LogEventKey(name, i, hash);
            if (radarCache.get(key) == null) {
                return key;
            }
        }
        return null;
    }

    private LogEventKey findFreeKey(LruCache<LogEventKey, LogEventParams> eventCache, String name, int hash) {
        for (int i = 1;i <= 100; i++) {
            LogEventKey key = new LogEventKey(name, i, hash);
            if (eventCache.get(key) == null) {
                return key;
            }
        }
        return null;
    }
}
