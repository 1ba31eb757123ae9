/*
 * Keeps plates from following each other within a day. An impression stores this plate's id and
 * time in periodStorage, and shouldShow then hides any other plate id until 24 hours after that
 * time. Plates sharing one storage share these two keys, so the last impression of any of them
 * governs the rest.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.utils.TimeProvider;

public class OnePlatePerDayRule implements ShowRule {

    /**
     * 86,400,000 ms, which fits in an int, so the int product does not overflow before widening.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;
    private final String plateId;
    private PeriodStorage periodStorage;
    private TimeProvider timeProvider;

    public OnePlatePerDayRule(String plateId,
                              PeriodStorage periodStorage,
                              TimeProvider timeProvider) {

        this.plateId = plateId;
        this.periodStorage = periodStorage;
        this.timeProvider = timeProvider;
    }

    // true when a different plate was shown less than a day ago
    private boolean isShownToday() {
        String lastPlate = periodStorage.getString("_last_plate");

        // TextUtils.equals also treats two nulls as equal and a null against a non-null id as
        // different.
        if (TextUtils.equals(lastPlate, plateId)) {
            return false;
        }
        long lastTime = periodStorage.getLong("_last_plate_time");
        long now = timeProvider.getCurrentTimeMillis();
        // The comparison is strict. After a plate is shown at time t, another plate is hidden at t
        // plus 23 hours and allowed again from exactly t plus 24 hours. A stored time of 0 lets
        // any plate show.
        return lastTime + DAY > now;
    }

    @Override
    public boolean shouldShow(Context context) {
        return !isShownToday();
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
        if (event == EventsAcceptor.Event.IMPRESSION) {
            periodStorage.putString("_last_plate", plateId);
            periodStorage.putLong("_last_plate_time", timeProvider.getCurrentTimeMillis());
        }
    }
}
