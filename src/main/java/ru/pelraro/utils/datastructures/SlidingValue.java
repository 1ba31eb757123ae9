package ru.pelraro.utils.datastructures;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A count over a sliding window: each increment is kept with its time, and only those of the last
 * {@link #WINDOW_DAYS} days count. It is kept as text (the times in milliseconds, comma
 * separated), so it can be stored where only strings go.
 */
public class SlidingValue {

    public static final int WINDOW_DAYS = 30;
    private static final long WINDOW_MS = TimeUnit.DAYS.toMillis(WINDOW_DAYS);
    private static final String SEPARATOR = ",";

    private final List<Long> timestamps = new ArrayList<>();

    /**
     * @param serialized what {@link #serialize()} gave, or null for an empty value; entries that
     *                   are not numbers are dropped
     */
    public SlidingValue(String serialized) {
        if (TextUtils.isEmpty(serialized)) {
            return;
        }
        for (String entry : serialized.split(SEPARATOR)) {
            try {
                timestamps.add(Long.parseLong(entry.trim()));
            } catch (NumberFormatException ignored) {
                // a damaged entry does not count
            }
        }
    }

    public void increment() {
        dropExpired();
        timestamps.add(System.currentTimeMillis());
    }

    public int getValue() {
        dropExpired();
        return timestamps.size();
    }

    public String serialize() {
        dropExpired();
        return TextUtils.join(SEPARATOR, timestamps);
    }

    private void dropExpired() {
        long oldest = System.currentTimeMillis() - WINDOW_MS;
        for (int i = timestamps.size() - 1; i >= 0; i--) {
            if (timestamps.get(i) < oldest) {
                timestamps.remove(i);
            }
        }
    }
}
