package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * An index of cached values by one key: each key holds the sorted list of the values filed under
 * it.
 */
public interface Index<K, V> extends Copyable<Index<K, V>> {

    /**
     * The lists of the values whose keys match the pattern; how a key matches depends on the index.
     */
    Collection<? extends List<V>> find(K pattern);

    /**
     * The list filed under exactly this key, or null.
     */
    @Nullable
    List<V> get(K key);

    void clear();

    V put(K key, V value);

    void remove(K key, V value);

    Set<K> keySet();

    Collection<? extends List<V>> values();

    /**
     * find for a key taken from keySet of an index whose key type is not known to the caller.
     */
    @SuppressWarnings("unchecked")
    default Collection<? extends List<V>> getLists(Object key) {
        return find((K) key);
    }
}
