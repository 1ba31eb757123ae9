/*
 * Every thread it makes gets the same priority and a name built from one shared prefix and a
 * counter owned by this factory.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after their pool ("Sync-1", "Sync-2", ...) with the given priority.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final int threadPriority;
    /**
     * incrementAndGet makes the first number 1 and keeps the numbers distinct when several threads
     * ask for threads at once.
     */
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        // Without an explicit priority, threads get Thread.NORM_PRIORITY.
        this(name, Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory(String name, int threadPriority) {
        this.name = name;
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setPriority(threadPriority);
        return thread;
    }
}
