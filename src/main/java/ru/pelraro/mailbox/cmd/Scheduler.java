package ru.pelraro.mailbox.cmd;

/**
 * The thread an observer of a future is told on.
 */
public interface Scheduler {

    void schedule(Runnable task);
}
