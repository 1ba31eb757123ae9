/*
 * Index selector for exact matches: select passes the stored pattern to the index's find.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.List;

class Equals<K> implements IndexSelector<K> {
    /**
     * Null until setPattern is called.
     */
    private K pattern;

    @Override
    public <T> Collection<? extends List<T>> select(Index<K, T> index) {
        return index.find(pattern);
    }

    public void setPattern(K pattern) {
        this.pattern = pattern;
    }
}
