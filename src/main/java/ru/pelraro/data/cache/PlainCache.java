package ru.pelraro.data.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the objects of a class that the mailbox cache mirrors but neither indexes nor reports:
 * put and remove apply at once, nothing is held back, and an update replaces nothing (the item is
 * the one kept, changed in place).
 */
class PlainCache<T, ID> implements Cache<T, ID> {

    private final Map<ID, T> items = new HashMap<>();

    @Override
    public void refresh() {
    }

    @Override
    public void release() {
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized void put(ID id, T item) {
        items.put(id, item);
    }

    @Override
    public synchronized T get(ID id) {
        return items.get(id);
    }

    @Override
    public void update(T item) {
    }

    @Override
    public synchronized void remove(ID id) {
        items.remove(id);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }
}
