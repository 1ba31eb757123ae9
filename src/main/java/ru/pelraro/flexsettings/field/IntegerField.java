package ru.pelraro.flexsettings.field;

/**
 * A leaf of the settings tree holding one int value.
 */
public class IntegerField extends Field {
    private int value;

    public IntegerField(String name) {
        super(name);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public IntegerField withName(String name) {
        return new IntegerField(name);
    }
}
