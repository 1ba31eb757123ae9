package ru.pelraro.ui.fragments.mailbox;

import android.os.SystemClock;

/**
 * Measures how long a mail is read: the clock runs from the first time its content is shown,
 * stops on pause and runs again when the content is shown again. Time is monotonic, so changes
 * of the wall clock do not count.
 */
public class ReadDurabilityDelegate {

    private boolean started;
    private boolean tracking;
    private long segmentStart;
    private long accumulated;

    public void onContentShown() {
        if (!tracking) {
            tracking = true;
            started = true;
            segmentStart = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (tracking) {
            accumulated += SystemClock.elapsedRealtime() - segmentStart;
            tracking = false;
        }
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * True once the content has been shown, paused or not.
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * The read time so far in milliseconds, the running stretch included.
     */
    public long getDuration() {
        return tracking ? accumulated + SystemClock.elapsedRealtime() - segmentStart : accumulated;
    }
}
