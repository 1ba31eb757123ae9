package ru.pelraro.pin;

/**
 * Counts wrong PIN entries; after too many the PIN entry is locked for a while.
 */
public interface PinDataRepository {

    /**
     * Counts one more wrong entry and tells whether the entry is now locked.
     */
    boolean registerWrongAttempt();

    void clearWrongAttempts();

    boolean isLocked();
}
