/*
 * Registry of at most one IndexHolder per class; getIndex returns null for a class that has none.
 */
package ru.pelraro.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IndexManager {

    /**
     * A ConcurrentHashMap rejects null, so putIndex with a null class or holder throws
     * NullPointerException.
     */
    private Map<Class<?>, IndexHolder> indexes = new ConcurrentHashMap<Class<?>, IndexHolder>();

    public <T> IndexHolder getIndex(Class<T> clazz) {
        return indexes.get(clazz);
    }

    public <T, ID> void putIndex(Class<T> clazz, IndexHolder<ID, T> indexHolder) {
        indexes.put(clazz, indexHolder);
    }
}
