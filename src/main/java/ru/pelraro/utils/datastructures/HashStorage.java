package ru.pelraro.utils.datastructures;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last hash seen for each key, to tell whether a value changed since it was last seen.
 */
public class HashStorage<K> {

    private final Map<K, Integer> hashes = new HashMap<>();

    /**
     * Stores the hash for the key unless the key already has that hash; true when it was stored
     * (the key is new or its value changed).
     */
    public boolean putIfHasNotEqualHash(K key, int hash) {
        Integer previous = hashes.put(key, hash);
        return previous == null || previous != hash;
    }
}
