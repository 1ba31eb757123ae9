package ru.pelraro.logic.eventcache;

/**
 * How a cached value is copied, compared, hashed and written to the log.
 */
public interface FieldDescriptor<T> {

    T copy(T value);

    boolean equals(T value1, T value2);

    int hashCode(T value);

    String toString(T value);
}
