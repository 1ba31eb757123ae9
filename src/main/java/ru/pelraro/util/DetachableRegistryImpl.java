/*
 * Hands Detachable objects between callers. register stores one under its hashCode together with
 * its creation time, and takeDetachable gives it back once and removes it. A ReentrantLock guards
 * the shared map for both calls. Entries older than the timeout are dropped only when a lookup
 * misses.
 */
package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.utils.Locator;

public class DetachableRegistryImpl implements DetachableRegistry {
    /**
     * 10 seconds, that is 10000 ms.
     */
    private static final long DEFAULT_TIMEOUT_MS = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);

    private long expirationMs = DEFAULT_TIMEOUT_MS;
    private final Map<Integer, StampedEntry> entries = new HashMap<Integer, StampedEntry>();
    private final Lock lock = new ReentrantLock();

    private void removeExpiredEntries() {
        final long currentTs = System.currentTimeMillis();

        Iterator<Map.Entry<Integer, StampedEntry>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, StampedEntry> value = it.next();
            long diff = currentTs - value.getValue().getTimestamp();

            // Strictly greater: an entry stamped at 1000 survives a sweep at 11000 and is removed
            // at 11001.
            if (diff > expirationMs) {
                it.remove();
            }
        }
    }

    public static DetachableRegistry getRegistry(Context context) {
        return Locator.from(context).locate(DetachableRegistry.class);
    }

    @Nullable
    @Override
    public Detachable<?> takeDetachable(Integer location) {
        try {
            lock.lock();
            Detachable<?> entry = null;

            // A hit is returned whatever its age, since only the miss branch sweeps out expired
            // entries.
            if (entries.containsKey(location)) {
                StampedEntry stampedEntry = entries.remove(location);
                entry = stampedEntry.getEntry();
            } else {
                removeExpiredEntries();
            }

            return entry;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Integer register(Detachable<?> value) {
        try {
            lock.lock();

            // A value with an equal hashCode replaces the earlier entry and resets its timestamp.
            int key = value.hashCode();
            entries.put(key, new StampedEntry(value));

            return key;
        } finally {
            lock.unlock();
        }
    }

    private static class StampedEntry {
        private final Detachable<?> entry;
        private final long timestamp;

        private StampedEntry(Detachable<?> entry) {
            this.entry = entry;
            this.timestamp = System.currentTimeMillis();
        }

        public Detachable<?> getEntry() {
            return entry;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
