package ru.pelraro.timespent.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread, where the trackers are started and stopped.
 */
public class TimeSpentTimerImpl implements TimeSpentTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scheduled;

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void schedule(final long intervalMillis, final Runnable tick) {
        cancel();
        scheduled = new Runnable() {
            @Override
            public void run() {
                tick.run();
                // The tick may have cancelled the timer.
                if (scheduled == this) {
                    handler.postDelayed(this, intervalMillis);
                }
            }
        };
        handler.postDelayed(scheduled, intervalMillis);
    }

    @Override
    public void cancel() {
        if (scheduled != null) {
            handler.removeCallbacks(scheduled);
            scheduled = null;
        }
    }
}
