/*
 * Holds an immutable string key and value. It defines no equals or hashCode, so two pairs with the
 * same contents compare unequal; toString prints them under the labels mKey and mValue.
 */
package ru.pelraro.logic.content;

public final class KeyValuePair {
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "KeyValuePair{" +
                "mKey='" + key + '\'' +
                ", mValue='" + value + '\'' +
                '}';
    }
}
