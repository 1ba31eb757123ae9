package ru.pelraro.timespent.timer;

/**
 * The clock of the trackers, and the periodic tick that saves the time spent so far.
 */
public interface TimeSpentTimer {

    /**
     * Wall-clock time in milliseconds, so that times saved by one process are comparable in the
     * next one.
     */
    long currentTime();

    /**
     * Runs the tick every interval until cancelled; a second call replaces the first.
     */
    void schedule(long intervalMillis, Runnable tick);

    void cancel();
}
