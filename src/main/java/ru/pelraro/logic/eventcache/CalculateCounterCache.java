package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.util.log.Log;

/**
 * Caches the latest counters sent to a counters listener, so repeated identical results are
 * suppressed and the last result can be replayed. wrapListener returns a listener that routes each
 * onCountersLoaded call through one CacheField, which calls the base listener only on a change.
 * notifyCachedValues replays the stored counters.
 */
public class CalculateCounterCache implements EventDataCache<CalculateCounterUseCase.Listener> {

    /**
     * Uses the default descriptor, so change detection relies on the counters' own equals and
     * hashCode, and the cached value is the received object itself.
     */
    private final CacheField<CalculateCounterUseCase.Counters, CalculateCounterUseCase.Listener>
            counters = new CacheField<CalculateCounterUseCase.Counters, CalculateCounterUseCase.Listener>(
            "counters",
            new Updater<CalculateCounterUseCase.Counters, CalculateCounterUseCase.Listener>() {
                @Override
                public void update(CalculateCounterUseCase.Listener listener, CalculateCounterUseCase.Counters value) {
                    listener.onCountersLoaded(value);
                }
            }
    );

    @Override
    public void clear(Log log) {
        counters.clear(log);
    }

    @Override
    public CalculateCounterUseCase.Listener wrapListener(final Log log, final CalculateCounterUseCase.Listener baseListener) {
        return new CalculateCounterUseCase.Listener() {
            @Override
            public void onCountersLoaded(CalculateCounterUseCase.Counters inputValue) {
                counters.update(log, baseListener, inputValue);
            }
        };
    }

    @Override
    public void notifyCachedValues(Log log, CalculateCounterUseCase.Listener baseListener) {
        counters.notifyCachedValue(log, baseListener);
    }
}
