package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Set;

/**
 * A map from strings that also finds the values of every key starting with a prefix.
 */
public interface Trie<V> {

    void clear();

    boolean containsKey(String key);

    V get(String key);

    Set<String> keySet();

    void put(String key, V value);

    void remove(String key);

    Collection<V> getMatching(String prefix);
}
