/*
 * Posts delayed runnables to a Handler and returns a token per task, so cancelling removes only
 * that task. The no-argument Handler binds to the Looper of the thread that creates the scheduler,
 * so it must be created on a thread that has one.
 */
package ru.pelraro.util;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;

public class UiTaskScheduler {

    private final Handler handler = new Handler();

    public CancellationToken schedule(long delay, @NonNull Runnable runnable) {
        CancellationToken token = new CancellationToken(handler);
        // The token is the message token, which is what lets cancel find this task. Times use
        // uptime, so time spent in deep sleep does not count towards the delay.
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delay);
        return token;
    }

    public static class CancellationToken {

        private final Handler handler;

        private boolean cancelled;

        CancellationToken(Handler handler) {
            this.handler = handler;
        }

        public void cancel() {
            cancelled = true;
            handler.removeCallbacksAndMessages(this);
        }

        public boolean isCancelled() {
            return cancelled;
        }

    }

}
