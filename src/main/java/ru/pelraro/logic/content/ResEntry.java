package ru.pelraro.logic.content;

/**
 * A resource kept in the memory cache (a string or a drawable); its weight is what it counts
 * against the cache's size.
 */
public interface ResEntry {

    int getWeight();
}
