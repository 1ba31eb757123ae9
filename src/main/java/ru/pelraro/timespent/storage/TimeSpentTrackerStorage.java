package ru.pelraro.timespent.storage;

import java.util.Set;

/**
 * What the trackers keep between saves and across process restarts: the time spent per key in
 * the current session, when the app was last seen in use, and the page the user is on.
 */
public interface TimeSpentTrackerStorage {

    long getTimeSpent(String key);

    void setTimeSpent(String key, long millis);

    /**
     * The keys with time saved in the current session.
     */
    Set<String> getKeys();

    /**
     * Forgets the times of the session; the current page stays.
     */
    void clearTimeSpent();

    /**
     * 0 when nothing was saved yet.
     */
    long getLastActiveTime();

    void setLastActiveTime(long time);

    /**
     * Null when the user is on no tracked page.
     */
    String getCurrentPage();

    long getCurrentPageStart();

    void setCurrentPage(String pageId, long startTime);
}
