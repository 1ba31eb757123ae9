package ru.pelraro.timespent.tracker;

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.timer.TimeSpentTimer;

/**
 * Makes its page the one the user is on. The page's time is saved with the application's time
 * while the app is in use, and when the page is left: on stop, when another page starts, or
 * when the app goes to the background.
 */
public class PageTimeSpentSessionTracker extends TimeSpentSessionTracker {

    private final String pageId;

    public PageTimeSpentSessionTracker(TimeSpentTrackerStorage storage, TimeSpentTimer timer, String pageId) {
        super(storage, timer);
        this.pageId = pageId;
    }

    @Override
    public void start() {
        long now = timer.currentTime();
        savePageTime(now);
        storage.setCurrentPage(pageId, now);
    }

    @Override
    public void stop() {
        if (pageId.equals(storage.getCurrentPage())) {
            savePageTime(timer.currentTime());
            storage.setCurrentPage(null, 0);
        }
    }
}
