package ru.pelraro.logic.eventcache;

import ru.pelraro.util.log.Log;

/**
 * Keeps the last values a use case reported to a listener of type L, so a listener that comes
 * back hears them again and unchanged values are not passed on twice.
 */
public interface EventDataCache<L> {

    void clear(Log log);

    L wrapListener(Log log, L baseListener);

    void notifyCachedValues(Log log, L baseListener);
}
