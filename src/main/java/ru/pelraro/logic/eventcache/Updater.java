package ru.pelraro.logic.eventcache;

/**
 * Hands a value to a listener of type L.
 */
public interface Updater<T, L> {

    void update(L listener, T value);
}
