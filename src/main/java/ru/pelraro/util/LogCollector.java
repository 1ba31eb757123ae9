package ru.pelraro.util;

import java.util.List;

/**
 * Gives the log lines collected so far, oldest first.
 */
public interface LogCollector {
    List<String> getLogs();
}
