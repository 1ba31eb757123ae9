package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.List;

/**
 * A condition on the key of an index: selects the lists of values it matches.
 */
public interface IndexSelector<K> {

    <T> Collection<? extends List<T>> select(Index<K, T> index);
}
