package ru.pelraro.data.cache;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

/**
 * A query on cached values by fields F: the conditions joined with AND and with OR, the values to
 * leave out, the order, and the page.
 */
public interface Query<F> {

    Map<F, Set<IndexSelector<?>>> getAndParams();

    Map<F, Set<IndexSelector<?>>> getOrParams();

    Map<F, Set<Object>> getAndNotParams();

    Map<F, Set<Object>> getOrNotParams();

    Comparator<?> getComparator();

    /**
     * At most this many results; zero or less means no limit.
     */
    int getLimit();

    int getOffset();
}
