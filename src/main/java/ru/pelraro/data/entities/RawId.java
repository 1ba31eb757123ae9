package ru.pelraro.data.entities;

/**
 * An entity with a database-generated primary key.
 */
public interface RawId<ID> {

    ID getGeneratedId();

    void setGeneratedId(ID id);
}
