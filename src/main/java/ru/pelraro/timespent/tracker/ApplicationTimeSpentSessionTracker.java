package ru.pelraro.timespent.tracker;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.timespent.TimeSpentSender;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.timer.TimeSpentTimer;

/**
 * Counts the time the app is in use, from start (foreground) to stop (background), saving it
 * every save interval so that a killed process loses at most one interval. A session goes on
 * while the app comes back within the session timeout; after a longer pause, or once it reaches
 * the maximum duration, it is sent with its pages' times and a new one begins.
 */
public class ApplicationTimeSpentSessionTracker extends TimeSpentSessionTracker {

    static final String APP_KEY = "app";

    private final TimeSpentSender sender;
    private final long sessionTimeout;
    private final long saveInterval;
    private final long maxSessionDuration;

    private long lastSave;
    private boolean running;

    public ApplicationTimeSpentSessionTracker(TimeSpentSender sender, TimeSpentTrackerStorage storage,
                                              TimeSpentTimer timer, long sessionTimeout, long saveInterval,
                                              long maxSessionDuration) {
        super(storage, timer);
        this.sender = sender;
        this.sessionTimeout = sessionTimeout;
        this.saveInterval = saveInterval;
        this.maxSessionDuration = maxSessionDuration;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        long now = timer.currentTime();
        long lastActive = storage.getLastActiveTime();
        if (lastActive != 0 && now - lastActive > sessionTimeout) {
            // The stored session ended when the app was last seen in use.
            sendSession();
        }
        lastSave = now;
        storage.setLastActiveTime(now);
        running = true;
        timer.schedule(saveInterval, this::save);
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        timer.cancel();
        save();
        storage.setCurrentPage(null, 0);
    }

    private void save() {
        long now = timer.currentTime();
        addTimeSpent(APP_KEY, now - lastSave);
        savePageTime(now);
        lastSave = now;
        storage.setLastActiveTime(now);
        if (storage.getTimeSpent(APP_KEY) >= maxSessionDuration) {
            sendSession();
        }
    }

    private void sendSession() {
        long appTime = storage.getTimeSpent(APP_KEY);
        if (appTime > 0) {
            Map<String, Long> pageTimes = new HashMap<>();
            for (String key : storage.getKeys()) {
                if (!APP_KEY.equals(key)) {
                    pageTimes.put(key, storage.getTimeSpent(key));
                }
            }
            sender.sendSession(Math.min(appTime, maxSessionDuration), pageTimes);
        }
        storage.clearTimeSpent();
    }
}
