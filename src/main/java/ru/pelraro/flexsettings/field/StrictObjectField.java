package ru.pelraro.flexsettings.field;

/**
 * An object of the settings tree whose child fields are fixed when it is created.
 */
public class StrictObjectField extends ObjectField {

    public StrictObjectField(String name, Field... fields) {
        super(name);
        for (Field field : fields) {
            this.fields.put(field.getName(), field);
        }
    }

    /**
     * The copy gets fresh child fields of the same kinds and names.
     */
    @Override
    public StrictObjectField withName(String name) {
        Field[] children = new Field[fields.size()];
        int i = 0;
        for (Field field : fields.values()) {
            children[i++] = field.withName(field.getName());
        }
        return new StrictObjectField(name, children);
    }
}
