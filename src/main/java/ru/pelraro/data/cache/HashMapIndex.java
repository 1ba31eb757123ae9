/*
 * Exact-match index from key to a SortedUniqueList of values, kept in a ConcurrentHashMap. put
 * creates a key's list on first use and adds the value to it, and remove deletes the value and
 * drops the key once its list is empty. get and find return the list for exactly that key, and
 * copy builds a new index with a new list per key made from the source lists.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class HashMapIndex<K, V extends Comparable<V>> implements Index<K, V> {

    /**
     * Only ever assigned a ConcurrentHashMap, which the cast in put relies on.
     */
    private Map<K, SortedUniqueList<V>> listsByKey = new ConcurrentHashMap<K, SortedUniqueList<V>>();

    public HashMapIndex() {
    }

    private HashMapIndex(Map<K, SortedUniqueList<V>> listsByKey) {
        for (Map.Entry<K, SortedUniqueList<V>> entry : listsByKey.entrySet()) {
            this.listsByKey.put(entry.getKey(), new SortedUniqueList<V>(entry.getValue()));
        }
    }

    @Override
    public Index<K, V> copy() {
        return new HashMapIndex<K, V>(listsByKey);
    }

    @Override
    public Collection<SortedUniqueList<V>> find(K pattern) {
        SortedUniqueList<V> list = get(pattern);
        // An unknown key gives null from get, which find turns into an empty collection.
        return list == null ? Collections.<SortedUniqueList<V>>emptyList() : Collections.singletonList(list);
    }

    @Nullable
    @Override
    public SortedUniqueList<V> get(K key) {
        return listsByKey.get(key);
    }

    @Override
    public void clear() {
        listsByKey.clear();
    }

    @Override
    public V put(K key, V value) {
        SortedUniqueList<V> list = listsByKey.get(key);
        // Lists are created on first put. putIfAbsent keeps a single list per key when puts
        // for the same key run at the same time.
        if (list == null) {
            list = new SortedUniqueList<V>();
            SortedUniqueList<V> existing = ((ConcurrentHashMap<K, SortedUniqueList<V>>) listsByKey).putIfAbsent(key, list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(value);
        return value;
    }

    @Override
    public void remove(K key, V value) {
        // An unknown key is a no-op; removing the last value also removes the key, so remove never
        // leaves an empty key behind.
        SortedUniqueList<V> list = listsByKey.get(key);
        if (list != null) {
            list.remove(value);
            if (list.isEmpty()) {
                listsByKey.remove(key);
            }
        }

    }

    @Override
    public Set<K> keySet() {
        // keySet and values return live views of the map, not copies.
        return listsByKey.keySet();
    }

    @Override
    public Collection<SortedUniqueList<V>> values() {
        return listsByKey.values();
    }
}
