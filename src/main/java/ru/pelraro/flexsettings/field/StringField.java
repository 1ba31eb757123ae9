package ru.pelraro.flexsettings.field;

/**
 * A leaf of the settings tree holding one String value.
 */
public class StringField extends Field {
    private String value;

    public StringField(String name) {
        super(name);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public StringField withName(String name) {
        return new StringField(name);
    }
}
