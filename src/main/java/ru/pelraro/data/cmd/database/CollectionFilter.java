package ru.pelraro.data.cmd.database;

import java.util.Collection;

/**
 * Narrows down a selected collection after the query.
 */
public interface CollectionFilter<T> {

    Collection<T> filter(Collection<T> items);
}
