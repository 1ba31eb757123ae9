package ru.pelraro.data.entities;

/**
 * A yes/undefined flag stored by name: UNDEFINED until the server has told whether the property
 * holds, SET when it does.
 */
public enum Property {
    UNDEFINED,
    SET
}
