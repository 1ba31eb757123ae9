package ru.pelraro.flexsettings.field;

import java.util.Map;
import java.util.TreeMap;

/**
 * A node of the settings tree: its child fields, found by name.
 */
public abstract class ObjectField extends Field {
    protected final Map<String, Field> fields = new TreeMap<>();

    public ObjectField(String name) {
        super(name);
    }

    /**
     * @throws IllegalArgumentException when this object has no field of that name
     */
    public Field getField(String name) {
        Field field = fields.get(name);
        if (field == null) {
            throw new IllegalArgumentException("No field " + name + " in " + getName());
        }
        return field;
    }
}
