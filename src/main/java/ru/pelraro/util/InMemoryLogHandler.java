/*
 * Keeps logged events as strings in a first-in-first-out queue capped by their total character
 * count, dropping the oldest messages once the sum passes the limit. log stores and then trims
 * under the instance lock, and getLogs copies the queue under the same lock, so a reader never
 * sees a half-trimmed queue. commit does nothing.
 */
package ru.pelraro.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ru.pelraro.util.log.Event;
import ru.pelraro.util.log.LogHandler;

public class InMemoryLogHandler implements LogHandler, LogCollector {
    private final Queue<String> queue = new LinkedList<>();
    private int storedCharacters = 0;
    private final int maxStoredCharacters;

    public InMemoryLogHandler(int maxStoredCharacters) {
        this.maxStoredCharacters = maxStoredCharacters;
    }

    private void storeEvent(Event event) {
        String message = event.toString();
        storedCharacters += message.length();
        queue.offer(message);
    }

    private void trimToLimit() {
        // Example with a limit of 10: messages of 6 and 6 characters total 12, so the first is
        // dropped and 6 remain. A single message longer than the limit is itself dropped, leaving
        // the queue empty.
        while (storedCharacters > maxStoredCharacters && !queue.isEmpty()) {
            String message = queue.poll();
            storedCharacters -= message.length();
        }
    }

    @Override
    public List<String> getLogs() {
        synchronized (this) {
            return Collections.unmodifiableList(new ArrayList<>(queue));
        }
    }

    @Override
    public void commit() {

    }

    @Override
    public void log(Event event) {
        synchronized (this) {
            storeEvent(event);
            trimToLimit();
        }
    }
}
