package ru.pelraro.flexsettings.field;

/**
 * A named entry of the settings tree that holds no value.
 */
public class EmptyField extends Field {

    public EmptyField(String name) {
        super(name);
    }

    @Override
    public EmptyField withName(String name) {
        return new EmptyField(name);
    }
}
