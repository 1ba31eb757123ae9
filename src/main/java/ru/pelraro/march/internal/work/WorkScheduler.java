package ru.pelraro.march.internal.work;

/**
 * Runs background work described by {@link WorkRequest}s, once per unique id at a time.
 */
public interface WorkScheduler {
    void enqueue(WorkRequest request);

    /**
     * Stops the work enqueued under the unique id: waiting runs are dropped.
     */
    void cancel(String uniqueId);
}
