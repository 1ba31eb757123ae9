/*
 * An immutable value key whose equals and hashCode use all three fields, so it can index
 * hash-based maps. toString shows only the name and counter, leaving out the params hash.
 */
package ru.pelraro.util.analytics.logger;

import androidx.annotation.NonNull;

/**
 * The key of a cached event: its name, the hash of its params, and a counter that keeps identical
 * events apart.
 */
public final class LogEventKey {

    private final String eventName;
    private final int counter;
    private final int paramsHash;

    public LogEventKey(String eventName, int counter, int paramsHash) {
        this.eventName = eventName;
        this.counter = counter;
        this.paramsHash = paramsHash;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the class is final, comparing getClass() here accepts exactly the same objects
        // as an instanceof check would, apart from null.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LogEventKey that = (LogEventKey) o;
        return counter == that.counter
                && paramsHash == that.paramsHash
                && eventName.equals(that.eventName);
    }

    @Override
    public int hashCode() {
        // Combines the fields as (31 * name hash + counter) * 31 + paramsHash. For example,
        // counters 1 and 2 with the same name and params give hashes that differ by exactly 31.
        int result = eventName.hashCode();
        result = 31 * result + counter;
        result = 31 * result + paramsHash;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return eventName + "#" + counter;
    }
}
