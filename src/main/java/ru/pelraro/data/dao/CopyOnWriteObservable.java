package ru.pelraro.data.dao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps its observers in a copy-on-write list, so they can be told of changes while others
 * register or unregister on other threads. An observer is registered at most once.
 */
public abstract class CopyOnWriteObservable<T> {

    private final List<T> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        ((CopyOnWriteArrayList<T>) observers).addIfAbsent(observer);
    }

    public void unregisterObserver(T observer) {
        observers.remove(observer);
    }

    public void unregisterAll() {
        observers.clear();
    }

    protected List<T> getObservers() {
        return observers;
    }
}
