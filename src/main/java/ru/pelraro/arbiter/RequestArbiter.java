package ru.pelraro.arbiter;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The app's executor selector for requests: gives the named pools commands run on, and can be
 * stopped, resumed and reset.
 */
public interface RequestArbiter extends ExecutorSelector {

    /**
     * Stops taking commands and waits up to the timeout for the running ones; false when some
     * did not finish in time.
     */
    boolean stop(long timeout, TimeUnit unit);

    /**
     * Takes commands again after stop.
     */
    void resume();

    /**
     * Drops what is queued and cached, as after a change of account.
     */
    void reset();

    boolean hasActiveRequests();

    /**
     * The registered cache controller of that class, or null.
     */
    <T> T getCacheController(Class<T> controllerClass);
}
