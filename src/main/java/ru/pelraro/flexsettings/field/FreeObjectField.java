package ru.pelraro.flexsettings.field;

/**
 * An object of the settings tree with any keys: each added key gets a field of the template's kind.
 */
public class FreeObjectField extends ObjectField {
    private final Field template;

    public FreeObjectField(String name, Field template) {
        super(name);
        this.template = template;
    }

    /**
     * Adds (or replaces) the field under the key and returns it.
     */
    public Field addField(String key) {
        Field field = template.withName(key);
        fields.put(key, field);
        return field;
    }

    @Override
    public FreeObjectField withName(String name) {
        return new FreeObjectField(name, template);
    }
}
