/*
 * Default FieldDescriptor: copy returns the same instance, and equality, hashing and text come
 * from the value's own equals, hashCode and toString, with Objects handling null for equality and
 * hashing.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.logic.eventcache.FieldDescriptor;
import java.util.Objects;

public class BaseFieldDescriptor<T> implements FieldDescriptor<T> {

    @Override
    public T copy(T value) {
        return value;
    }

    @Override
    public String toString(T value) {
        return value.toString();
    }

    @Override
    public boolean equals(T value1, T value2) {
        return Objects.equals(value1, value2);
    }

    @Override
    public int hashCode(T value) {
        return Objects.hashCode(value);
    }
}
