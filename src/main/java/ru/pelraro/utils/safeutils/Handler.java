package ru.pelraro.utils.safeutils;

/**
 * A piece of work on one parameter, handed to the safe wrappers of this package.
 */
public interface Handler<P, R> {
    R call(P parameter);
}
