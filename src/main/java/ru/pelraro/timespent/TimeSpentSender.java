package ru.pelraro.timespent;

import java.util.Map;

/**
 * Reports a finished session: the time the app was in use and the part of it spent on each
 * tracked page, in milliseconds.
 */
public interface TimeSpentSender {
    void sendSession(long appTimeSpentMillis, Map<String, Long> pageTimeSpentMillis);
}
