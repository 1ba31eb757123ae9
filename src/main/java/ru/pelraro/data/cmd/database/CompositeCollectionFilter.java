/*
 * Chains CollectionFilter instances into one: filter passes the input through each of them in the
 * order given to create, feeding each one the previous output.
 */
package ru.pelraro.data.cmd.database;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Applies filters one after the other, each to what the previous one let through.
 */
public class CompositeCollectionFilter<T> implements CollectionFilter<T> {

    private final List<CollectionFilter<T>> filters;

    private CompositeCollectionFilter(List<CollectionFilter<T>> filters) {
        this.filters = filters;
    }

    @SafeVarargs
    public static <T> CompositeCollectionFilter<T> create(CollectionFilter<T>... filters) {
        return new CompositeCollectionFilter<>(Arrays.asList(filters));
    }

    @Override
    public Collection<T> filter(Collection<T> items) {
        // With no filters, the input collection itself comes back unchanged; with filters A then
        // B, B sees only what A returned.
        Collection<T> result = items;
        for (CollectionFilter<T> filter : filters) {
            result = filter.filter(result);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality goes by the filter list, so two composites are equal only when they hold equal
        // filters in the same order.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return filters.equals(((CompositeCollectionFilter<?>) o).filters);
    }

    @Override
    public int hashCode() {
        return filters.hashCode();
    }
}
