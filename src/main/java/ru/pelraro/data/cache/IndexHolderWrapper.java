/*
 * Passes every IndexHolder call on to the wrapped holder and adds no behaviour of its own;
 * getWrapped exposes that holder.
 */
package ru.pelraro.data.cache;

import java.util.Collection;

public class IndexHolderWrapper<ID, V> implements IndexHolder<ID, V> {

    private final IndexHolder<ID, V> wrapped;

    public IndexHolderWrapper(IndexHolder<ID, V> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public IndexHolder<ID, V> copy() {
        return wrapped.copy();
    }

    public final IndexHolder<ID, V> getWrapped() {
        return wrapped;
    }

    @Override
    public void clear() {
        wrapped.clear();
    }

    @Override
    public void addHolders(Collection<CacheObjectHolder<ID, V>> cacheObjectHolders) {
        wrapped.addHolders(cacheObjectHolders);
    }

    @Override
    public boolean isIndexed() {
        return wrapped.isIndexed();
    }

    @Override
    public void put(V v) {
        wrapped.put(v);
    }

    @Override
    public <T> Index<T, V> getIndex(IndexField<T, ?> indexField) {
        return wrapped.getIndex(indexField);
    }

    @Override
    public void remove(V v) {
        wrapped.remove(v);
    }
}
