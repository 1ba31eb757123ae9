/*
 * Holds the last value delivered through one listener callback and passes on a new value only when
 * it differs from the stored one. update hashes the input with the descriptor, then compares the
 * hash and, if needed, descriptor equality against the stored value. On a change it stores a
 * descriptor copy and calls the Updater with that copy. notifyCachedValue replays the stored copy
 * to any listener, and clear drops it so the next update always notifies.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.eventcache.descriptor.BaseFieldDescriptor;
import ru.pelraro.logic.eventcache.FieldDescriptor;
import ru.pelraro.util.log.Log;

public class CacheField<T, L> {

    private final String cacheName;
    private final FieldDescriptor<T> descriptor;
    private final Updater<T, L> updater;

    private T value;
    private int valueHashCode;
    /**
     * Kept apart from value, so the first update after construction or clear notifies even when
     * the input hashes to the zero that clear leaves in valueHashCode.
     */
    private boolean hasValue;

    public CacheField(String cacheName, Updater<T, L> updater) {
        this.cacheName = cacheName;
        this.descriptor = new BaseFieldDescriptor<>();
        this.updater = updater;
    }

    public CacheField(String cacheName, FieldDescriptor<T> descriptor, Updater<T, L> updater) {
        this.cacheName = cacheName;
        this.descriptor = descriptor;
        this.updater = updater;
    }

    private void notifyListener(Log log, L listener, T newValue, int newHashCode) {
        // The updater receives the stored copy rather than the caller's object; whether that copy
        // is a distinct object depends on the descriptor's copy.
        value = descriptor.copy(newValue);
        valueHashCode = newHashCode;
        log.d("Value of " + cacheName + " is changed. Notify listener: " + cacheName + " = " + descriptor.toString(value));
        updater.update(listener, value);
    }

    public void clear(Log log) {
        log.d("Value of " + cacheName + " is cleared");
        hasValue = false;
        value = null;
        valueHashCode = 0;
    }

    public boolean update(Log log, L listener, T inputValue) {
        final int inputHashCode = descriptor.hashCode(inputValue);
        if (!hasValue) {
            hasValue = true;
            notifyListener(log, listener, inputValue, inputHashCode);
        } else if (valueHashCode != inputHashCode || !descriptor.equals(value, inputValue)) {
            notifyListener(log, listener, inputValue, inputHashCode);
        } else {
            log.d("Value of " + cacheName + " is the same. Listener won't be notified.");
            return false;
        }
        return true;
    }

    public void notifyCachedValue(Log log, L listener) {
        if (hasValue) {
            log.d("Notify listener of cached value: " + cacheName + " = " + descriptor.toString(value));
            updater.update(listener, value);
        }
    }
}
