package ru.pelraro.data.cmd.database;

/**
 * Where a merged-in item landed relative to what the list held before the merge.
 */
public enum InsertPosition {
    /**
     * Above every item known before, or into an empty list.
     */
    ABOVE_ALL,
    /**
     * Below the newest item known before.
     */
    BELOW_NEWEST,
    UNKNOWN
}
