/*
 * Index in which each key maps to a sorted list of every value put with that key or a greater one,
 * so get(q) answers "values with key ≥ q" from a single list. put creates or copies a list at the
 * key and adds the value to every list from the first key up to it. remove strips the value
 * everywhere, and pruneEmptyKeys drops keys whose list is empty or equals the next key's list. For
 * example, put(5,a) then put(3,b) gives 3:[a,b] and 5:[a]; get(4) returns [a], get(2) returns
 * [a,b] and get(6) returns an empty list.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class EqualsAndGreaterIndex<K extends Comparable<K>, V extends Comparable<V>> implements Index<K, V> {

    private final TreeMap<K, SortedUniqueList<V>> listsByKey = new TreeMap<K, SortedUniqueList<V>>();

    public EqualsAndGreaterIndex() {
    }

    /**
     * Builds a copy in which each key gets a new SortedUniqueList made from the source key's list.
     */
    private EqualsAndGreaterIndex(Map<K, SortedUniqueList<V>> nodes) {
        for (Map.Entry<K, SortedUniqueList<V>> entry : nodes.entrySet()) {
            SortedUniqueList<V> value = new SortedUniqueList<V>(entry.getValue());
            listsByKey.put(entry.getKey(), value);
        }
    }

    /**
     * A key whose list equals the next key's list is redundant, because get falls through to the
     * next higher key anyway, and the last key is never redundant. An empty list means no value
     * has that key or a greater one. Keys are collected first so the map can change during the
     * loop.
     */
    private void pruneEmptyKeys() {
        ArrayList<K> keys = new ArrayList<K>();
        keys.addAll(listsByKey.keySet());
        for (int k = 0; k < keys.size(); k++) {
            K key = keys.get(k);
            SortedUniqueList<V> list = listsByKey.get(key);
            boolean isRedundant = k != keys.size() - 1 && list.equals(listsByKey.get(keys.get(k + 1)));
            if (list.size() == 0 || isRedundant) {
                listsByKey.remove(key);
            }
        }
    }

    private K getLastKey() {
        return listsByKey.lastKey();
    }

    private K getFirstKey() {
        return listsByKey.firstKey();
    }

    /**
     * New greatest key: its list starts empty, then the value goes into every list from the first
     * key through this new last key.
     */
    private void addAboveLast(K key, V value) {
        listsByKey.put(key, new SortedUniqueList<V>());
        addToRange(getFirstKey(), getLastKey(), value);
    }

    /**
     * New smallest key: its list is the old first list plus the value, because it also covers
     * every value with key ≥ the old first key.
     */
    private void insertBeforeFirst(K key, V value) {
        SortedUniqueList<V> list = new SortedUniqueList<V>(listsByKey.firstEntry().getValue());
        list.add(value);
        listsByKey.put(key, list);
    }

    private void insertIntoEmpty(K key, V value) {
        SortedUniqueList<V> list = new SortedUniqueList<V>();
        list.add(value);
        listsByKey.put(key, list);
    }

    /**
     * Adds the value to the list of each key from from through to, both ends included; putting the
     * keys in a SortedUniqueList lets indexOf give their positions.
     */
    private void addToRange(K from, K to, V value) {
        SortedUniqueList<K> sortedKeys = new SortedUniqueList<K>();
        for (K key : listsByKey.keySet()) {
            sortedKeys.add(key);
        }
        List<K> keys = sortedKeys.subList(sortedKeys.indexOf(from), sortedKeys.indexOf(to) + 1);
        for (K key : keys) {
            listsByKey.get(key).add(value);
        }
    }

    /**
     * Called only for a key strictly between existing keys, so higherEntry is not null. The new
     * key starts with a copy of the next higher key's list, which already holds every value with
     * key ≥ this one.
     */
    private void splitAtKey(K key) {
        Map.Entry<K, SortedUniqueList<V>> entry = listsByKey.higherEntry(key);
        SortedUniqueList<V> list = new SortedUniqueList<V>(entry.getValue());
        listsByKey.put(key, list);
    }

    @Override
    public EqualsAndGreaterIndex<K, V> copy() {
        Map<K, SortedUniqueList<V>> nodes = getNodes();
        return new EqualsAndGreaterIndex<K, V>(nodes);
    }

    @Override
    public void clear() {
        listsByKey.clear();
    }

    @Override
    public SortedUniqueList<V> get(K key) {
        // A key above the last key has no values at or above it, so a new empty list is returned
        // instead of null.
        if (listsByKey.size() == 0 || key.compareTo(getLastKey()) > 0) {
            return new SortedUniqueList<V>();
        }
        // At or below the first key, the first list already holds everything with key ≥ the query.
        if (getFirstKey().compareTo(key) >= 0) {
            return listsByKey.firstEntry().getValue();
        }
        SortedUniqueList<V> list = listsByKey.get(key);
        if (list == null) {
            // Otherwise the nearest higher key's list gives the same answer, because no stored key
            // lies between the two.
            list = listsByKey.higherEntry(key).getValue();
        }
        return list;
    }

    /**
     * Returns the live map, not a copy; copy() builds its new lists from it.
     */
    protected Map<K, SortedUniqueList<V>> getNodes() {
        return listsByKey;
    }

    @Override
    public V put(K key, V value) {
        if (listsByKey.get(key) == null) {
            if (listsByKey.isEmpty()) {
                insertIntoEmpty(key, value);
            } else if (getFirstKey().compareTo(key) > 0) {
                insertBeforeFirst(key, value);
            } else if (getLastKey().compareTo(key) < 0) {
                addAboveLast(key, value);
            } else {
                // splitAtKey has to run before addToRange so the new key exists as the end of the
                // range.
                splitAtKey(key);
                addToRange(getFirstKey(), key, value);
            }
        } else {
            addToRange(getFirstKey(), key, value);
        }
        return value;
    }

    @Override
    public Set<K> keySet() {
        return listsByKey.keySet();
    }

    /**
     * The key argument is ignored: the value is removed from every list, then empty and redundant
     * keys are pruned.
     */
    @Override
    public void remove(K key, V value) {
        for (Map.Entry<K,SortedUniqueList<V>> e : listsByKey.entrySet()) {
            e.getValue().remove(value);
        }
        pruneEmptyKeys();
    }

    @Override
    public Collection<? extends List<V>> find(K pattern) {
        SortedUniqueList<V> list = get(pattern);
        return list == null ? Collections.<List<V>>emptyList() : Collections.singletonList(list);
    }

    @Override
    public Collection<? extends List<V>> values() {
        return listsByKey.values();
    }

}
