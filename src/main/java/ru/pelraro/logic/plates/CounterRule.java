/*
 * Counts occurrences of one event through a Period and shows a plate while that count lies between
 * min and max. Matching events passed to onEvent are counted at the current time. Constructing the
 * rule also counts once for calendar days, usage days or launches, depending on the event. It uses
 * day markers kept in the period's storage or a session flag kept in memoryStorage.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import java.util.Calendar;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public class CounterRule implements ShowRule, EventsAcceptor {

    private final int min;
    private final int max;
    private final Event eventToListen;
    private final Period period;
    private PeriodStorage storage;
    private PeriodStorage memoryStorage;
    private TimeProvider timeProvider;

    public CounterRule(int min, int max, EventsAcceptor.Event event, Period period, TimeProvider timeProvider, PeriodStorage memoryStorage) {
        this.min = min;
        this.max = max;
        eventToListen = event;
        this.period = period;
        this.storage = period.getStorage();
        this.memoryStorage = memoryStorage;
        this.timeProvider = timeProvider;
        // Runs inside the constructor, so creating a rule can already change the count before
        // shouldShow is first asked.
        trackInitialEvent();
    }

    @Override
    public boolean shouldShow(Context context) {
        final int count = period.get();
        // Both bounds are inclusive: with min 1 and max 3, counts 1, 2 and 3 show the plate and 0
        // or 4 do not.
        return (count >= min) && (count <= max);
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
        if (event == eventToListen) {
            period.countEvent(timeProvider.getCurrentTimeMillis());
        }
    }

    private void updateCalendarDays() {
        final long lastDay = storage.getLong("_calendar_day_last");
        final long currentDay = timeProvider.getCurrentTimeMillis();
        // A stored 0 means no day was recorded yet. The first run only records today and counts
        // nothing.
        if (lastDay == 0L) {
            storage.putLong("_calendar_day_last", currentDay);
        } else if (!TimeUtils.isSameDay(lastDay, currentDay)) {
            final long diff = TimeUtils.getDaysBetween(lastDay, currentDay);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastDay);
            // Counts one event per elapsed day, stamped one day after lastDay, then two days
            // after, and so on. A diff of 3 counts three events.
            for (int i = 0; i < diff; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                period.countEvent(calendar.getTimeInMillis());
            }
            storage.putLong("_calendar_day_last", currentDay);
        }
    }

    private void updateUsageDays() {
        final long lastDay = storage.getLong("_calendar_usage_day_last");
        final long currentDay = timeProvider.getCurrentTimeMillis();
        if (lastDay == 0L) {
            storage.putLong("_calendar_usage_day_last", currentDay);
        } else if (!TimeUtils.isSameDay(lastDay, currentDay)) {
            // Counts at most one event per new day of use, however many days were skipped in
            // between.
            period.countEvent(currentDay);
            storage.putLong("_calendar_usage_day_last", currentDay);
        }
    }

    private void incrementSessionCounter() {
        final long incremented = memoryStorage.getLong("_incremented_session");
        // The flag in memoryStorage limits the launch count to once for as long as that storage
        // keeps the flag.
        if (incremented == 0L) {
            period.countEvent(timeProvider.getCurrentTimeMillis());
            memoryStorage.putLong("_incremented_session", 1);
        }
    }

    private void trackInitialEvent() {
        // Any other event counts nothing at construction.
        switch (eventToListen) {
            case CALENDAR_DAY:
                updateCalendarDays();
                break;
            case USAGE_DAY:
                updateUsageDays();
                break;
            case LAUNCH:
                incrementSessionCounter();
                break;
        }
    }

    @Override
    public String toString() {
        return "CounterRule{" +
                "mMin=" + min +
                ", mMax=" + max +
                ", mEvent=" + eventToListen +
                ", mPeriod=" + period +
                '}';
    }

    public Event getEvent() {
        return eventToListen;
    }

    public Period getPeriod() {
        return period;
    }
}
