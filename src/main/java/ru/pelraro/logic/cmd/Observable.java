package ru.pelraro.logic.cmd;

/**
 * A source of change notifications that observers subscribe to.
 */
public interface Observable<T> {

    void subscribe(T observer);

    void unsubscribe(T observer);

    /**
     * Drops every observer at once.
     */
    void unregisterObservers();
}
