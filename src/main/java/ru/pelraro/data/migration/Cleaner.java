package ru.pelraro.data.migration;

/**
 * The clean-up of the data that a database version left behind; AbstractCleanUpFactory keeps one
 * per version. Member-less, as its only user holds it without calling it.
 */
public interface Cleaner {
}
