package ru.pelraro.logic.sync;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.logic.pushfilters.FilterAccessor;

/**
 * A sync observer whose real observer can only be built once the push filters are loaded; the
 * sync waits on it until then.
 */
public interface LockingSyncObserver<T> {

    /**
     * Builds the observer for the loaded filters, releases the waiting sync and returns the
     * observer (null when nothing has to be observed).
     */
    SyncObserver<T> initObserver(FilterAccessor filterAccessor);

    /**
     * Called when the filters are loaded, or with default ones when loading failed.
     */
    default void onAccessorReady(FilterAccessor filterAccessor) {
        initObserver(filterAccessor);
    }
}
