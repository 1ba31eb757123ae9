package ru.pelraro.flexsettings.field;

/**
 * A leaf of the settings tree holding one long value.
 */
public class LongField extends Field {
    private long value;

    public LongField(String name) {
        super(name);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public LongField withName(String name) {
        return new LongField(name);
    }
}
