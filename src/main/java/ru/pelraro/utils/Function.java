package ru.pelraro.utils;

/**
 * Makes a value of one type from a value of another.
 */
public interface Function<P, R> {

    R apply(P param);
}
