package ru.pelraro.utils;

/**
 * Source of the current time, so rules and schedules can be driven by another clock in tests.
 */
public interface TimeProvider {
    long getCurrentTimeMillis();
}
