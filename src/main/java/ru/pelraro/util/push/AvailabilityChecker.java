package ru.pelraro.util.push;

/**
 * Tells whether a push service can be used on this device now.
 */
public interface AvailabilityChecker {

    AvailabilityCheckResult checkForAvailability();
}
