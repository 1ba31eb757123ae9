package ru.pelraro.data.cache;

/**
 * An object that can hand out a copy of itself, so a cached instance is never shared.
 */
public interface Copyable<T> {

    T copy();
}
