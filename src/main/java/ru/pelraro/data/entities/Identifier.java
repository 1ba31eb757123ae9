package ru.pelraro.data.entities;

/**
 * An object known by an id of type T: entities by their key, merge items by the key they are
 * matched on.
 */
public interface Identifier<T> {

    T getId();

    void setId(T id);
}
