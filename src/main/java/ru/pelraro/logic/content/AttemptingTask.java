/*
 * Retries an action with growing delays on the main thread. Executor.execute runs the first
 * attempt at once on the calling thread, and each attempt may call scheduleNextAttempt to post the
 * next one to the main looper. cancelAll on an Executor drops every pending attempt that Executor
 * posted.
 */
package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class AttemptingTask {

    private final long maxDelay;
    private final Action action;
    private long period;
    private final Executor executor;

    private AttemptingTask(Executor executor, long period, long maxDelay, Action action) {
        this.executor = executor;
        this.period = period;
        this.maxDelay = maxDelay;
        this.action = action;
    }

    // the delay doubles with each attempt until it exceeds maxDelay seconds
    public void scheduleNextAttempt() {
        long maxDelayMillis = TimeUnit.SECONDS.toMillis(maxDelay);
        // Starting at 5 s with a 300 s cap, retries are posted after 5, 10, 20, 40, 80 and 160 s.
        // At 320 s the call does nothing, so at most six retries are scheduled.
        if (period <= maxDelayMillis) {
            executor.postAttempt(this, period);
            period *= 2;
        }
    }

    public static class Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        private void postAttempt(final AttemptingTask task, long period) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.action.attempt(task);
                }
            }, period);
        }

        public void cancelAll() {
            handler.removeCallbacksAndMessages(null);
        }

        public void execute(Action action) {
            AttemptingTask task = new AttemptingTask(this,
                    TimeUnit.SECONDS.toMillis(5),
                    300,
                    action);
            task.action.attempt(task);
        }
    }

    public interface Action {
        void attempt(AttemptingTask task);
    }
}
