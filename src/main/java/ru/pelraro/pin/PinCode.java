/*
 * Holds the entered digits as a value: two codes are equal when their strings are equal, and a
 * null string is equal only to another null.
 */
package ru.pelraro.pin;

import androidx.annotation.NonNull;

/**
 * A PIN as the user entered it.
 */
public class PinCode {

    private final String pin;

    public PinCode(String pin) {
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PinCode other = (PinCode) o;
        return pin != null ? pin.equals(other.pin) : other.pin == null;
    }

    @Override
    public int hashCode() {
        return pin != null ? pin.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        // The digits are kept out of the text, so a logged or printed code does not show the PIN.
        return "PinCode{***}";
    }
}
