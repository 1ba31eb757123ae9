package ru.pelraro.data.cache;

import java.util.List;

/**
 * A cache that answers queries on fields F.
 */
public interface Queryable<T, F> {

    List<T> query(Query<F> query);
}
