package ru.pelraro.timespent.tracker;

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.timer.TimeSpentTimer;

/**
 * Counts time spent between start and stop into the storage.
 */
public abstract class TimeSpentSessionTracker {

    protected final TimeSpentTrackerStorage storage;
    protected final TimeSpentTimer timer;

    protected TimeSpentSessionTracker(TimeSpentTrackerStorage storage, TimeSpentTimer timer) {
        this.storage = storage;
        this.timer = timer;
    }

    public abstract void start();

    public abstract void stop();

    protected void addTimeSpent(String key, long millis) {
        if (millis > 0) {
            storage.setTimeSpent(key, storage.getTimeSpent(key) + millis);
        }
    }

    /**
     * Adds to the current page the time since it was opened or since the last save, whichever is
     * later, so that no slice is counted twice.
     */
    protected void savePageTime(long now) {
        String page = storage.getCurrentPage();
        if (page != null) {
            long from = Math.max(storage.getCurrentPageStart(), storage.getLastActiveTime());
            addTimeSpent(page, now - from);
        }
    }
}
