package ru.pelraro.arbiter;

import java.util.concurrent.atomic.AtomicLong;

import ru.pelraro.mailbox.cmd.Priority;

/**
 * A task of a priority queue: higher priority first, and among equal priorities the one made
 * first.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Priority priority;
    private final long sequence = SEQUENCE.getAndIncrement();

    protected PriorityRunnable(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        int byPriority = priority.compareTo(other.priority);
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
