package ru.pelraro.logic.shrink.service;

/**
 * What the shrink manager keeps between starts: when the cache was last shrunk, and how many
 * starts since then fell outside the hours a shrink may begin.
 */
public interface ShrinkManagerStorage {

    long getLastShrinkTime();

    void setLastShrinkTime(long timeMillis);

    int getMissedStarts();

    void setMissedStarts(int missedStarts);
}
