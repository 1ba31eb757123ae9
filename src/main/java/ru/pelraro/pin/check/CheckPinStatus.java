package ru.pelraro.pin.check;

/**
 * Result of checking an entered PIN against the saved one.
 */
public enum CheckPinStatus {
    CORRECT,
    WRONG
}
