/*
 * Holds an id and an item together so that a cache operation can carry both; neither can be
 * changed after construction.
 */
package ru.pelraro.data.cache;

public class CacheObjectHolder<ID, T> {

    private final ID id;
    private  final T item;

    public CacheObjectHolder(ID id, T item) {
        this.id = id;
        this.item = item;
    }

    public ID getId() {
        return id;
    }

    public T getItem() {
        return item;
    }
}
