package ru.pelraro.data.cache;

/**
 * A field cached values are indexed by, with the kind of condition a query puts on it.
 */
public interface IndexField<T, S extends IndexSelector<T>> {

    S createSelector();
}
