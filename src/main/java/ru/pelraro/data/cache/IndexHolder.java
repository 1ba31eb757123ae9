/*
 * Contract for a copyable set of indexes over objects of one type; put, remove, addHolders and
 * clear feed it, and getIndex gives the index for a field.
 */
package ru.pelraro.data.cache;

import java.util.Collection;

public interface IndexHolder<ROW_ID, V> extends Copyable<IndexHolder<ROW_ID, V>> {

    <T> Index<T, V> getIndex(IndexField<T, ?> field);

    void remove(V object);

    void addHolders(Collection<CacheObjectHolder<ROW_ID, V>> holders);

    void put(V object);

    void clear();

    boolean isIndexed();
}
