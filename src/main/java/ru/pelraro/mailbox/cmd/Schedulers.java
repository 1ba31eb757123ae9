/*
 * Provides four shared schedulers an observer can be told on. One runs the task at once on the
 * calling thread, one posts it to the main looper, one runs it inline only when already on the
 * main thread, and one hands it to a cached pool of daemon threads, which defaultScheduler also
 * gives.
 */
package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The schedulers observers of futures are told on.
 */
public final class Schedulers {

    private static final Scheduler IMMEDIATE = new Scheduler() {
        @Override
        public void schedule(Runnable task) {
            task.run();
        }
    };

    private static final Scheduler MAIN_THREAD = new Scheduler() {
        @Override
        public void schedule(Runnable task) {
            // A new Handler is made per call, and posting always queues the task, so it runs after
            // the current main-thread message even when called from the main thread.
            new Handler(Looper.getMainLooper()).post(task);
        }
    };

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    private static final Scheduler UI = new Scheduler() {
        @Override
        public void schedule(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                MAIN_THREAD.schedule(task);
            }
        }
    };

    private static final Scheduler BACKGROUND = new Scheduler() {
        // A cached pool starts a thread whenever none is idle, so a slow observer does not hold
        // back the others.
        private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ObserverBackground-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        });

        @Override
        public void schedule(Runnable task) {
            executor.execute(task);
        }
    };

    private Schedulers() {
    }

    public static Scheduler immediate() {
        return IMMEDIATE;
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    public static Scheduler ui() {
        return UI;
    }

    public static Scheduler background() {
        return BACKGROUND;
    }

    public static Scheduler defaultScheduler() {
        return BACKGROUND;
    }
}
