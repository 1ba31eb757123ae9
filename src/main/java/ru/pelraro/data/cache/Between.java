/*
 * Selects the index entries stored under the range's start key, minus those stored under its end
 * key. setRange must be called before select, because select calls equals on the end key. When
 * both ends are equal, the start key's list is returned unchanged. Otherwise a copy is filtered: a
 * start list [a, b, c] and an end list [c] give [a, b].
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class Between<K extends Comparable<K>> implements IndexSelector<K> {

    private K from;
    private K to;

    @Override
    public <T> Collection<? extends List<T>> select(Index<K, T> index) {
        List<T> fromList = index.get(from);
        if (to.equals(from)) {
            return Collections.singletonList(fromList);
        }
        List<T> exclusiveResult = new ArrayList<>(fromList);
        List<T> toList = index.get(to);
        exclusiveResult.removeAll(toList);
        return Collections.singletonList(exclusiveResult);
    }

    public void setRange(K from, K to) {
        this.from = from;
        this.to = to;
    }
}
