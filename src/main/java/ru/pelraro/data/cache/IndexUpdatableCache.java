package ru.pelraro.data.cache;

/**
 * A cache whose index can be replaced.
 */
public interface IndexUpdatableCache<ROW_ID, T> {

    void setIndexHolder(IndexHolder<ROW_ID, T> indexHolder);
}
