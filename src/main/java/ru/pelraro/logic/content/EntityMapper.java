package ru.pelraro.logic.content;

/**
 * Copies the state of one entity onto another of the same kind, so a stored row can be updated in
 * place from a fresh copy.
 */
public interface EntityMapper<T> {

    void mapFrom(T from, T to);
}
