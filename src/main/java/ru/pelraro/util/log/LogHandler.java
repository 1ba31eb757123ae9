package ru.pelraro.util.log;

/**
 * Receives every event a {@link Log} writes.
 */
public interface LogHandler {
    void log(Event event);

    /**
     * Flushes whatever the handler buffers.
     */
    void commit();
}
