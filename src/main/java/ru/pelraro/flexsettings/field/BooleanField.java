package ru.pelraro.flexsettings.field;

/**
 * A leaf of the settings tree holding one boolean value.
 */
public class BooleanField extends Field {
    private boolean value;

    public BooleanField(String name) {
        super(name);
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public BooleanField withName(String name) {
        return new BooleanField(name);
    }
}
